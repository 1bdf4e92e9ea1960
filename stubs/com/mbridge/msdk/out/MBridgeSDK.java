// Stand-in for Mintegral's SDK object: one per process.
package com.mbridge.msdk.out;

public final class MBridgeSDK {
    MBridgeSDK() {
    }
}
