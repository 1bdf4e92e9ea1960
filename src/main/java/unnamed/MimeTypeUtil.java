/*
 * Maps a MIME type string to an integer track type, first by its top-level part and then by exact
 * application types. PlatformUtil.trackTypeName turns these same numbers into names.
 */
package unnamed;

public final class MimeTypeUtil {
    /**
     * The track type of a MIME type: 1 audio, 2 video, 3 text, 4 image, 5 metadata, 6 camera
     * motion, -1 unknown.
     */
    public static int trackTypeOf(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        // Takes the part before the first slash, so "video/mp4" yields "video" and returns 2. With
        // no slash, no top-level case matches, and only the exact match below can decide.
        String top = mimeType.substring(0, Math.max(mimeType.indexOf('/'), 0));
        switch (top) {
            case "audio":
                return 1;
            case "video":
                return 2;
            case "text":
                return 3;
            case "image":
                return 4;
            default:
                break;
        }
        // Reached for application types and any unknown top level. Matching is exact and
        // case-sensitive, so "application/x-subrip" gives 3 while "Application/x-subrip" gives -1.
        switch (mimeType) {
            case "application/cea-608":
            case "application/cea-708":
            case "application/x-mp4-cea-608":
            case "application/x-subrip":
            case "application/ttml+xml":
            case "application/x-quicktime-tx3g":
            case "application/x-mp4-vtt":
            case "application/x-rawcc":
            case "application/vobsub":
            case "application/pgs":
            case "application/dvbsubs":
                return 3;
            case "application/id3":
            case "application/x-emsg":
            case "application/x-scte35":
            case "application/x-icy":
                return 5;
            case "application/x-camera-motion":
                return 6;
            default:
                return -1;
        }
    }
}
