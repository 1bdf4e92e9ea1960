/*
 * Builds, once at class load, a fixed lookup from one integer code to another in a shared static
 * SparseIntArray, which callers read with the array's get methods. The 59 entries map onto
 * distinct values, 1 to 55 and 64 to 67. No entry maps to 0, so get(key) returning its default of
 * 0 means the key has no entry.
 */
package unnamed;

import android.util.SparseIntArray;

/** Maps one set of integer indices to another. */
public abstract class CodeTable {
    /**
     * Filled by the static block below; every reader shares this one instance.
     */
    public static final SparseIntArray table = new SparseIntArray();

    static {
        // Keys arrive out of order (98, then 75). SparseIntArray.append falls back to a sorted
        // insert whenever a key is not above the largest key so far, so the array still ends up
        // sorted for binary search.
        table.append(98, 64);
        table.append(75, 65);
        table.append(84, 8);
        table.append(85, 9);
        table.append(87, 10);
        table.append(88, 11);
        table.append(94, 12);
        table.append(93, 13);
        table.append(65, 14);
        table.append(64, 15);
        table.append(60, 16);
        table.append(62, 52);
        table.append(61, 53);
        table.append(66, 2);
        table.append(68, 3);
        table.append(67, 4);
        table.append(103, 49);
        table.append(104, 50);
        table.append(72, 5);
        table.append(73, 6);
        table.append(74, 7);
        table.append(55, 67);
        table.append(0, 1);
        table.append(89, 17);
        table.append(90, 18);
        table.append(71, 19);
        table.append(70, 20);
        table.append(108, 21);
        table.append(111, 22);
        table.append(109, 23);
        table.append(106, 24);
        table.append(110, 25);
        table.append(107, 26);
        table.append(105, 55);
        table.append(112, 54);
        table.append(80, 29);
        table.append(95, 30);
        table.append(69, 44);
        table.append(82, 45);
        table.append(97, 46);
        table.append(81, 47);
        table.append(96, 48);
        table.append(58, 27);
        table.append(57, 28);
        table.append(99, 31);
        table.append(76, 32);
        table.append(101, 33);
        table.append(100, 34);
        table.append(102, 35);
        table.append(78, 36);
        table.append(77, 37);
        table.append(79, 38);
        table.append(83, 39);
        table.append(92, 40);
        table.append(86, 41);
        table.append(63, 42);
        table.append(59, 43);
        table.append(91, 51);
        table.append(114, 66);
    }
}
