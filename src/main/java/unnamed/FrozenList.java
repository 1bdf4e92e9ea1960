package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

public final class FrozenList {
    public static <E> ImmutableList<E> copyOfArray(E[] elements) {
        return ImmutableList.copyOf(elements);
    }

    public static <E> ImmutableList<E> copyOfList(Collection<? extends E> elements) {
        return ImmutableList.copyOf(elements);
    }
}
