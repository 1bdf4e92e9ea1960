package unnamed;

/** Holds a platform path in {@code c}. */
public final class sj5 {
    public Object c;
}
