package com.zenratia.night.mode;

import android.content.Context;

import com.zenratia.night.mode.helper.SuperPrefs;

/**
 * Keeps the selected light mode as a number, 0 when none has been chosen.
 */
public class PreferencesValue {

    /**
     * The settings file is opened anew on each call, so this value is visible to the next read
     * from anywhere.
     */
    public static void setSelectItem(String key, int value, Context context) {
        SuperPrefs.newInstance(context).setInt(key, value);
    }

    /**
     * Returns 0 when nothing was saved, and ScreenDimmer then falls back to its plain colour.
     */
    public static int getSelectItem(String key, Context context) {
        return SuperPrefs.newInstance(context).getInt(key, 0);
    }
}
