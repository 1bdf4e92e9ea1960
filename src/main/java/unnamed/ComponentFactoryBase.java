/*
 * An AppComponentFactory subclass that overrides nothing.
 */
package unnamed;

import android.app.AppComponentFactory;

public class ComponentFactoryBase extends AppComponentFactory {
}
