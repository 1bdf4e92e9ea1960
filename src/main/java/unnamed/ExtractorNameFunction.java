/*
 * Maps any object to its class's simple name; the kind byte is ignored.
 */
package unnamed;

import com.google.common.base.Function;

/**
 * An extractor's simple class name.
 */
public final class ExtractorNameFunction implements Function<Object, String> {
    public ExtractorNameFunction(byte kind) {
    }

    @Override
    public String apply(Object extractor) {
        // A null argument throws NullPointerException here.
        return extractor.getClass().getSimpleName();
    }
}
