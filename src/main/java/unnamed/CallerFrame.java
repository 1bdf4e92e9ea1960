/*
 * A subtype of CoroutineFrame that adds no members of its own.
 */
package unnamed;

public interface CallerFrame extends CoroutineFrame {
}
