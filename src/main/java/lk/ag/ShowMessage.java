/*
 * Holds static text and layout settings for a one-button alert dialog and a toast, and shows them
 * on whatever activity was last passed to setActivity. setActivity must run first, since without
 * an activity both show methods return silently. showDialog builds the dialog lazily through
 * createDialog on first use and reuses the cached instance afterwards. showToast reads the current
 * settings on each call and posts the toast to the UI thread.
 */
package lk.ag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ShowMessage {
    /**
     * Shared host for both the dialog and the toast, and null until setActivity is called.
     */
    private static Activity activity;
    private static String dialogMessage, dialogButton, dialogTitle;
    private static AlertDialog dialog;
    private static int dialogTheme, dialogAlignment;

    private static int toastAlignment, toastDuration;
    private static String toastMessage;

    // Initialize values
    static {
        dialogMessage = "Enjoy!";
        dialogButton = "Continue";
        dialogTitle = "Zombie Defense Adrenaline";
        dialogAlignment = Gravity.CENTER;
        // A theme of zero or below makes createDialog use the builder's default theme.
        dialogTheme = -1;

        toastMessage = "Modded by SampleModder";
        // Zero keeps the toast at its default position; any other value is passed to setGravity
        // with no offsets.
        toastAlignment = 0;
        toastDuration = Toast.LENGTH_LONG;
    }

    public static void setActivity(Activity a) {
        activity = a;
        Log.d("ShowMessage", "setActivity() called");
    }

    public static void showDialog() {
        Log.d("ShowMessage", "Starting showDialog()");
        if (dialog == null) {
            createDialog();
            // createDialog leaves dialog null when no activity is set, so nothing is shown and the
            // next call tries to build it again.
            if (dialog == null)
                return;
        }
        dialog.show();
        Log.d("ShowMessage", "Done showing the dialog");
    }

    private static void createDialog() {
        Log.d("ShowMessage", "Starting createDialog()");
        if (activity == null)
            return;

        AlertDialog.Builder b;

        if (dialogTheme <= 0)
            b = new AlertDialog.Builder(activity);
        else
            b = new AlertDialog.Builder(activity, dialogTheme);

        {
            // A custom view lets the message use dialogAlignment and turns web URLs into clickable
            // links.
            TextView message = new TextView(activity);
            message.setText(dialogMessage);
            //to make the "message" clickable when it is URL
            Linkify.addLinks(message, Linkify.WEB_URLS);
            message.setGravity(dialogAlignment);
            message.setPadding(20, 20, 20, 10);
            b.setView(message);
        }

        // A null or empty title skips the custom title view entirely.
        if (!TextUtils.isEmpty(dialogTitle)) {
            TextView title = new TextView(activity);
            title.setText(dialogTitle);
            title.setTextSize(20);
            title.setGravity(dialogAlignment);
            title.setPadding(20, 20, 20, 0);
            b.setCustomTitle(title);
        }

        // With a null listener the button only dismisses the dialog.
        b.setNeutralButton(dialogButton, null);

        // The dialog is cached, so it stays tied to the activity set at first creation. Each
        // show() shows that same dialog again.
        dialog = b.create();

        Log.d("ShowMessage", "Dialog has been created");
    }

    public static void showToast() {
        Log.d("ShowMessage", "Starting showToast()");
        // trying to display the message without context will cause error
        if (activity == null || TextUtils.isEmpty(toastMessage))
            return;

        // Copying the fields into finals makes the runnable use the values from this call, even if
        // the fields change before it runs.
        final Context context = activity;
        final String message = toastMessage;
        final int duration = toastDuration, gravity = toastAlignment;

        activity.runOnUiThread(new Runnable() {
            @SuppressLint("ShowToast")
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, duration);
                if (gravity != 0)
                    toast.setGravity(gravity, 0 , 0);
                toast.show();
            }
        });
        // The toast has only been posted at this point and may not be on screen yet.
        Log.d("ShowMessage", "Done showing the toast");
    }
}
