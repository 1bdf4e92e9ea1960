/*
 * Gives a provider's priority and whether it can be used.
 */
package unnamed;

public interface ProviderRanking {
    int priorityOf(Object provider);

    boolean isAvailable(Object provider);
}
