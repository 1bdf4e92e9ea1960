/*
 * Read-only list view that applies a Guava function on every get. Results are never cached, and
 * changes to the backing list show through.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/**
 * A view of a random-access list with each element mapped when it is read.
 */
public class TransformedRandomAccessList<F, T> extends AbstractList<T> implements RandomAccess {
    private final List<F> list;
    private final Function<? super F, ? extends T> function;

    public TransformedRandomAccessList(List<F> list, Function<? super F, ? extends T> function) {
        this.list = list;
        this.function = function;
    }

    @Override
    public T get(int index) {
        // Each get calls the function again, so reading index 0 twice maps it twice.
        return function.apply(list.get(index));
    }

    @Override
    public int size() {
        return list.size();
    }
}
