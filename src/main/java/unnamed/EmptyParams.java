/*
 * The private constructor keeps INSTANCE the only object of this type.
 */
package unnamed;

/** The empty parameter list. */
public final class EmptyParams {
    public static final EmptyParams INSTANCE = new EmptyParams();

    private EmptyParams() {
    }
}
