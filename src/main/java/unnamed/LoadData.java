/*
 * Carries no state; it is passed along in each MediaEventListener load callback.
 */
package unnamed;

public final class LoadData {
}
