/*
 * A member-less type that PlainDataSource implements.
 */
package unnamed;

public interface ReadableDataSource {
}
