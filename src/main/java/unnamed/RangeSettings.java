/*
 * Mutable min and max bounds plus an enabled switch; all start at zero and false.
 */
package unnamed;

public class RangeSettings {
    public int minFirst;
    public int minSecond;
    public int minThird;
    public int minFourth;
    public int maxFirst;
    public int maxSecond;
    public int maxThird;
    public boolean enabled;
}
