/*
 * Produces ARGB color ints by joining a two-digit alpha prefix to a fixed six-hex-digit RGB part
 * and parsing the result with Color.parseColor. Each getColorInt variant differs only in its RGB
 * constant and passes its argument to doublePrecision for formatting, so all variants share the
 * same alpha handling and valid input range.
 */
package com.zenratia.night.mode.helper;

import android.annotation.SuppressLint;
import android.graphics.Color;

/**
 * Builds filter colors whose alpha part is the given value written as two digits.
 */
public class Helper {

    /**
     * Example: 5 formats as "05", giving "#05000000", which parses as alpha 0x05 over zero RGB.
     * The digits are read as hex, so 50 yields alpha 0x50, which is 80 of 255.
     */
    public static int getColorInt(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "000000");
    }

    public static int getColorIntcandle(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "004ede");
    }

    public static int getColorIntk_tungten(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "be7443");
    }

    public static int getColorIntk_tungtenn(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "417505");
    }

    public static int getColorInthalogen(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "ff4855");
    }

    public static int getColorIntcarbon_arc(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "c0ca33");
    }

    public static int getColorInthigh_noon_sun(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "fffffb");
    }

    public static int getColorIntdirect_sunlight(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "ffffff");
    }

    public static int getColorIntovercast_sky(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "c9e2ff");
    }

    public static int getColorIntclear_blue_sky(int percentage) {
        return Color.parseColor("#" + doublePrecision(percentage) + "409cff");
    }

    @SuppressLint("DefaultLocale")
    public static String doublePrecision(int percentage) {
        // Zero-pads to at least two digits, so inputs 0–99 keep the parsed string at eight hex
        // digits. At 100 or above it gets nine digits, and parseColor throws
        // IllegalArgumentException.
        return String.format("%02d", percentage);
    }
}
