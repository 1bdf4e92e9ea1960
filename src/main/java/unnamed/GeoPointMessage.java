/*
 * An immutable latitude and longitude pair; the constructor stores both values without range
 * checks.
 */
package unnamed;

/** A point on the globe, in degrees. */
public final class GeoPointMessage {
    public final double latitude;
    public final double longitude;

    public GeoPointMessage(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
