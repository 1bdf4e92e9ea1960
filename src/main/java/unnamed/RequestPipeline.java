/*
 * Groups interceptors under their phase name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The interceptors of a client's requests, by phase, in the order they were added.
 */
public class RequestPipeline {
    public final Map<String, List<Object>> interceptors = new LinkedHashMap<>();

    public void intercept(String phase, Object interceptor) {
        // computeIfAbsent creates a phase's list on first use. Adding Send a, Other b, Send c
        // gives {Send=[a, c], Other=[b]}, and duplicates are kept.
        interceptors.computeIfAbsent(phase, p -> new ArrayList<>()).add(interceptor);
    }
}
