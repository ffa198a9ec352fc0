/*
 * Backs an HTML page item. It reads zoom, a message, bar visibility and an optional button
 * definition from its JSON parameters. Once the page item is loaded, it copies the item's title
 * and HTML into fields. It fetches the common CSS and a session JSON lazily and caches them.
 * initParams reports false when the button definition is malformed or lacks its message or icon.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.dto.HtmlPageItem;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Provides the HTML page data for a WebView container.
 * {@link #getPageHtmlBody()} is the page html, {@link #getPageTitle()} its title
 * {@link #getConfigurationCss()} is the current common css
 */
public class HtmlPageActor extends BasePageActor<HtmlPageItem> {
    private static final String TAG = HtmlPageActor.class.getSimpleName();

    public static final String JSON_IS_ZOOM_ENABLED_ID_KEY = "isZoomEnabled";
    public static final String JSON_MESSAGE_ID_KEY = "message";
    public static final String JSON_BUTTON_ID_KEY = "button";
    public static final String JSON_BUTTON_ICON_ID_KEY = "android";
    public static final String JSON_BUTTON_ICON_SECTION_ID_KEY = "icon";
    public static final String JSON_BAR_HIDDEN_ID_KEY = "isBarHidden";
    private static final String BUTTON_MESSAGE_PARAM_ERROR = "Button message parameter not found";
    private static final String BUTTON_ICON_PARAM_ERROR = "Button icon parameter not found";

    private String pageHtmlBody;
    private String pageTitle;
    private String configurationCss;
    private boolean isZoomEnabled = false;
    private String messageFromNative;
    private String buttonMessage;
    private String buttonIcon;
    private String sessionFromNativeJson;
    private boolean barHidden = false;

    public HtmlPageActor() {
        super(HtmlPageItem.class);
    }

    @Override
    protected boolean initParams(){
        // Keys that are absent leave the field defaults in place: zoom off, bar shown, no message
        // or button.
        boolean result = super.initParams();
        if (jsonDictionary.containsKey(JSON_IS_ZOOM_ENABLED_ID_KEY)) {
            // parseBoolean gives false for any value other than "true" (in any case).
            setZoomEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_IS_ZOOM_ENABLED_ID_KEY)));
        }
        if (jsonDictionary.containsKey(JSON_MESSAGE_ID_KEY)) {
            setMessageFromNative(jsonDictionary.get(JSON_MESSAGE_ID_KEY));
        }
        if (jsonDictionary.containsKey(JSON_BAR_HIDDEN_ID_KEY)) {
            setBarHidden(Boolean.parseBoolean(jsonDictionary.get(JSON_BAR_HIDDEN_ID_KEY)));
        }

        // The button value must be a JSON object such as {"message": ..., "icon": {"android":
        // ...}}. Each missing part is logged and makes the result false, but the parts found are
        // still applied. For example, a message with no icon sets buttonMessage and returns false.
        if(jsonDictionary.containsKey(JSON_BUTTON_ID_KEY)){
            try {
                // Text that is not a JSON object throws here; the catch below logs it and returns
                // false.
                JsonObject jsonButton = (new JsonParser()).parse(jsonDictionary.get(JSON_BUTTON_ID_KEY)).getAsJsonObject();

                if (jsonButton.has(JSON_MESSAGE_ID_KEY)) {
                    setButtonMessage(jsonButton.get(JSON_MESSAGE_ID_KEY).getAsString());
                } else {
                    GarnetecLogger.logError(TAG, BUTTON_MESSAGE_PARAM_ERROR);
                    result = false;
                }

                if (jsonButton.has(JSON_BUTTON_ICON_SECTION_ID_KEY)) {
                    // getAsJsonObject throws when icon is not an object; that is caught below as
                    // well.
                    JsonObject jsonIcon = jsonButton.get(JSON_BUTTON_ICON_SECTION_ID_KEY).getAsJsonObject();

                    if (jsonIcon.has(JSON_BUTTON_ICON_ID_KEY)) {
                        setButtonIcon(jsonIcon.get(JSON_BUTTON_ICON_ID_KEY).getAsString());
                    } else {
                        GarnetecLogger.logError(TAG, BUTTON_ICON_PARAM_ERROR);
                        result = false;
                    }
               } else {
                    GarnetecLogger.logError(TAG, BUTTON_ICON_PARAM_ERROR);
                    result = false;
                }

            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                result = false;
            }
        }

        return  result;
    }

    @Override
    protected void loadRelatedData() {
        // With no page item, the previous title and HTML body are kept.
        if (getPageActorItem() != null) {
            setPageTitle(getPageActorItem().getTitle());
            setPageHtmlBody(getPageActorItem().getHtml());
        }
    }

    @Nullable
    public String getPageHtmlBody() {
        return pageHtmlBody;
    }

    public void setPageHtmlBody(@Nullable String pageHtmlBody) {
        this.pageHtmlBody = pageHtmlBody;
    }

    @Nullable
    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(@Nullable String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Nullable
    public String getConfigurationCss() {
        // A null or empty value is fetched again on each call until getCurrentCommonCSS returns
        // non-empty text, which is then cached.
        if (configurationCss == null || configurationCss.isEmpty()){
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        isZoomEnabled = zoomEnabled;
    }

    public void setMessageFromNative(@Nonnull String messageFromNative) {
        this.messageFromNative = messageFromNative;
    }

    @Nullable
    public String getMessageFromNative() {
        return messageFromNative;
    }

    public void setButtonMessage(@Nonnull String buttonMessage) {
        this.buttonMessage = buttonMessage;
    }

    public void setButtonIcon(@Nonnull String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    @Nullable
    public String getButtonMessage() {
        return buttonMessage;
    }

    @Nullable
    public String getButtonIcon() {
        return buttonIcon;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // The session JSON is fetched for this actor only when the cache is null or empty and
        // AppConfigurationManager is initialized; otherwise the current value is returned as is.
        if((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()){
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public void clearSessionFromNativeJson(){
        // Clearing the cache makes the next getSessionFromNativeJson call fetch again.
        sessionFromNativeJson = null;
    }

    public boolean isBarHidden() {
        // False by default; initParams may set it from isBarHidden.
        return barHidden;
    }

    public void setBarHidden(boolean barHidden) {
        this.barHidden = barHidden;
    }
}
