/*
 * A read-only list over an array; get and size read the array directly.
 */
package unnamed;

/** An unmodifiable list over an array. */
public final class ArrayFixedList extends FixedList {
    public static final ArrayFixedList EMPTY = new ArrayFixedList(new Object[0]);

    private final Object[] items;

    public ArrayFixedList(Object[] items) {
        // The array is kept, not copied, so later writes to it show through; an out-of-range get
        // throws ArrayIndexOutOfBoundsException.
        this.items = items;
    }

    @Override
    public final Object get(int index) {
        return items[index];
    }

    @Override
    public final int size() {
        return items.length;
    }
}
