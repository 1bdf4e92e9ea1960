package unnamed;

import android.graphics.PathMeasure;

public final class PathSegmentExtractor {
    public final PathMeasure measure;

    public PathSegmentExtractor(PathMeasure pathMeasure) {
        this.measure = pathMeasure;
    }

    public final void extractSegment(float startDistance, float stopDistance, PathHolder holder) {
        // The segment goes into holder.path and starts with a moveTo; the boolean result is
        // ignored.
        this.measure.getSegment(startDistance, stopDistance, holder.path, true);
    }
}
