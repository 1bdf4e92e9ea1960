/*
 * session is a mutable public field, null until assigned.
 */
package unnamed;

/** A component bound to a session. */
public class ComponentHolder {
    public SessionContext session;
}
