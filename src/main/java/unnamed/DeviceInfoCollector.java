/*
 * Assembles a JSON snapshot of app, device, network, memory and traffic details, starting from a
 * base object the caller supplies. The collector takes a received-bytes sample and a timestamp
 * when it is constructed, so the receive rate that buildDeviceInfo reports covers the time from
 * construction to the call. buildDeviceInfo writes the identity and referrer entries whenever they
 * are non-empty. It collects everything else only when storeInfo is true, and wraps most lookups
 * in their own try blocks so that one failure does not stop the rest. getDeviceInfo runs the full
 * collection without SIM details and adds a string saved in shared preferences.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    public static final String TAG = StringFog.decrypt("", "");
    public final Context context;
    public final RequestParams requestParams;
    public final long sessionStart;
    // The received-bytes sample the rx rate is measured from.
    private final long rxBytesAtStart = TrafficStats.getTotalRxBytes();
    /**
     * Taken at the same moment as rxBytesAtStart; both are field initializers, so they run before
     * the constructor body, not when buildDeviceInfo is called.
     */
    private final long rxMillisAtStart = System.currentTimeMillis();

    public DeviceInfoCollector(Context context, RequestParams requestParams, long sessionStart) {
        this.context = context;
        this.requestParams = requestParams;
        this.sessionStart = sessionStart;
        // The monitor is created here, but no reference to it is kept.
        new DeviceMonitor(context);
    }

    /**
     * base may be null; entries go into the result of JsonUtils.copy(base, false), not into base.
     * storeInfo gates every entry after the referrer, and includeSimInfo adds SIM operator fields
     * only while the mobile network is connected. A JSONException from one of the unguarded puts
     * propagates to the caller.
     */
    public JSONObject buildDeviceInfo(JSONObject base, boolean isFirstSession, boolean storeInfo, boolean includeSimInfo) throws JSONException {
        if (base == null) {
            base = new JSONObject();
        }
        JSONObject info = JsonUtils.copy(base, false);
        // appKey takes precedence; userId is written only when appKey is null or empty, so at most
        // one of the two appears.
        if (!TextUtils.isEmpty(this.requestParams.appKey)) {
            info.put(StringFog.decrypt("", ""), this.requestParams.appKey);
        } else if (!TextUtils.isEmpty(this.requestParams.userId)) {
            info.put(StringFog.decrypt("", ""), this.requestParams.userId);
        }
        String installReferrer = this.requestParams.installReferrer;
        if (!TextUtils.isEmpty(installReferrer)) {
            info.put(StringFog.decrypt("", ""), installReferrer);
        }
        // With storeInfo false, the method returns right after the identity and referrer entries.
        if (storeInfo) {
            long start = this.sessionStart;
            // A zero or negative session start is treated as unset and left out.
            if (start > 0) {
                info.put(StringFog.decrypt("", ""), start);
            }
            info.put(StringFog.decrypt("", ""), this.requestParams.firstSeen);
            info.put(StringFog.decrypt("", ""), this.requestParams.lastSeen);
            String sessionKey = StringFog.decrypt("", "");
            String sessionId;
            // sessionId is read under the requestParams lock; the other requestParams fields here
            // are read without it.
            synchronized (this.requestParams) {
                sessionId = this.requestParams.sessionId;
            }
            info.put(sessionKey, sessionId);
            info.put(StringFog.decrypt("", ""), this.requestParams.deviceState);
            // getRawOffset gives milliseconds without daylight saving, and dividing by 3.6E06
            // yields hours as a double; for example, 19800000 ms becomes 5.5.
            info.put(StringFog.decrypt("", ""), Calendar.getInstance().getTimeZone().getRawOffset() / 3.6E06);
            info.put(StringFog.decrypt("", ""), IronSourceAdQuality.getSDKVersion());
            String frameworkKey = StringFog.decrypt("", "");
            String framework;
            // The value depends on which runtime class can be loaded.
            try {
                Class.forName(StringFog.decrypt("", ""));
                framework = DeviceKeys.FRAMEWORK_PRIMARY;
            } catch (ClassNotFoundException unused) {
                // Tried only when the first class is absent; FRAMEWORK_NONE results when neither
                // class loads.
                try {
                    Class.forName(StringFog.decrypt("", ""));
                    framework = DeviceKeys.FRAMEWORK_SECONDARY;
                } catch (ClassNotFoundException unused2) {
                    framework = DeviceKeys.FRAMEWORK_NONE;
                }
            }
            info.put(frameworkKey, framework);
            info.put(StringFog.decrypt("", ""), Build.MODEL);
            info.put(StringFog.decrypt("", ""), Build.MANUFACTURER);
            info.put(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
            String releaseKey = StringFog.decrypt("", "");
            info.put(releaseKey, Build.VERSION.RELEASE);
            String tag = DeviceKeys.TAG;
            String packageName = this.context.getPackageName();
            // Each package lookup below has its own try, so a failure is logged and the remaining
            // entries are still written.
            try {
                info.put(DeviceKeys.PACKAGE_NAME, packageName);
            } catch (JSONException e) {
                LogUtils.report(DeviceKeys.TAG, DeviceKeys.TAG, StringFog.decrypt("", ""), e, null, false);
            }
            PackageManager packageManager = this.context.getPackageManager();
            try {
                // org.json removes the key when put receives a null value, so a null installer
                // leaves no installer entry.
                info.put(DeviceKeys.INSTALLER, packageManager.getInstallerPackageName(packageName));
            } catch (JSONException e2) {
                LogUtils.warn(tag, StringFog.decrypt("", "") + e2.getLocalizedMessage());
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // versionCode is stored as a decimal string, not as a number.
                info.put(DeviceKeys.VERSION_CODE, Integer.toString(packageInfo.versionCode));
                info.put(DeviceKeys.VERSION_NAME, packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e3) {
                StringBuilder sb = new StringBuilder();
                StackTraceAppender.append("", "", packageName, sb);
                LogUtils.warn(tag, sb.append(StringFog.decrypt("", "")).append(e3.getLocalizedMessage()).toString());
            } catch (JSONException e4) {
                LogUtils.warn(tag, StringFog.decrypt("", "") + e4.getLocalizedMessage());
            }
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                info.put(DeviceKeys.APP_LABEL, packageManager.getApplicationLabel(applicationInfo).toString());
            } catch (PackageManager.NameNotFoundException e5) {
                StringBuilder sb2 = new StringBuilder();
                StackTraceAppender.append("", "", packageName, sb2);
                LogUtils.warn(tag, sb2.append(StringFog.decrypt("", "")).append(e5.getLocalizedMessage()).toString());
            } catch (JSONException e6) {
                LogUtils.warn(tag, StringFog.decrypt("", "") + e6.getLocalizedMessage());
            }
            try {
                // The restricted set is merged in only when the permission is granted to this
                // process or its caller; any throwable from that step is reported and skipped.
                if (this.context.checkCallingOrSelfPermission(StringFog.decrypt("", "")) == PackageManager.PERMISSION_GRANTED) {
                    JsonUtils.merge(info, DeviceInfoKeys.collectRestricted(this.context), false);
                }
            } catch (Throwable th) {
                LogUtils.report(DeviceInfoKeys.TAG, DeviceInfoKeys.TAG, StringFog.decrypt("", ""), th, null, false);
            }
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(StringFog.decrypt("", ""));
                TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(StringFog.decrypt("", ""));
                // Only the mobile network is queried: its state is recorded whenever info exists,
                // the detail fields only while it is CONNECTED, and the SIM fields only when
                // includeSimInfo is set.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null) {
                    info.put(DeviceInfoKeys.NETWORK_STATE, networkInfo.getState());
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        info.put(DeviceInfoKeys.NETWORK_TYPE, networkInfo.getType());
                        info.put(DeviceInfoKeys.NETWORK_TYPE_NAME, networkInfo.getTypeName());
                        info.put(DeviceInfoKeys.NETWORK_SUBTYPE, networkInfo.getSubtype());
                        info.put(DeviceInfoKeys.NETWORK_SUBTYPE_NAME, networkInfo.getSubtypeName());
                        info.put(DeviceInfoKeys.NETWORK_OPERATOR, telephonyManager.getNetworkOperator());
                        info.put(DeviceInfoKeys.NETWORK_OPERATOR_NAME, telephonyManager.getNetworkOperatorName());
                        info.put(DeviceInfoKeys.NETWORK_COUNTRY_ISO, telephonyManager.getNetworkCountryIso());
                        if (includeSimInfo) {
                            info.put(DeviceInfoKeys.SIM_OPERATOR, telephonyManager.getSimOperator());
                            info.put(DeviceInfoKeys.SIM_OPERATOR_NAME, telephonyManager.getSimOperatorName());
                        }
                    }
                }
            } catch (Throwable th2) {
                // Any throwable, such as a null service result being dereferenced, ends the
                // network section here without stopping the later sections.
                LogUtils.report(DeviceInfoKeys.TAG, DeviceInfoKeys.TAG, StringFog.decrypt("", ""), th2, null, false);
            }
            JSONObject cachedInfo;
            // The shared cache is read under the DeviceInfoKeys class lock and is then merged from
            // a copy outside the lock.
            synchronized (DeviceInfoKeys.class) {
                cachedInfo = DeviceInfoKeys.cachedInfo;
            }
            JsonUtils.merge(info, JsonUtils.copy(cachedInfo, false), false);
            try {
                long totalRxBytes = rxBytesAtStart;
                long startMillis = rxMillisAtStart;
                long endMillis = System.currentTimeMillis();
                // -1 is TrafficStats.UNSUPPORTED, the value for a platform without traffic
                // counters; in that case both rx entries are skipped.
                if (totalRxBytes != -1L) {
                    // Worked case for the rate: 250000 bytes over 500 ms gives 1000.0/500 = 2.0
                    // times 250000 = 500000. Math.max keeps a call in the same millisecond from
                    // dividing by zero, and the float result is rounded to an int.
                    long totalRxBytesAfter = TrafficStats.getTotalRxBytes();
                    // Received bytes per second since this collector was made (at least 1 ms).
                    int rxRate = Math.round(1000.0F / Math.max(1L, endMillis - startMillis) * (totalRxBytesAfter - totalRxBytes));
                    info.put(DeviceInfoKeys.RX_RATE, rxRate);
                    info.put(DeviceInfoKeys.RX_TOTAL, totalRxBytesAfter);
                }
            } catch (Throwable th3) {
                LogUtils.report(DeviceInfoKeys.TAG, DeviceInfoKeys.TAG, StringFog.decrypt("", ""), th3, null, false);
            }
            info.put(StringFog.decrypt("", ""), isFirstSession);
            try {
                ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringFog.decrypt("", ""));
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Byte counts are divided by 1048576 into whole mebibytes, truncating; for
                // example, 3221225472 becomes 3072.
                info.put(DeviceInfoKeys.AVAILABLE_MEMORY, memoryInfo.availMem / 1048576L);
                info.put(DeviceInfoKeys.MEMORY_THRESHOLD, memoryInfo.threshold / 1048576L);
                boolean lowMemory = memoryInfo.lowMemory;
                // lowMemory is written only when true, so its absence means false.
                if (lowMemory) {
                    info.put(DeviceInfoKeys.LOW_MEMORY, lowMemory);
                }
                info.put(DeviceInfoKeys.TOTAL_MEMORY, memoryInfo.totalMem / 1048576L);
            } catch (Throwable th4) {
                LogUtils.debug(DeviceInfoKeys.TAG, StringFog.decrypt("", "") + th4.getLocalizedMessage());
            }
            try {
                // A JSONException here is swallowed, so only the extra entry is lost.
                info.put(DeviceInfoKeys.EXTRA_INFO, JsonUtils.copy(DeviceInfoKeys.collectExtra(), false));
            } catch (JSONException unused3) {
            }
            try {
                // customData holds a JSON string. Two keys are stripped, and the rest is attached
                // only if any entry remains; a parse failure is reported and the custom entry is
                // left out.
                JSONObject customData = new JSONObject(this.requestParams.customData);
                customData.remove(StringFog.decrypt("", ""));
                customData.remove(StringFog.decrypt("", ""));
                if (customData.length() > 0) {
                    info.putOpt(StringFog.decrypt("", ""), customData);
                }
            } catch (Exception e9) {
                LogUtils.report(TAG, TAG, StringFog.decrypt("", ""), e9, null, false);
            }
        }
        return info;
    }

    /**
     * Runs the full collection with SIM fields excluded, then adds the string saved under
     * PrefsKeys.KEY when it is non-empty. A JSONException from building propagates, but a
     * preferences failure is reported and the info built so far is still returned.
     */
    public final JSONObject getDeviceInfo(boolean isFirstSession) throws JSONException {
        JSONObject deviceInfo = buildDeviceInfo(new JSONObject(), isFirstSession, true, false);
        try {
            String saved = this.context.getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE).getString(PrefsKeys.KEY, null);
            if (!TextUtils.isEmpty(saved)) {
                deviceInfo.put(StringFog.decrypt("", ""), saved);
            }
            return deviceInfo;
        } catch (Throwable th) {
            LogUtils.report(PrefsKeys.TAG, PrefsKeys.TAG, StringFog.decrypt("", ""), th, null, false);
            return deviceInfo;
        }
    }
}
