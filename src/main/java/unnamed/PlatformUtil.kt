/*
 * Static helpers that Java reaches through @JvmStatic: the SDK level, an upper-bound search over
 * sorted longs, and names for the track-type numbers MimeTypeUtil returns.
 */
package unnamed

import android.os.Build

/**
 * Platform level and small media helpers. sdkInt is read on each use.
 */
object PlatformUtil {
    @JvmStatic
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT

    /**
     * The index of the first element greater than value, or of the last one equal to it when
     * inclusive; array.size when there is none.
     */
    @JvmStatic
    fun binarySearchCeil(array: LongArray, value: Long, inclusive: Boolean): Int {
        var low = 0
        var high = array.size
        while (low < high) {
            val mid = (low + high) ushr 1
            if (array[mid] <= value) low = mid + 1 else high = mid
        }
        // array must be sorted ascending. For [1, 3, 3, 5] and value 3, the loop stops at index 3,
        // the 5, and inclusive steps back to index 2, the last 3. Value 6 gives 4, the size.
        return if (inclusive && low > 0 && array[low - 1] == value) low - 1 else low
    }

    @JvmStatic
    fun trackTypeName(trackType: Int): String = when (trackType) {
        -2 -> "none"
        -1 -> "unknown"
        0 -> "default"
        1 -> "audio"
        2 -> "video"
        3 -> "text"
        4 -> "image"
        5 -> "metadata"
        6 -> "camera motion"
        else -> if (trackType >= 10000) "custom ($trackType)" else "?"
    }
}
