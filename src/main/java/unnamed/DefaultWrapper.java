package unnamed;

/**
 * Passes its k61 value unchanged to the i92 constructor.
 */
public final class DefaultWrapper extends i92 {
    static {
        new DefaultWrapper(new k61());
    }

    public DefaultWrapper(k61 value) {
        super(value);
    }
}
