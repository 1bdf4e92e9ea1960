/*
 * Checks DeviceInfoCollector, which gathers package, battery, network traffic and stored
 * preference data into a JSONObject. Robolectric lets each test set the sticky battery broadcast,
 * shared preferences, TrafficStats counters and the log before the collector reads them. Every
 * test builds a fresh collector. The rx test shows that the collector takes its traffic baseline
 * when it is constructed, not when it reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

// The code's own key names are hidden (StringFog), so they all stand as "": the tests read the
// fields under DeviceKeys/DeviceInfoKeys names, and "" only where it is written last.
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getDeviceInfoCollectsTheAppAndDeviceSectionsAndTheSavedString() throws Exception {
        // A level of 30 out of a scale of 60 must be reported as 50 percent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        // commit writes synchronously, so the stored string is in place before the collector reads
        // it.
        context.getSharedPreferences(PrefsKeys.PREFS_NAME, 0).edit().putString(PrefsKeys.KEY, "saved-state").commit();
        RequestParams params = new RequestParams();
        params.appKey = "app-key";

        JSONObject info = new DeviceInfoCollector(context, params, 1000L).getDeviceInfo(true);

        assertEquals(context.getPackageName(), info.get(DeviceKeys.PACKAGE_NAME));
        assertTrue(info.has(DeviceKeys.VERSION_CODE));
        assertTrue(info.has(DeviceKeys.APP_LABEL));
        assertEquals(50, info.get(DeviceInfoKeys.BATTERY_LEVEL));
        assertEquals(Build.VERSION.SDK_INT, info.getJSONObject(DeviceInfoKeys.EXTRA_INFO).get(DeviceInfoKeys.SDK_INT));
        // The string written to preferences above must come back in the result.
        assertEquals("saved-state", info.get(""));
    }

    @Test
    public void buildDeviceInfoCopiesItsBaseAndAddsSectionsOnlyWhenStoring() throws Exception {
        DeviceInfoCollector collector = new DeviceInfoCollector(context, new RequestParams(), 0L);
        JSONObject base = new JSONObject().put("base", "kept");

        // With all three flags off, only the base's entries are copied into a new object; a null
        // base gives an empty object.
        JSONObject info = collector.buildDeviceInfo(base, false, false, false);

        assertNotSame(base, info);
        assertEquals("{\"base\":\"kept\"}", info.toString());
        assertEquals("{}", collector.buildDeviceInfo(null, false, false, false).toString());
    }

    @Test
    public void rxRateIsMeasuredSinceTheCollectorWasMade() throws Exception {
        // The baseline of 1000 bytes is taken at construction, so by the time of the report 6000 -
        // 1000 = 5000 bytes have arrived over at least 20 ms. The rate is therefore positive and
        // at most 5000 * 1000 / 20 = 250000.
        ShadowTrafficStats.setTotalRxBytes(1000);
        DeviceInfoCollector collector = new DeviceInfoCollector(context, new RequestParams(), 0L);
        ShadowTrafficStats.setTotalRxBytes(6000);
        Thread.sleep(20);

        JSONObject info = collector.buildDeviceInfo(new JSONObject(), false, true, false);

        assertEquals(6000L, info.get(DeviceInfoKeys.RX_TOTAL));
        int rate = info.getInt(DeviceInfoKeys.RX_RATE);
        assertTrue(String.valueOf(rate), rate > 0 && rate <= 5000 * 1000 / 20);
    }

    @Test
    public void badCustomDataIsReportedAndLeftOut() throws Exception {
        RequestParams params = new RequestParams();
        // Custom data that is not valid JSON must log its JSONException and be left out, while
        // collection still finishes.
        params.customData = "{not json";

        JSONObject info = new DeviceInfoCollector(context, params, 0L).buildDeviceInfo(new JSONObject(), true, true, false);

        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof JSONException));
        assertEquals(true, info.get(""));
    }
}
