/*
 * Computes a single-line text width. The holder's first slot must hold a Lazy of BoringLayout
 * metrics. Reading it forces the lazy computation on first use, and later calls reuse the same
 * result.
 */
package unnamed;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * The widest the text gets on one line: the one-line metrics' width held in the holder's first
 * lazy, else the desired width of the whole text rounded up.
 */
public final class HolderTextTask implements Function0<Float> {
    private final VariantHolder holder;
    private final CharSequence text;
    private final TextPaint paint;

    public HolderTextTask(VariantHolder holder, CharSequence text, TextPaint paint, byte kind) {
        this.holder = holder;
        this.text = text;
        this.paint = paint;
    }

    @Override
    public Float invoke() {
        BoringLayout.Metrics metrics = ((Lazy<BoringLayout.Metrics>) holder.first).getValue();
        // With no metrics, the desired width of the whole text is measured and rounded up, so 12.3
        // becomes 13.0.
        if (metrics != null) {
            return (float) metrics.width;
        }
        return (float) Math.ceil(Layout.getDesiredWidth(text, paint));
    }
}
