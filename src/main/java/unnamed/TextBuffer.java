/*
 * Collects text in pieces; each read returns everything collected so far and empties the buffer,
 * so a second read returns an empty string.
 */
package unnamed;

/**
 * Text written in pieces and read back whole.
 */
public final class TextBuffer {
    private final StringBuilder text = new StringBuilder();

    public void writeString(String string) {
        text.append(string);
    }

    public String readString() {
        String result = text.toString();
        text.setLength(0);
        return result;
    }
}
