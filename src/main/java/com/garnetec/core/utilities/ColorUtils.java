package com.garnetec.core.utilities;

import android.graphics.Color;

import javax.annotation.Nullable;

/**
 * Colours given as text by the configuration and the data.
 */
public class ColorUtils {

    private static final String TAG = ColorUtils.class.getSimpleName();

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or a colour name; null or unreadable text gives null.
     */
    @Nullable
    public static Integer parseColor(@Nullable String color) {
        if (color == null || color.isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") || !color.matches("[0-9a-fA-F]{6,8}") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * The same colour with its alpha set to the given fraction (0 transparent, 1 opaque).
     */
    public static int setAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
