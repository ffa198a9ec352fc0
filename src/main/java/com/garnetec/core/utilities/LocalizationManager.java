package com.garnetec.core.utilities;

import android.content.Context;

import com.garnetec.core.ioc.GarnetecIoC;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The app's texts in the selected language, from the configuration's localization. Nested keys
 * are joined with dots: core texts live under "Core", a class's texts under its simple name
 * (e.g. "MenuNavigationActor.ProfileHeader.EmptyName"). A missing text is the app's string
 * resource named by the key with "_" for "." (the texts that show before a configuration has
 * loaded), else its key.
 */
public class LocalizationManager {

    public static final String CORE_KEY = "Core";
    private static final String KEY_SEPARATOR = ".";

    private static final Map<String, String> strings = new ConcurrentHashMap<>();

    /**
     * Replaces the texts with those of one language of the configuration.
     */
    public static void setLocalization(@Nullable JsonObject localization) {
        strings.clear();
        if (localization != null) {
            addStrings(null, localization);
        }
    }

    private static void addStrings(@Nullable String prefix, @Nonnull JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = prefix == null ? entry.getKey() : prefix + KEY_SEPARATOR + entry.getKey();
            if (entry.getValue().isJsonObject()) {
                addStrings(key, entry.getValue().getAsJsonObject());
            } else if (!entry.getValue().isJsonNull()) {
                strings.put(key, entry.getValue().getAsString());
            }
        }
    }

    @Nonnull
    public static String getLocalizedString(@Nonnull String key) {
        String value = strings.get(key);
        Context context = value == null ? GarnetecIoC.getApplicationContext() : null;
        int id = context != null ? context.getResources().getIdentifier(key.replace('.', '_'), "string", context.getPackageName()) : 0;
        return value != null ? value : id != 0 ? context.getString(id) : key;
    }

    @Nonnull
    public static String getCoreLocalizedString(@Nonnull String... keys) {
        return getLocalizedString(CORE_KEY + KEY_SEPARATOR + String.join(KEY_SEPARATOR, keys));
    }

    @Nonnull
    public static String getClassLocalizedString(@Nonnull Class<?> clazz, @Nonnull String... keys) {
        return getLocalizedString(clazz.getSimpleName() + KEY_SEPARATOR + String.join(KEY_SEPARATOR, keys));
    }

    /**
     * The text with each "{n}" replaced by args[n].
     */
    @Nonnull
    public static String getClassLocalizedString(@Nonnull Class<?> clazz, @Nonnull String[] keys, @Nonnull String[] args) {
        String text = getClassLocalizedString(clazz, keys);
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }
}
