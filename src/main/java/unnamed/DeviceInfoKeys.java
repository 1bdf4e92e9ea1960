/*
 * Names the JSON keys of the device section and gathers two parts of it on demand, each into a new
 * JSONObject. One part is the Wi-Fi link figures from the application context's WifiManager; the
 * other is the SDK level and the default locale. The last battery snapshot written by
 * DeviceMonitor sits in a static field that is read and written only while holding the class lock.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys of the device section of the device info, and the parts of it collected apart.
 */
public final class DeviceInfoKeys {
    /**
     * DeviceMonitor passes TAG as both of its first two report arguments when a JSON write fails.
     */
    public static final String TAG = "DeviceInfoKeys";
    public static final String NETWORK_STATE = "networkState";
    public static final String NETWORK_TYPE = "networkType";
    public static final String NETWORK_TYPE_NAME = "networkTypeName";
    public static final String NETWORK_SUBTYPE = "networkSubtype";
    public static final String NETWORK_SUBTYPE_NAME = "networkSubtypeName";
    public static final String NETWORK_OPERATOR = "networkOperator";
    public static final String NETWORK_OPERATOR_NAME = "networkOperatorName";
    public static final String NETWORK_COUNTRY_ISO = "networkCountryIso";
    public static final String SIM_OPERATOR = "simOperator";
    public static final String SIM_OPERATOR_NAME = "simOperatorName";
    public static final String RX_RATE = "rxRate";
    public static final String RX_TOTAL = "rxTotal";
    public static final String AVAILABLE_MEMORY = "availableMemory";
    public static final String MEMORY_THRESHOLD = "memoryThreshold";
    public static final String LOW_MEMORY = "lowMemory";
    public static final String TOTAL_MEMORY = "totalMemory";
    public static final String EXTRA_INFO = "extraInfo";
    public static final String WIFI_RSSI = "wifiRssi";
    public static final String WIFI_LINK_SPEED = "wifiLinkSpeed";
    public static final String BATTERY_LEVEL = "batteryLevel";
    public static final String BATTERY_CHARGING = "batteryCharging";
    public static final String SDK_INT = "sdkInt";
    public static final String LOCALE = "locale";

    // What DeviceMonitor saw last; read and written under the lock on this class.
    public static JSONObject cachedInfo;

    // The Wi-Fi connection, which needs a permission to read.
    public static JSONObject collectRestricted(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = wifiManager.getConnectionInfo();
        // With no connection info the result is an empty object, not an error.
        if (connection != null) {
            info.put(WIFI_RSSI, connection.getRssi());
            info.put(WIFI_LINK_SPEED, connection.getLinkSpeed());
        }
        return info;
    }

    // Figures that need no context.
    public static JSONObject collectExtra() throws JSONException {
        JSONObject info = new JSONObject();
        info.put(SDK_INT, Build.VERSION.SDK_INT);
        // toLanguageTag gives a hyphenated tag such as en-US, not the underscore form that
        // toString gives.
        info.put(LOCALE, Locale.getDefault().toLanguageTag());
        return info;
    }
}
