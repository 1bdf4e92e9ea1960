package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathSegmentExtractor {
    public final PathMeasure measure;

    public PathSegmentExtractor(PathMeasure pathMeasure) {
        this.measure = pathMeasure;
    }

    public final void extractSegment(float f, float f2, sj5 holder) {
        // holder.c must be a Path; the segment starts with a moveTo, and the boolean result is
        // ignored.
        this.measure.getSegment(f, f2, (Path) holder.c, true);
    }
}
