/*
 * Robolectric tests of the overlay driven through the real pages. Robolectric only records
 * startService and stopService requests, so runServiceRequests acts as the system: it builds one
 * ScreenDimmer through a ServiceController and feeds it the queued intents. overlayColour reads
 * the overlay's background from the shadow window manager. Overlay permission is granted before
 * each test so the pages' permission check passes.
 */
package com.zenratia.night.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.zenratia.night.mode.helper.Constants;
import com.zenratia.night.mode.helper.Helper;
import com.zenratia.night.mode.helper.SuperPrefs;
import com.zenratia.night.mode.service.ScreenDimmer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DimmerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller is kept across requests, so repeated starts reach the same instance, as on a
     * device.
     */
    private ServiceController<ScreenDimmer> dimmer;

    @Before
    public void grantOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    static SettingPage openSettingPage() {
        // The setting page is opened with the intent SecondPage's settings button actually
        // started.
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        second.findViewById(R.id.setting_small_btn).performClick();
        Intent opened = shadowOf(second).getNextStartedActivity();
        return Robolectric.buildActivity(SettingPage.class, opened).setup().get();
    }

    /** Android's part: the stop and start requests the app made reach the one dimmer service. */
    private void runServiceRequests() {
        // A pending stop request is handled first by destroying the current instance; a stop with
        // no running dimmer is ignored.
        if (shadowOf(app).getNextStoppedService() != null && dimmer != null) {
            dimmer.destroy();
            dimmer = null;
        }
        // Every queued start request goes, in order, to one instance that is created on first
        // need.
        for (Intent request; (request = shadowOf(app).getNextStartedService()) != null; ) {
            if (dimmer == null) {
                dimmer = Robolectric.buildService(ScreenDimmer.class).create();
            }
            dimmer.withIntent(request).startCommand(0, 1);
        }
    }

    /** The overlay's colour, or null when none is shown. */
    private Integer overlayColour() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // The overlay is found by its window type, and the check makes sure it lets touches
            // through.
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // setBackgroundColor leaves a ColorDrawable, whose colour is the value the service
                // computed.
                return ((ColorDrawable) view.getBackground()).getColor();
            }
        }
        return null;
    }

    private FirstPage turnOnFromFirstPage() {
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        first.findViewById(R.id.disableenable).performClick();
        runServiceRequests();
        return first;
    }

    @Test
    public void turningOnFromFirstPageShowsThePlainDimOverlay() {
        // Mode 4 is saved beforehand, yet the test expects the plain colour after the first page's
        // switch.
        PreferencesValue.setSelectItem("ITEM_NAME", 4, app);
        turnOnFromFirstPage();
        assertEquals(Helper.getColorInt(Constants.DEFAULT_DIM), (int) overlayColour());
    }

    @Test
    public void eachLightModeRestartsTheDimmerInItsColour() {
        turnOnFromFirstPage();
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        int dim = Constants.DEFAULT_DIM;
        // The buttons are in the order of light modes 1 to 9, matching the colour array and the
        // cases of the service's colour switch.
        int[] buttons = {R.id.candle, R.id.k_tungten, R.id.k_tungtenn, R.id.halogen, R.id.carbon_arc,
                R.id.high_noon_sun, R.id.direct_sunlight, R.id.overcast_sky, R.id.clear_blue_sky};
        int[] colours = {Helper.getColorIntcandle(dim), Helper.getColorIntk_tungten(dim),
                Helper.getColorIntk_tungtenn(dim), Helper.getColorInthalogen(dim), Helper.getColorIntcarbon_arc(dim),
                Helper.getColorInthigh_noon_sun(dim), Helper.getColorIntdirect_sunlight(dim),
                Helper.getColorIntovercast_sky(dim), Helper.getColorIntclear_blue_sky(dim)};
        for (int i = 0; i < buttons.length; i++) {
            second.findViewById(buttons[i]).performClick();
            runServiceRequests();
            // Each mode tap restarts the dimmer, and the overlay takes that mode's colour at the
            // default dim.
            assertEquals("light mode " + (i + 1), colours[i], (int) overlayColour());
        }
    }

    @Test
    public void stopRemovesTheOverlayAndAnOpenPageFollows() {
        FirstPage first = turnOnFromFirstPage();
        // While the dimmer runs, the first page's toggle shows the disable icon.
        assertEquals(R.drawable.disable, TogglesTest.icon(first, R.id.disableenable));
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        second.findViewById(R.id.disablenable_small_btn).performClick();
        runServiceRequests();
        assertNull(overlayColour());
        assertFalse(SuperPrefs.newInstance(app).getBool("key_dim"));
        // The first page, still open, shows the enable icon again without being rebuilt.
        assertEquals(R.drawable.enable, TogglesTest.icon(first, R.id.disableenable));
    }

    @Test
    public void theDimLevelIsSavedAndARunningDimmerTakesItAtOnce() {
        turnOnFromFirstPage();
        SeekBar level = (SeekBar) openSettingPage().findViewById(R.id.dim_level);
        assertEquals(Constants.DEFAULT_DIM, level.getProgress());
        // setProgress fires the listener, and EventBus delivers the event on the posting thread,
        // so the overlay changes with no service request.
        level.setProgress(30);
        assertEquals(Helper.getColorInt(30), (int) overlayColour());
        // A fresh start command recolours from preferences, which proves the level of 30 was
        // saved.
        dimmer.withIntent(new Intent(app, ScreenDimmer.class)).startCommand(0, 2);
        assertEquals("the saved level", Helper.getColorInt(30), (int) overlayColour());
    }
}
