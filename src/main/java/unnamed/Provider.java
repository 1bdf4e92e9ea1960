/*
 * A member-less interface that provider types implement.
 */
package unnamed;

public interface Provider {
}
