// Stand-in for Mintegral's ad ids: keeps the unit and placement ids it is given.
package com.mbridge.msdk.out;

public class MBridgeIds {
    public String unitId;
    public String placementId;

    public String getUnitId() {
        return unitId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
