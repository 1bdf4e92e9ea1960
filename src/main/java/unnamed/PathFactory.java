/*
 * Builds a FilePath from a TextBuffer's text by splitting on "/" and rejoining the kept segments;
 * separator only exposes FilePath's own constant.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PathFactory {
    public static final String separator = FilePath.separator;

    /**
     * The buffer's text as a path: empty and "." segments are dropped, and with normalize a ".."
     * segment removes the one before it (at the root it is dropped).
     */
    public static FilePath fromBuffer(TextBuffer buffer, boolean normalize) {
        String text = buffer.readString();
        boolean absolute = text.startsWith("/");
        List<String> segments = new ArrayList<>();
        for (String segment : text.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (normalize && segment.equals("..")) {
                int last = segments.size() - 1;
                // A ".." never cancels an earlier "..", so relative "../../x" keeps both, while
                // "/a/./b/../c" ends as "/a/c".
                if (last >= 0 && !segments.get(last).equals("..")) {
                    segments.remove(last);
                    continue;
                }
                // A relative path keeps an unmatched "..", so "a/../.." gives "..". An absolute
                // path can't go above the root, so "/.." gives "/".
                if (absolute) {
                    continue;
                }
            }
            segments.add(segment);
        }
        String joined = String.join("/", segments);
        if (absolute) {
            return new FilePath("/" + joined);
        }
        // An empty relative result becomes ".", so "" and "./" both give ".".
        return new FilePath(joined.isEmpty() ? "." : joined);
    }
}
