/*
 * Drives the Unity-facing helpers of this library through Robolectric. Before each test, setUp
 * empties UnityPlayer.messages and sets UnityPlayer.currentActivity. Each check then reads the
 * newest message, with its parts joined by slashes, to see what was sent back to Unity. The
 * androidAlert tests cover the link dialog, its refusal when a link text is absent, the toast and
 * the plain CallUnity pass-through. The MetaChromeGuardFactory tests cover which activity class is
 * swapped for a guarded subclass and how that subclass reroutes a failed pinned launch.
 */
package com.belvirex.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The list is static and outlives each test; without this clear, lastMessage could return
        // an earlier test's message and the isEmpty check in the refusal test would fail.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    private String lastMessage() {
        // Joins the parts of the last recorded entry with slashes, so three sent strings read as
        // one a/b/c string; it throws if nothing was sent.
        return String.join("/", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void showAlertWithUrlLinksBothTextsAndReportsToUnity() {
        // 'Terms' first spans offsets 5 to 10 and 'Privacy' starts at 15; the second 'Terms', at
        // 24, gets no link because only two spans are expected.
        String content = "Read Terms and Privacy, Terms again";
        assertTrue(new androidAlert().ShowAlertWithUrl(activity, "Title", "OK", content,
                "Terms", "Privacy", "https://t.example", "https://p.example"));
        assertEquals("LaunchScene/AlertDialogCallback/AlertDialogSuccess", lastMessage());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the positive button is the way to close it.
        assertFalse(shadowOf(dialog).isCancelable());
        Spanned text = (Spanned) ((TextView) shadowOf(dialog).getView()).getText();
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, spans.length);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanEnd(spans[0]));
        // The second span carries the privacy URL and starts at 15, the offset of 'Privacy' in the
        // content.
        assertEquals("https://p.example", spans[1].getURL());
        assertEquals(15, text.getSpanStart(spans[1]));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click queued on the main looper before the callback message and the
        // dismissal are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("LaunchScene/AndroidAlertCallback/PrivacyPolicyOK", lastMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showAlertWithUrlRefusesAbsentLinkText() {
        // 'Read Terms' has no 'Privacy' in it, so the call returns false before any dialog is
        // shown or any message is sent.
        assertFalse(new androidAlert().ShowAlertWithUrl(activity, "Title", "OK", "Read Terms",
                "Terms", "Privacy", "https://t.example", "https://p.example"));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void showToastAndCallUnity() {
        androidAlert alert = new androidAlert();
        assertTrue(alert.ShowToast(activity, "Hello"));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("LaunchScene/ToastCallback/ToastSuccess", lastMessage());

        assertTrue(alert.CallUnity("Go", "Fx", "Msg"));
        assertEquals("Go/Fx/Msg", lastMessage());
    }

    @Test
    public void factoryGuardsOnlyTheAudienceNetworkActivity() throws Exception {
        MetaChromeGuardFactory factory = new MetaChromeGuardFactory();
        ClassLoader loader = getClass().getClassLoader();
        // Given the Audience Network activity's class name, the factory returns an instance of a
        // subclass of it, while plain Activity comes back as exactly that class.
        Activity guarded = factory.instantiateActivity(loader, AudienceNetworkActivity.class.getName(), null);
        assertTrue(guarded instanceof AudienceNetworkActivity);
        assertNotSame(AudienceNetworkActivity.class, guarded.getClass());
        assertSame(Activity.class, factory.instantiateActivity(loader, Activity.class.getName(), null).getClass());
    }

    @Test
    public void guardedActivityFallsBackToBrowserWhenChromeIsMissing() throws Exception {
        Activity guarded = new MetaChromeGuardFactory().instantiateActivity(
                getClass().getClassLoader(), AudienceNetworkActivity.class.getName(), null);
        @SuppressWarnings("unchecked")
        Activity started = Robolectric.buildActivity((Class<Activity>) guarded.getClass()).setup().get();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so the pinned intent fails while the browsable intent registered
        // below resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri page = Uri.parse("https://landing.example/ad");
        Intent browser = new Intent(Intent.ACTION_VIEW, page).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);

        // With this request code, the failed pinned launch is retried as a browsable view intent
        // for the same URI with no package set, which the registered browser entry resolves.
        started.startActivityForResult(chrome(page), 94532, null);
        Intent next = shadowOf(started).getNextStartedActivity();
        assertEquals(page, next.getData());
        assertTrue(next.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(next.getPackage());

        // No host: logged and dropped.
        started.startActivityForResult(chrome(Uri.parse("https:///path")), 94532, null);
        assertNull(shadowOf(started).getNextStartedActivity());

        // Another request code: the failure is rethrown.
        try {
            started.startActivityForResult(chrome(page), 1, null);
            fail();
        } catch (ActivityNotFoundException expected) {
        }
    }

    private static Intent chrome(Uri uri) {
        // Pinning the package is what makes the launch fail under activity checking, since only
        // the unpinned browser intent is registered.
        return new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.chrome");
    }

    @Test
    public void firestoreStartupCheckPassesWhenGrpcLoads() {
        assertNull(FirestoreStartupCheck.check());
    }
}
