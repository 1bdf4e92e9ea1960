/*
 * Builds count captions with an empty prefix, so the number always comes first.
 */
package unnamed;

public final class CountCaptions {
    private CountCaptions() {
    }

    /** A count caption with the number first, e.g. "5秒后可领取奖励". */
    public static String format(int n, String suffix) {
        return CountWrapper.wrap(n, "", suffix);
    }
}
