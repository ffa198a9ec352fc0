/*
 * Configures an in-app web page: URL, kiosk mode, title, session sharing and clearing, file
 * downloads and JavaScript interfaces to attach. Values can come from the constructors, but
 * initParams overrides them with any matching keys from the base class's jsonDictionary.
 * Initialisation succeeds when the JSON has a url or a non-empty url was already set. The native
 * session JSON is fetched from AppConfigurationManager on demand and cached until cleared. A
 * static helper deletes all stored basic-auth credentials.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.WebviewBasicAuthentication;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class WebBrowserActor extends BaseNavigationActor {
    public static final String JSON_URL_KEY = "url";
    public static final String JSON_KIOSK_MODE_KEY = "kioskMode";
    public static final String JSON_TITLE_KEY = "title";
    public static final String JSON_SHARE_SESSION_INFO_KEY = "shareSessionInfo";
    public static final String JSON_CLEAR_SESSION_KEY = "clearSession";
    public static final String JSON_ALLOW_DOWNLOAD_FILES_KEY = "allowDownloadFiles";

    public static final String LOCALIZATION_LOGIN_BUTTON_KEY = "LoginButton";
    public static final String LOCALIZATION_CANCEL_BUTTON_KEY = "CancelButton";
    public static final String LOCALIZATION_USERNAME_KEY = "FieldTitle.Username";
    public static final String LOCALIZATION_PASSWORD_KEY = "FieldTitle.Password";
    public static final String LOCALIZATION_DESCRIPTION_KEY = "Description";
    public static final String LOCALIZATION_BASIC_AUTH_KEY = "BasicAuth";

    private String url;
    private boolean kioskMode;
    private boolean shareSessionInfo;
    private boolean clearSessionInfo = false;
    /**
     * File downloads are allowed unless the JSON or setAllowDownloadFiles turns them off.
     */
    private boolean allowDownloadFiles = true;
    /**
     * Keyed by the interface object, so adding the same object twice keeps only the last name.
     */
    private Map<Object, String> javascriptInterfaceMap = new HashMap<>();

    /**
     * Cached session JSON; reset by clearSessionFromNativeJson so the next getter call fetches it
     * again.
     */
    private String sessionFromNativeJson;

    private String title;

    /**
     * Creates WebBrowserActor instance.
     */
    public WebBrowserActor() {
    }

    /**
     * Creates WebBrowserActor instance.
     * @param url URL to open.
     */
    public WebBrowserActor(@Nonnull String url) {
        this.url = url;
        this.kioskMode = false;
    }

    /**
     * Creates WebBrowserActor instance.
     * @param url URL to open.
     * @param kioskMode Value of kiosk mode.
     */
    public WebBrowserActor(@Nonnull String url, boolean kioskMode) {
        this.url = url;
        this.kioskMode = kioskMode;
    }

    @Override
    protected boolean initParams() {
        super.initParams();
        boolean initializationResult = false;
        // A url key in the JSON replaces any constructor URL and counts as success even if its
        // value is empty.
        if (jsonDictionary.containsKey(JSON_URL_KEY)) {
            url = jsonDictionary.get(JSON_URL_KEY);
            initializationResult = true;
        } else if (url != null && !url.isEmpty()) {
            initializationResult = true;
        }
        if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
            this.title = jsonDictionary.get(JSON_TITLE_KEY);
        }
        // Overrides the constructor's kiosk value; parseBoolean turns anything but "true" (any
        // case) into false.
        if (jsonDictionary.containsKey(JSON_KIOSK_MODE_KEY)) {
            kioskMode = Boolean.parseBoolean(jsonDictionary.get(JSON_KIOSK_MODE_KEY));
        }
        if (jsonDictionary.containsKey(JSON_SHARE_SESSION_INFO_KEY)) {
            this.shareSessionInfo = Boolean.parseBoolean(jsonDictionary.get(JSON_SHARE_SESSION_INFO_KEY));
        }
        if (jsonDictionary.containsKey(JSON_CLEAR_SESSION_KEY)) {
            this.clearSessionInfo = Boolean.parseBoolean(jsonDictionary.get(JSON_CLEAR_SESSION_KEY));
        }
        if (jsonDictionary.containsKey(JSON_ALLOW_DOWNLOAD_FILES_KEY)) {
            this.allowDownloadFiles = Boolean.parseBoolean(jsonDictionary.get(JSON_ALLOW_DOWNLOAD_FILES_KEY));
        }

        return initializationResult;
    }

    @Nonnull
    public String getUrl() {
        return this.url;
    }

    @Nonnull
    public String getTitle() {
        // Replaces a missing title with "" and keeps it, so the getter never returns null.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public boolean isKioskMode() {
        return kioskMode;
    }

    public boolean isShareSessionInfo() {
        return shareSessionInfo;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // A fetch happens only while the cache is null or empty and the configuration manager is
        // initialised; a non-empty result is reused on later calls.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    /**
     * Clears session information
     */
    public void clearSessionFromNativeJson() {
        sessionFromNativeJson = null;
    }

    /**
     * Adds javascript interface into web page.
     * @param object Java interface.
     * @param name Name of interface.
     */
    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaceMap.put(object, name);
    }

    /**
     * Returns the live map, so changes made by a caller affect the interfaces this actor holds.
     */
    public Map<Object, String> getJavascriptInterfaceMap() {
        return javascriptInterfaceMap;
    }

    public boolean isClearSessionInfo() {
        return clearSessionInfo;
    }

    public boolean isAllowDownloadFiles() {
        return allowDownloadFiles;
    }

    public void setAllowDownloadFiles(boolean allowDownloadFiles) {
        this.allowDownloadFiles = allowDownloadFiles;
    }

    /**
     * Clears basic authentication data.
     */
    public static void clearBasicAuthCache() {
        // Static and unconditional: every stored WebviewBasicAuthentication record is deleted, for
        // all instances.
        DataBaseManager dataBaseManager = DataBaseManager.getInstance();
        dataBaseManager.deleteAll(WebviewBasicAuthentication.class);
    }
}
