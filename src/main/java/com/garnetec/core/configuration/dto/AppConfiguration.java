package com.garnetec.core.configuration.dto;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The configuration that the backend serves: the app's screens (actors) with the root one, the
 * collections' data settings, the services' settings and the texts of each language.
 */
public class AppConfiguration {

    @SerializedName("version")
    private String version;

    @SerializedName("rootActorId")
    private int rootActorId;

    @SerializedName("actors")
    private List<ActorConfiguration> actors;

    @SerializedName("dataSettings")
    private List<DataSettings> dataSettings;

    @SerializedName("servicesParams")
    private List<ServiceParams> servicesParams;

    @SerializedName("defaultLanguage")
    private String defaultLanguage;

    /**
     * Texts by language code, each a tree of keys (see LocalizationManager).
     */
    @SerializedName("localization")
    private JsonObject localization;

    public String getVersion() {
        return version;
    }

    public int getRootActorId() {
        return rootActorId;
    }

    public List<ActorConfiguration> getActors() {
        return actors;
    }

    public List<DataSettings> getDataSettings() {
        return dataSettings;
    }

    public List<ServiceParams> getServicesParams() {
        return servicesParams;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public JsonObject getLocalization() {
        return localization;
    }
}
