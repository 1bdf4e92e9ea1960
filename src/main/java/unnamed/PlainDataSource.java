/*
 * A ReadableDataSource that carries only the flag given at construction.
 */
package unnamed;

public class PlainDataSource implements ReadableDataSource {
    public final boolean flag;

    public PlainDataSource(boolean flag) {
        this.flag = flag;
    }
}
