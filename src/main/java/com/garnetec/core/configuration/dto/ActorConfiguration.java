package com.garnetec.core.configuration.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One screen of the configuration: its id, the simple class name of its navigation actor and
 * the actor's parameters as a JSON string.
 */
public class ActorConfiguration {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("params")
    private String paramsString;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParamsString() {
        return paramsString;
    }

    public void setParamsString(String paramsString) {
        this.paramsString = paramsString;
    }
}
