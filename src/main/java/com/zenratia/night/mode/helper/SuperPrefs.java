/*
 * Thin wrapper over the private SharedPreferences file "night_mode". Each newInstance builds a new
 * wrapper, but Android hands back the same preferences object for that name, so every instance
 * sees the others' writes. Writes use apply, which updates memory at once and writes to disk
 * later.
 */
package com.zenratia.night.mode.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all kept in one SharedPreferences file.
 */
public class SuperPrefs {

    private final SharedPreferences prefs;

    private SuperPrefs(Context context) {
        prefs = context.getSharedPreferences("night_mode", Context.MODE_PRIVATE);
    }

    public static SuperPrefs newInstance(Context context) {
        return new SuperPrefs(context);
    }

    /** False when the key has never been set. */
    public Boolean getBool(String key) {
        // Returns a boxed value that is never null, because a default is always given.
        return prefs.getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setBoolNot(String key) {
        // An unset key reads as false and so becomes true.
        setBool(key, !getBool(key));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
