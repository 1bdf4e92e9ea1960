/*
 * Builder.build always returns a fresh, empty style; there is nothing to set before building.
 */
package belvirex.pop.bubblegames.customads;

/**
 * Style handed to the native templates' setStyles. It carries no settings: the templates take
 * their look from their layouts.
 */
public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
