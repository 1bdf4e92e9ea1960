/*
 * Carries no state; it goes with LoadData into each MediaEventListener callback.
 */
package unnamed;

public final class LoadInfo {
}
