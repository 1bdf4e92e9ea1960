package unnamed;

/** A call status: a code, 0 for OK, and an optional description. */
public final class to3 {
    public static final to3 e = new to3(0, null);

    public final int code;
    public final String description;

    public to3(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public final boolean e() {
        return code == 0;
    }

    @Override
    public final String toString() {
        return description == null ? "code=" + code : "code=" + code + ", description=" + description;
    }
}
