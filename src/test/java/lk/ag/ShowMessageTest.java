/*
 * Tests ShowMessage's static dialog and toast helpers on a Robolectric activity. Each test
 * overwrites the private static fields it depends on through field(), which records each field's
 * value before the first write so that restore() can put it back after the test. Dialog checks
 * read the latest AlertDialog from ShadowAlertDialog. Toast checks first idle the main looper, so
 * that queued work runs before ShadowToast is read.
 */
package lk.ag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Robolectric builds the activity and stands in for the game that calls ShowMessage.
@RunWith(RobolectricTestRunner.class)
public class ShowMessageTest {
    /**
     * putIfAbsent keeps only the value seen on the first lookup, so a field written twice in one
     * test is still restored to its value from before the test.
     */
    private final Map<Field, Object> initial = new HashMap<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // ShowMessage's state is static: each test sets the fields it relies on, as a modder edits
    // the initializer, and they are put back after it.
    private Field field(String name) throws Exception {
        Field f = ShowMessage.class.getDeclaredField(name);
        f.setAccessible(true);
        // The value is captured before the caller's set() runs, because field() returns first and
        // the write happens afterwards.
        initial.putIfAbsent(f, f.get(null));
        return f;
    }

    @After
    public void restore() throws Exception {
        // The fields are static, so null is passed as the target object.
        for (Map.Entry<Field, Object> e : initial.entrySet())
            e.getKey().set(null, e.getValue());
    }

    private static AlertDialog shownDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * This runs the tasks queued on the main looper. Without it, anything showToast left queued
     * would not yet appear in ShadowToast.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogShowsOnceActivityIsSet() throws Exception {
        // With activity cleared, showDialog must create nothing, so no dialog is recorded.
        field("activity").set(null, null);
        field("dialog").set(null, null);
        ShowMessage.showDialog();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShowMessage.setActivity(activity);
        ShowMessage.showDialog();
        AlertDialog d = shownDialog();
        TextView title = (TextView) shadowOf(d).getCustomTitleView();
        // The title is compared with the field's current value, so the test holds whatever the
        // initializer sets.
        assertEquals(field("dialogTitle").get(null), title.getText().toString());
        assertEquals("Enjoy!", ((TextView) shadowOf(d).getView()).getText().toString());
        assertEquals("Continue", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(d.isShowing());
        // Shown again after being dismissed, and a third time while open.
        ShowMessage.showDialog();
        ShowMessage.showDialog();
        shownDialog();
    }

    @Test
    public void dialogTakesPositiveThemeAndEmptyTitle() throws Exception {
        field("activity").set(null, activity);
        field("dialog").set(null, null);
        field("dialogTheme").set(null, android.R.style.Theme_Material_Light_Dialog_Alert);
        // An empty title must leave the dialog with no custom title view.
        field("dialogTitle").set(null, "");
        ShowMessage.showDialog();

        AlertDialog d = shownDialog();
        assertEquals(android.R.style.Theme_Material_Light_Dialog_Alert,
                ((ContextThemeWrapper) d.getContext()).getThemeResId());
        assertNull(shadowOf(d).getCustomTitleView());
    }

    @Test
    public void toastFromAnotherThreadShowsOnceActivityIsSet() throws Exception {
        field("activity").set(null, null);
        ShowMessage.showToast();
        idle();
        assertNull(ShadowToast.getLatestToast());

        ShowMessage.setActivity(activity);
        // join makes sure showToast has returned on the other thread before idle() runs what it
        // queued.
        Thread t = new Thread(ShowMessage::showToast);
        t.start();
        t.join();
        idle();
        assertEquals("Modded by SampleModder", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void toastTakesGravityAndSkipsEmptyMessage() throws Exception {
        field("activity").set(null, activity);
        field("toastAlignment").set(null, Gravity.TOP);
        ShowMessage.showToast();
        idle();
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());

        // The count stays at 1: only the earlier Gravity.TOP toast was shown, so an empty message
        // shows no toast.
        field("toastMessage").set(null, "");
        ShowMessage.showToast();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
