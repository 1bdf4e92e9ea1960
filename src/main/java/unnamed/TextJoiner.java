package unnamed;

import com.google.common.base.Joiner;

import java.util.Iterator;

public final class TextJoiner {
    private final Joiner joiner;

    public TextJoiner(String separator) {
        joiner = Joiner.on(separator);
    }

    public StringBuilder appendTo(StringBuilder builder, Iterator<?> parts) {
        return joiner.appendTo(builder, parts);
    }
}
