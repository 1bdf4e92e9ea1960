/*
 * Contract for a container reader. sniff decides whether it can read the input, and attach gives
 * it the output to write to, after which it runs as a load task.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Reads one container format. It is the task an extractor holder keeps once chosen.
 */
public interface StreamExtractor extends LoadTask {
    /** Peeks at the input and says whether this extractor can read it. */
    boolean sniff(BufferedInput input) throws IOException;

    /** Why the last sniff failed, if it says. */
    default List<?> getSniffFailures() {
        // Extractors that keep no failure reasons report an empty list by default.
        return Collections.emptyList();
    }

    void attach(ExtractorTarget output);
}
