/*
 * Measuring callback that writes its results back into the given request.
 */
package unnamed;

/**
 * Measures a widget as requested, filling the request's measured fields.
 */
public interface WidgetMeasurer {
    void measure(Widget widget, MeasureRequest request);
}
