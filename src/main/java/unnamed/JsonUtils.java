/*
 * Copies the top-level keys of one org.json object into another, overwriting keys the target
 * already has. Values go in as the same objects, so nested objects and arrays end up shared
 * between both. copy starts from an empty object and lets merge do the work.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    // A new object with the keys of source; null gives an empty one.
    public static JSONObject copy(JSONObject source, boolean flag) {
        JSONObject copy = new JSONObject();
        merge(copy, source, flag);
        return copy;
    }

    // Puts each key of source into target.
    public static void merge(JSONObject target, JSONObject source, boolean flag) {
        if (source == null) {
            return;
        }
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, source.opt(key));
            }
        } catch (JSONException e) {
            // put throws JSONException for values org.json rejects, such as non-finite numbers;
            // the error is logged and the loop stops, so keys handled before it stay merged.
            LogUtils.report(DeviceInfoKeys.TAG, DeviceInfoKeys.TAG, e.getMessage(), e, null, false);
        }
    }
}
