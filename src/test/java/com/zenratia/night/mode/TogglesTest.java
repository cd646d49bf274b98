/*
 * Robolectric tests of the dim toggle buttons on FirstPage and SecondPage, checking together the
 * "key_dim" flag in SuperPrefs, the icon each button shows, and the services and activities
 * recorded on the application's shadow. The first test grants the overlay permission, switches
 * dimming on from FirstPage and off again from SecondPage. The second test leaves the permission
 * ungranted, so each tap should only open a permission dialog. Each test builds its own
 * activities.
 */
package com.zenratia.night.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenratia.night.mode.helper.SuperPrefs;
import com.zenratia.night.mode.service.ScreenDimmer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class TogglesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads back the resource id the button's drawable was created from, so id must name an
     * ImageView whose drawable came from a resource.
     */
    static int icon(Activity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesFlipDimmingAndFollowTheStoredFlag() {
        ShadowSettings.setCanDrawOverlays(true);
        // Stores 5 so the later check for 0 proves the tap reset this value.
        PreferencesValue.setSelectItem("ITEM_NAME", 5, app);
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        assertEquals(R.drawable.enable, icon(first, R.id.disableenable));

        first.findViewById(R.id.disableenable).performClick();
        assertTrue(SuperPrefs.newInstance(app).getBool("key_dim"));
        assertEquals(R.drawable.disable, icon(first, R.id.disableenable));
        assertEquals(0, PreferencesValue.getSelectItem("ITEM_NAME", app));
        // Each getNext call takes the oldest recorded intent, so the start here and the stop below
        // are read in order; the start carries no action.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScreenDimmer.class.getName(), start.getComponent().getClassName());
        assertEquals(null, start.getAction());
        assertEquals(SecondPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records the started activity, so SecondPage is built by hand; it reads
        // the stored flag, now true, to pick its icon.
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        assertEquals(R.drawable.disable_small_btn, icon(second, R.id.disablenable_small_btn));
        second.findViewById(R.id.disablenable_small_btn).performClick();
        assertFalse(SuperPrefs.newInstance(app).getBool("key_dim"));
        assertEquals(R.drawable.enable_small_btn, icon(second, R.id.disablenable_small_btn));
        assertEquals("Stop", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void withoutThePermissionATapAsksForItAndLeavesTheFlag() {
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        first.findViewById(R.id.disableenable).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Request", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so the click's effects land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(first).getNextStartedActivityForResult();
        // FirstPage is expected to open the overlay settings screen for this app's package with
        // request code 101.
        assertEquals(101, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // A second tap opens a fresh dialog, so the latest one is fetched again.
        first.findViewById(R.id.disableenable).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(SuperPrefs.newInstance(app).getBool("key_dim"));
        // Null shows that neither tap started the dimming service.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
