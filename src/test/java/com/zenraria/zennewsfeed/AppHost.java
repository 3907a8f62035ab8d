/*
 * Drives the app by hand under Robolectric. run launches the login screen, gives it focus and
 * splits the steps property on ";". Each piece is split into an action and an argument and passed
 * to step. After each step, step settles the looper and, if the current activity started another,
 * builds that activity and makes it current. At the end, run prints the visible texts of the
 * current screen, any showing dialog and the last toast. It then draws the window into a bitmap
 * and writes it as a PNG.
 */
package com.zenraria.zennewsfeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.zenraria.zennewsfeed.fcm.NotificationFcm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The host's part, as a phone would do it: starts the app's launcher activity under Robolectric,
 * carries out the user's steps (-Dsteps="type:ID=TEXT;tap:ID;tab:N;pick:NAME", ids as in the layouts,
 * pick taps that name among the tag suggestions; push:KEY=VALUE,... hands NotificationFcm a message
 * as the messaging service would, notification taps the newest notification),
 * following each screen the app opens, then prints the texts shown and saves a PNG of the screen
 * (-Dscreen, default target/screen.png). Not part of the test suite: run it with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * The activity that steps act on; step replaces it whenever a step starts another activity.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        activity = AppRule.launch().get();
        AppRule.focus(activity);
        // An unset property splits into one empty string, which is skipped, so with no steps only
        // the launch screen is printed and saved.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isEmpty()) {
                // The limit of 2 keeps later colons in the argument, so "type:edPassword=a:b"
                // gives action "type" and argument "edPassword=a:b"; a step with no colon gets an
                // empty argument.
                String[] parts = step.split(":", 2);
                step(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it is printed only while showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== last message: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the decor view's laid-out size, so the PNG matches the screen as
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + file);
    }

    private void step(String action, String argument) {
        // Split on the first "=" only, so "type:edUsername=a=b" sets "a=b"; for a tap, parts[0] is
        // the whole argument.
        String[] parts = argument.split("=", 2);
        if (action.equals("tab")) {
            ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(Integer.parseInt(argument), false);
        } else if (action.equals("pick")) {
            AppRule.tag((AutoCompleteTextView) shown("simpleAutoCompleteTextView"), argument);
        } else if (action.equals("push")) {
            RemoteMessage.Builder message = new RemoteMessage.Builder("host");
            for (String field : argument.split(",")) {
                // Each comma-separated field must hold an "="; the text before the first one
                // becomes the data key and the rest the value.
                message.addData(field.split("=", 2)[0], field.split("=", 2)[1]);
            }
            // setupService creates the service, and the message goes straight to
            // onMessageReceived, bypassing any messaging transport.
            Robolectric.setupService(NotificationFcm.class).onMessageReceived(message.build());
            // Lists every notification posted so far, not only the one this message produced.
            for (Notification posted : notifications().getAllNotifications()) {
                System.out.println("== notification on channel " + posted.getChannelId() + ": "
                        + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        } else if (action.equals("notification")) {
            // Starts the intent saved inside the first listed notification's PendingIntent, so at
            // least one notification must exist.
            activity.startActivity(shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent());
        } else if (action.equals("type")) {
            ((TextView) shown(parts[0])).setText(parts[1]);
        } else {
            // Any action not named above is treated as a tap, so "tap:btnSignIn" clicks that view.
            shown(parts[0]).performClick();
        }
        // Settling first lets asynchronous answers run, such as the sign-in reply that starts the
        // feeds, before the started activity is checked.
        AppRule.settle();
        // getNextStartedActivity consumes the recorded intent, so each start is followed once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            AppRule.focus(activity);
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component's class name is loaded and cast, assuming the intent targets an
            // activity in this app.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view with that id that is on screen: in the open dialog first, else in the activity. */
    private View shown(String name) {
        // The name is a resource entry name as written in the layouts, e.g. "btnSignIn".
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        // Only views with a visible area are matched here, because several tabs can hold views
        // with the same id and just the shown one should be used.
        View found = find(activity.getWindow().getDecorView(), id);
        if (found == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return found;
    }

    private static View find(View view, int id) {
        // Depth-first: the first visible match in child order wins.
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        // A hidden or off-screen view is skipped together with all its children.
        if (!view.getGlobalVisibleRect(new Rect()) || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets, so an empty password field with hint
            // "Password" prints "edPassword: (Password)"; no text and no hint gives "(null)",
            // which is dropped.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!shown.equals("(null)")) {
                // Ids whose top byte is 0x7f belong to the app's own resources and are printed
                // with their entry name; any other id prints the text alone.
                String name = view.getId() >>> 24 != 0x7f ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
                // Newlines become spaces so each view takes one output line.
                System.out.println(name + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
