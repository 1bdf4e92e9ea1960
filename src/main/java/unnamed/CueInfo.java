/*
 * Carries every display setting of one subtitle cue in public mutable fields, which the
 * constructor fills in parameter order. Text and bitmap have separate fields, so a cue can carry
 * either. Alignment, line, position, size, shear and window color each have their own slot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * One subtitle cue: its text or bitmap and where and how it is shown. line is -3.4028235E38f
 * (-Float.MAX_VALUE) when the cue has no line of its own.
 */
public class CueInfo {
    public CharSequence text;
    public Layout.Alignment textAlignment;
    public Layout.Alignment multiRowAlignment;
    public Bitmap bitmap;
    public float line;
    public int lineType;
    public int lineAnchor;
    public float position;
    public int positionAnchor;
    public int textSizeType;
    public float textSize;
    public float size;
    public float bitmapHeight;
    public boolean windowColorSet;
    public int windowColor;
    public int verticalType;
    public float shearDegrees;

    public CueInfo(CharSequence text, Layout.Alignment textAlignment,
            Layout.Alignment multiRowAlignment, Bitmap bitmap, int line, int lineType,
            int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize,
            float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        // line is taken as an int and widened to float on assignment; whole numbers up to 2^24 in
        // magnitude convert exactly.
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
