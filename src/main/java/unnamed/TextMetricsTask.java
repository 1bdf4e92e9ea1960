/*
 * Lazily computes boring-layout metrics for a text. It maps an int direction code to a platform
 * direction heuristic, then asks BoringLayout whether the text is simple enough for a single line.
 */
package unnamed;

import android.text.BoringLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import kotlin.jvm.functions.Function0;

/**
 * The metrics of the text when it fits one line with no bidi or line breaks, else null.
 */
public final class TextMetricsTask implements Function0<BoringLayout.Metrics> {
    /**
     * The index is the direction code: 0 LTR, 1 RTL, 2 first-strong LTR, 3 first-strong RTL, 4
     * any-RTL LTR, 5 locale.
     */
    private static final TextDirectionHeuristic[] DIRECTIONS = {
            TextDirectionHeuristics.LTR, TextDirectionHeuristics.RTL,
            TextDirectionHeuristics.FIRSTSTRONG_LTR, TextDirectionHeuristics.FIRSTSTRONG_RTL,
            TextDirectionHeuristics.ANYRTL_LTR, TextDirectionHeuristics.LOCALE};

    private final int textDirection;
    private final TextPaint paint;
    private final CharSequence text;

    public TextMetricsTask(int textDirection, TextPaint paint, CharSequence text) {
        this.textDirection = textDirection;
        this.paint = paint;
        this.text = text;
    }

    @Override
    public BoringLayout.Metrics invoke() {
        // Codes outside 0..5 fall back to first-strong LTR; both -1 and 6 do.
        TextDirectionHeuristic direction = textDirection >= 0 && textDirection < DIRECTIONS.length
                ? DIRECTIONS[textDirection] : TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // Passing null makes BoringLayout allocate new metrics on each call.
        return BoringLayout.isBoring(text, paint, direction, null);
    }
}
