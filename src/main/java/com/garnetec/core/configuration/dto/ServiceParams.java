package com.garnetec.core.configuration.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of one backend service named in the configuration, as a JSON string.
 */
public class ServiceParams {

    @SerializedName("name")
    private String name;

    @SerializedName("params")
    private String paramsString;

    public String getName() {
        return name;
    }

    public String getParamsString() {
        return paramsString;
    }
}
