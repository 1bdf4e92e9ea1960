/*
 * Mutable fields, both zero until set; build copies them into a GeoPointMessage.
 */
package unnamed;

public final class GeoPointMessageBuilder {
    public double latitude;
    public double longitude;

    public GeoPointMessage build() {
        return new GeoPointMessage(latitude, longitude);
    }
}
