/*
 * Captures a text drawer, a string, a position and a paint spec, and when invoked with a composer
 * scope draws that text through the drawer.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DrawTextLambda extends LambdaBase implements Function2 {
    public final TextDrawer owner;
    public final String text;
    public final float x;
    public final float y;
    public final TextPaintSpec paint;

    public DrawTextLambda(TextDrawer owner, String text, float x, float y, TextPaintSpec paint, int i) {
        // Arity 2 matches invoke's two parameters; the constructor's trailing int is not stored.
        super(2);
        this.owner = owner;
        this.text = text;
        this.x = x;
        this.y = y;
        this.paint = paint;
    }

    // The second argument is only unboxed; a fixed flag value is passed on instead.
    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerScope scope = (ComposerScope) composer;
        ((Number) changed).intValue();
        this.owner.drawText(this.text, this.x, this.y, this.paint, scope, 35841);
        return Unit.INSTANCE;
    }
}
