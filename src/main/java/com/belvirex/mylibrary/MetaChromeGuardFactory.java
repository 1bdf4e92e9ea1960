/*
 * Swaps in a guarded subclass when the activity class requested is Meta's AudienceNetworkActivity;
 * every other class name goes to the base factory. The subclass overrides startActivityForResult.
 * If a Chrome launch with the Custom Tabs request code fails because no activity is found, it
 * retries with a generic browsable VIEW intent for the same http or https URL. Any other launch
 * failure is rethrown unchanged.
 */
package com.belvirex.mylibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.AudienceNetworkActivity;

import unnamed.ComponentFactoryBase;

/**
 * Instantiates a guarded subclass in place of Meta's AudienceNetworkActivity.
 */
public final class MetaChromeGuardFactory extends ComponentFactoryBase {

    @Override
    public Activity instantiateActivity(
            ClassLoader classLoader,
            String className,
            Intent intent
    ) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // This is an exact name match, so a differently named subclass is still created by the
        // base factory.
        if (AudienceNetworkActivity.class.getName().equals(className)) {
            // The class loader and intent are not used here; the instance is constructed directly.
            return new GuardedAudienceNetworkActivity();
        }

        return super.instantiateActivity(classLoader, className, intent);
    }

    /**
     * Falls back to a normal browser intent when a Chrome Custom Tabs launch fails.
     */
    private static final class GuardedAudienceNetworkActivity extends AudienceNetworkActivity {

        private static final String TAG = "MetaChromeGuard";
        /**
         * Only launches that carry this request code are treated as Custom Tabs launches that may
         * be retried.
         */
        private static final int CUSTOM_TABS_REQUEST_CODE = 94_532;

        @Override
        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            try {
                super.startActivityForResult(intent, requestCode, options);
            } catch (ActivityNotFoundException customTabsError) {
                // The original error is rethrown unless all four conditions hold: the code
                // matches, the intent is non-null, the action is ACTION_VIEW, and the explicit
                // package is com.android.chrome. For example, the same intent with request code 1
                // is rethrown.
                if (
                        requestCode != CUSTOM_TABS_REQUEST_CODE
                                || intent == null
                                || !Intent.ACTION_VIEW.equals(intent.getAction())
                                || !"com.android.chrome".equals(intent.getPackage())
                ) {
                    throw customTabsError;
                }

                Uri destination = intent.getData();
                if (
                        destination == null
                                || TextUtils.isEmpty(destination.getHost())
                                || (!"https".equalsIgnoreCase(destination.getScheme())
                                && !"http".equalsIgnoreCase(destination.getScheme()))
                ) {
                    Log.w(TAG, "Chrome launch failed and the ad has no usable web URL");
                    return;
                }

                // No package is set, so any browser can resolve the intent; CATEGORY_BROWSABLE
                // limits the match to activities that accept browsable links. The original options
                // bundle is not passed on.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, destination);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                try {
                    super.startActivityForResult(browserIntent, requestCode, null);
                    Log.i(TAG, "Opened Meta landing page with a web intent after Chrome launch failed");
                } catch (ActivityNotFoundException | SecurityException browserError) {
                    Log.w(TAG, "Could not open Meta landing page after Chrome launch failed");
                }
            }
        }
    }

}
