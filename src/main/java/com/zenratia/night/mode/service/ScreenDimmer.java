/*
 * Service that shows and recolours the overlay and removes it on request. A "Stop" intent clears
 * key_dim, removes the overlay and stops the service. Any other start, including the null intent
 * of a sticky restart, sets key_dim and shows or recolours the overlay using the saved dim value.
 * The colour comes from the light mode number saved by PreferencesValue, combined with the dim
 * value. The service stays registered on EventBus from onCreate to onDestroy: it takes
 * ActivityEvents to recolour and posts a ServiceEvent after each start command.
 */
package com.zenratia.night.mode.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.zenratia.night.mode.PreferencesValue;
import com.zenratia.night.mode.helper.Constants;
import com.zenratia.night.mode.helper.Helper;
import com.zenratia.night.mode.helper.SuperPrefs;
import com.zenratia.night.mode.models.ActivityEvent;
import com.zenratia.night.mode.models.ServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tints the whole screen with one untouchable overlay view while dimming is on.
 */
public class ScreenDimmer extends Service implements Constants {

    private SuperPrefs superPrefs;
    private WindowManager windowManager;
    private View overlay;

    @Override
    public void onCreate() {
        super.onCreate();
        superPrefs = SuperPrefs.newInstance(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, such as the system's restart of a sticky service, counts as a start.
        if (intent != null && "Stop".equals(intent.getAction())) {
            superPrefs.setBool("key_dim", false);
            removeOverlay();
            // stopSelf leads to onDestroy, whose removeOverlay finds the overlay already null and
            // does nothing.
            stopSelf();
        } else {
            superPrefs.setBool("key_dim", true);
            // With no value saved yet, the dim value is DEFAULT_DIM, 50.
            showOverlay(superPrefs.getInt("key_dim_value", DEFAULT_DIM));
        }
        // This is posted after both branches, carrying "ScreenDimmer", so listeners such as an
        // open page can refresh their toggles.
        EventBus.getDefault().post(new ServiceEvent(getClass().getSimpleName()));
        return START_STICKY;
    }

    /** The settings page posts the dim value as it is moved. */
    @Subscribe
    public void OnActivityEvent(ActivityEvent event) {
        // The event recolours the overlay but saves nothing, since SettingPage already wrote the
        // value; with no overlay shown, the event is ignored.
        if (overlay != null) {
            overlay.setBackgroundColor(colour(event.dimValue));
        }
    }

    @SuppressWarnings("deprecation")
    private void showOverlay(int dimValue) {
        // An existing overlay is reused, so repeated starts only recolour and never stack views.
        if (overlay == null) {
            overlay = new View(this);
            // The view covers the full screen. NOT_TOUCHABLE passes touches to the apps beneath,
            // NOT_FOCUSABLE leaves key input to them, and TRANSLUCENT lets the colour's alpha show
            // through.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(overlay, params);
        }
        overlay.setBackgroundColor(colour(dimValue));
    }

    private void removeOverlay() {
        if (overlay != null) {
            windowManager.removeView(overlay);
            // Clearing the field lets the next start add a new view.
            overlay = null;
        }
    }

    /** The light mode numbers are the ones SecondPage stores under "ITEM_NAME". */
    private int colour(int dimValue) {
        // Modes 1 to 9 pick their own colour function; 0 (nothing chosen) and any other number
        // fall back to the plain getColorInt.
        switch (PreferencesValue.getSelectItem("ITEM_NAME", this)) {
            case 1: return Helper.getColorIntcandle(dimValue);
            case 2: return Helper.getColorIntk_tungten(dimValue);
            case 3: return Helper.getColorIntk_tungtenn(dimValue);
            case 4: return Helper.getColorInthalogen(dimValue);
            case 5: return Helper.getColorIntcarbon_arc(dimValue);
            case 6: return Helper.getColorInthigh_noon_sun(dimValue);
            case 7: return Helper.getColorIntdirect_sunlight(dimValue);
            case 8: return Helper.getColorIntovercast_sky(dimValue);
            case 9: return Helper.getColorIntclear_blue_sky(dimValue);
            default: return Helper.getColorInt(dimValue);
        }
    }

    @Override
    public void onDestroy() {
        // The overlay is removed before unregistering, so a destroyed service leaves no view on
        // screen.
        removeOverlay();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
