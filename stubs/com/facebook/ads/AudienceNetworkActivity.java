// Stand-in for Meta Audience Network's ad activity: a plain Activity.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
