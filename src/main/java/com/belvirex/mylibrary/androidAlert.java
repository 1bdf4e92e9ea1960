/*
 * Bridges a Unity game to native Android UI. It shows a non-cancelable dialog with two clickable
 * links, or a long toast. Each result is reported back by calling UnityPlayer.UnitySendMessage
 * through reflection on the "LaunchScene" game object. CallUnity returns false instead of throwing
 * when the Unity class or method is missing, so the dialog and toast still work without Unity.
 */
package com.belvirex.mylibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class androidAlert {
    public boolean CallUnity(String goName, String fxName, String msg) {
        String unityPlayerClassName = "com.unity3d.player.UnityPlayer";
        try {
            Class unityPlayerClass = Class.forName(unityPlayerClassName);
            Method sendMessage = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the receiver argument is ignored. Only the four
            // checked reflection errors are caught and printed; runtime exceptions still
            // propagate.
            sendMessage.invoke(unityPlayerClass, goName, fxName, msg);
            return true;
        } catch (ClassNotFoundException cnfe) {
            System.out.println(cnfe.getMessage());
        } catch (NoSuchMethodException nsme) {
            System.out.println(nsme.getMessage());
        } catch (IllegalAccessException iae) {
            System.out.println(iae.getMessage());
        } catch (InvocationTargetException ite) {
            System.out.println(ite.getMessage());
        }
        return false;
    }

    public boolean ShowAlertWithUrl(Context context, String title, String buttonLabel, String Content, String linkText1, String linkText2, String link1, String link2) {
        SpannableString ss = new SpannableString(Content);
        URLSpan linkSpan1 = new URLSpan(link1);
        URLSpan linkSpan2 = new URLSpan(link2);
        // indexOf finds only the first occurrence, or -1 if there is none. For example, with
        // Content "Read Terms and Privacy" and linkText1 "Terms", the start is 5 and the end is
        // 10.
        int link1Start = Content.indexOf(linkText1);
        int link1End = link1Start + linkText1.length();
        int link2Start = Content.indexOf(linkText2);
        int link2End = link2Start + linkText2.length();
        // Both link texts must be found; otherwise no dialog is shown and false is returned. A
        // null Content or null link text throws before this point.
        if (link1Start >= 0 && link2Start >= 0) {
            ss.setSpan(linkSpan1, link1Start, link1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(linkSpan2, link2Start, link2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Because the dialog is not cancelable, back or an outside tap cannot close it. Only
            // the button closes it, and that button sends "PrivacyPolicyOK".
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title).setCancelable(false).setPositiveButton(buttonLabel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CallUnity("LaunchScene", "AndroidAlertCallback", "PrivacyPolicyOK");
                                    dialog.dismiss();
                                }
                            }
                    );
            final TextView message = new TextView(context);
            // Without LinkMovementMethod, the URLSpans are drawn but taps on them do not open the
            // links.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setText(ss);
            message.setTextSize(16);
            message.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            message.setLayoutParams(params);
            // setPadding takes raw pixels, so the visible inset varies with screen density.
            message.setPadding(65, 20, 65, 0);
            builder.setView(message);
            builder.show();
            // This success callback is sent right after show(), before the user acts; the button
            // sends its own callback later.
            CallUnity("LaunchScene", "AlertDialogCallback", "AlertDialogSuccess");
            return true;
        } else {
            return false;
        }
    }

    public boolean ShowToast(Context context, String Content) {
        System.out.println("Unity Call ShowToast");
        // The toast callback is sent immediately, and true is returned whether or not Unity
        // received it.
        Toast.makeText(context, Content, Toast.LENGTH_LONG).show();
        CallUnity("LaunchScene", "ToastCallback", "ToastSuccess");
        return true;
    }
}
