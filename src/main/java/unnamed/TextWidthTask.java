/*
 * Lazily measures a text's minimum intrinsic width. It measures each span between line-break
 * opportunities and keeps the widest.
 */
package unnamed;

import android.text.Layout;
import android.text.TextPaint;

import java.text.BreakIterator;

import kotlin.jvm.functions.Function0;

/**
 * The narrowest width the text can take: the width of its widest unbreakable piece.
 */
public final class TextWidthTask implements Function0<Float> {
    private final CharSequence text;
    private final TextPaint paint;

    public TextWidthTask(CharSequence text, TextPaint paint, byte kind) {
        this.text = text;
        this.paint = paint;
    }

    @Override
    public Float invoke() {
        // Break rules follow the paint's locale, so they match the language the text is drawn in.
        BreakIterator breaks = BreakIterator.getLineInstance(paint.getTextLocale());
        breaks.setText(text.toString());
        float widest = 0f;
        int start = breaks.first();
        // Each span includes its trailing space, so "ab cd" is measured as "ab " and "cd".
        for (int end = breaks.next(); end != BreakIterator.DONE; start = end, end = breaks.next()) {
            widest = Math.max(widest, Layout.getDesiredWidth(text, start, end, paint));
        }
        // An empty text has no spans and yields 0.
        return widest;
    }
}
