package com.garnetec.core.configuration;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Loads the app's configuration from the backend and keeps it with the selected language.
 */
public class AppConfigurationManager {

    private static final String TAG = AppConfigurationManager.class.getSimpleName();
    private static final String PLATFORM = "Android";

    private static volatile AppConfigurationManager instance;

    private volatile AppConfiguration currentConfiguration;
    private volatile String selectedLanguage;

    public static AppConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigurationManager.class) {
                if (instance == null) {
                    instance = new AppConfigurationManager();
                }
            }
        }
        return instance;
    }

    /**
     * True once a configuration has been loaded.
     */
    public static boolean isInitialized() {
        return instance != null && instance.currentConfiguration != null;
    }

    /**
     * Requests the configuration with the user's session. On success it becomes the current one
     * before the listener hears of it; a response that can't be read counts as a failure.
     */
    public void loadConfiguration(@Nonnull final RequestListener listener) {
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.getConfigurationRequest(), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestName, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    try {
                        setCurrentConfiguration(new Gson().fromJson(result.getResponse(), AppConfiguration.class));
                    } catch (JsonParseException | NullPointerException e) {
                        GarnetecLogger.logError(TAG, e);
                        result.setSuccess(false);
                        result.setWebException(e.getMessage());
                    }
                }
                listener.requestResult(requestName, result);
            }
        });
    }

    /**
     * The device's language when the configuration has texts for it, else its default language.
     */
    private void setCurrentConfiguration(@Nonnull AppConfiguration configuration) {
        JsonObject localization = configuration.getLocalization();
        String language = Locale.getDefault().getLanguage();
        if (localization == null || !localization.has(language)) {
            language = configuration.getDefaultLanguage();
        }
        selectedLanguage = language;
        LocalizationManager.setLocalization(localization != null && language != null && localization.has(language)
                ? localization.getAsJsonObject(language) : null);
        currentConfiguration = configuration;
        NetworkErrorHandlingUtils.getInstance().updateService();
    }

    public AppConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    public String getSelectedLanguage() {
        return selectedLanguage != null ? selectedLanguage : Locale.getDefault().getLanguage();
    }

    public String getAppVersion() {
        return currentConfiguration != null ? currentConfiguration.getVersion() : null;
    }

    public String getPlatform() {
        return PLATFORM;
    }

    /**
     * What a web page shown by the actor needs to call the backend as this user: the session,
     * the user, the language, the backend's address and the actor.
     */
    @Nonnull
    public String getSessionFromNativeJson(@Nonnull BaseNavigationActor actor) {
        JsonObject json = new JsonObject();
        if (AuthenticationManager.isInitialized()) {
            json.addProperty("sessionId", AuthenticationManager.getInstance().getSessionId());
            json.addProperty("userId", AuthenticationManager.getInstance().getUserId());
        }
        json.addProperty("language", getSelectedLanguage());
        json.addProperty("serviceUrl", GarnetecServiceClient.getServiceUrl());
        json.addProperty("actor", actor.getClass().getSimpleName());
        return json.toString();
    }
}
