/*
 * A factory interface with one method that returns a ReadableDataSource.
 */
package unnamed;

public interface DataSourceCreator {
    ReadableDataSource createDataSource();
}
