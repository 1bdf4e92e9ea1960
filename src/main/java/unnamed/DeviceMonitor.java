/*
 * Takes one battery snapshot when constructed and publishes it in DeviceInfoKeys.cachedInfo,
 * replacing the earlier one, under that class's lock. When no battery broadcast is available it
 * publishes nothing and the cached value stays as it was.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the battery state at creation into DeviceInfoKeys.cachedInfo.
 */
public final class DeviceMonitor {
    public DeviceMonitor(Context context) {
        // A null receiver only reads the last sticky battery broadcast.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        JSONObject info = new JSONObject();
        try {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Both extras default to -1 when missing, so this guard leaves the level out and never
            // divides by zero. Level 45 on scale 50 gives 45 * 100 / 50 = 90.
            if (level >= 0 && scale > 0) {
                info.put(DeviceInfoKeys.BATTERY_LEVEL, level * 100 / scale);
            }
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so the flag is true for both statuses.
            info.put(DeviceInfoKeys.BATTERY_CHARGING, status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL);
        } catch (JSONException e) {
            LogUtils.report(DeviceInfoKeys.TAG, DeviceInfoKeys.TAG, e.getMessage(), e, null, false);
        }
        synchronized (DeviceInfoKeys.class) {
            DeviceInfoKeys.cachedInfo = info;
        }
    }
}
