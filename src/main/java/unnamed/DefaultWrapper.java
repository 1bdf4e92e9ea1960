package unnamed;

/**
 * Passes its value unchanged to the ValueWrapper constructor.
 */
public final class DefaultWrapper extends ValueWrapper {
    static {
        new DefaultWrapper(new WrappedValue());
    }

    public DefaultWrapper(WrappedValue value) {
        super(value);
    }
}
