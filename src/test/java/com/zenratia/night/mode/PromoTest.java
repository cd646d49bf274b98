/*
 * Robolectric tests of the promo panels, their confirmation dialog, the footer and store links,
 * the back path, and the exit list, checked against the promo server's responses. The fetches
 * finish on background threads, so waitFor polls and idles the main looper until their results
 * show. The counts and names checked here follow from the server's data after this app's own
 * entries are dropped.
 */
package com.zenratia.night.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratia.night.mode.exit.ADPolicyActivity;
import com.zenratia.night.mode.exit.ExitListActivity;
import com.zenratia.night.mode.exit.HomeStaticLeftClass;
import com.zenratia.night.mode.exit.HomeStaticRightClass;
import com.zenratia.night.mode.exit.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Needs the promo server stand-in (stubs/promo) running, as .ci/run starts it. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * This copies PPNClass.store_url as a literal, so a change to the link makes these tests fail.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 100 times at 50 ms, about five seconds, and the final assert fails
        // with a message if the condition is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("promo server answered", done.getAsBoolean());
    }

    private FirstPage withPanels() throws InterruptedException {
        final FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        // The second panel becoming visible is taken as the sign that the panels have loaded.
        waitFor(() -> first.findViewById(R.id.homestatic_app_layout_2).getVisibility() == View.VISIBLE);
        return first;
    }

    private String opened() {
        // This takes the next started activity off the queue, so each call checks a different
        // start.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void thePanelsShowOtherAppsFromTheServerButNeverThisOne() throws InterruptedException {
        // The static font is cleared so the page loads it as on a first launch; the last check
        // expects the panel name in that same Typeface object.
        FirstPage.font_type = null;
        FirstPage first = withPanels();
        assertEquals(View.VISIBLE, first.findViewById(R.id.homestatic_app_layout_1).getVisibility());
        // Two apps per side remain after this app's own package is dropped from the server's
        // lists.
        assertEquals(2, first.array_home_static_left.size());
        assertEquals(2, first.array_home_static_right.size());
        for (HomeStaticLeftClass app : first.array_home_static_left) {
            assertFalse(app.app_pakage_name.equals(first.getPackageName()));
        }
        for (HomeStaticRightClass app : first.array_home_static_right) {
            assertFalse(app.app_pakage_name.equals(first.getPackageName()));
        }
        TextView name = (TextView) first.findViewById(R.id.homestatic_txt_app_name_1);
        assertEquals(first.static_left_app_name, name.getText().toString());
        assertSame("the promo font on the first launch", FirstPage.font_type, name.getTypeface());
    }

    @Test
    public void tappingAPanelAsksBeforeOpeningTheStore() throws InterruptedException {
        FirstPage first = withPanels();
        first.findViewById(R.id.homestatic_app_layout_1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to open " + first.static_left_app_name + " in Play Store?",
                ((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        // No closes the dialog and starts nothing.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        first.findViewById(R.id.homestatic_app_layout_2).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes opens the store page of the right panel's package.
        assertEquals(STORE + first.static_right_app_pakage, opened());
    }

    @Test
    public void rateUsPrivacyFooterAndBackOpenTheirPages() throws InterruptedException {
        FirstPage first = withPanels();
        first.findViewById(R.id.rate_us).performClick();
        // The market link is what gets started, so the web fallback is not reached here.
        assertEquals("market://details?id=" + first.getPackageName(), opened());
        first.findViewById(R.id.privacy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.homestatic_lbl_footer).performClick();
        assertEquals(ADPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        first.onBackPressed();
        // Back starts the exit list and finishes the first page.
        assertEquals(ExitListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void theExitListShowsThePromoAppsAndExitCloses() throws InterruptedException {
        final ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
        final ListView list = (ListView) exit.findViewById(R.id.exit_list);
        waitFor(() -> list.getCount() > 0);
        // Three entries remain after the app's own entry is dropped, with "Quick Notes" first.
        assertEquals(3, list.getCount());
        assertEquals("Quick Notes", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(1);
        // Row 1 opens the store page of the second listed package.
        assertEquals(STORE + "com.example.alarm.clock", opened());
        exit.findViewById(R.id.exit_btn).performClick();
        assertTrue(exit.isFinishing());
    }
}
