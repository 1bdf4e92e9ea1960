/*
 * Sequential list view that delegates to Guava's Lists.transform, for backing lists without fast
 * index access; elements are mapped lazily as they are iterated.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

/**
 * A view of a sequential list with each element mapped when it is read.
 */
public class TransformedSequentialList<F, T> extends AbstractSequentialList<T> {
    private final List<T> view;

    public TransformedSequentialList(List<F> list, Function<? super F, ? extends T> function) {
        // Lists.transform picks its own view type; this class exposes that view only through
        // iterators and size.
        view = Lists.transform(list, function);
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return view.listIterator(index);
    }

    @Override
    public int size() {
        return view.size();
    }
}
