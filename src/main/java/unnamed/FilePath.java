/*
 * Wraps path text as a value: equality and hash follow the text exactly, and toString returns it
 * unchanged.
 */
package unnamed;

import java.io.File;

/**
 * A file system path as text, with "/" between its segments.
 */
public final class FilePath {
    public static final String separator = File.separator;

    private final String text;

    public FilePath(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        // The comparison is exact text, so "a/b" and "a//b" are different paths.
        return other instanceof FilePath && ((FilePath) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
