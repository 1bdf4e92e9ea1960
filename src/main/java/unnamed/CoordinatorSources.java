/*
 * Holds one shared HitTestStrategy instance in a static constant.
 */
package unnamed;

public final class CoordinatorSources {
    // The hit test that collects semantics nodes.
    public static final HitTestStrategy semanticsSource = new GrpcPlatformProvider();
}
