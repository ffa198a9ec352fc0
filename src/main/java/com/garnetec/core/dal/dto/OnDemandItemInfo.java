package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.gson.GsonPostProcessing;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The server's update stamp (updatedAt) of an item of an on-demand collection, and when it was
 * last asked for (updateTime).
 */
public class OnDemandItemInfo extends RealmObject implements GsonPostProcessing.PostProcessable {
    /**
     * Field name of the primary key for Realm queries.
     */
    public static String REALM_KEY_TITLE = "id";

    @PrimaryKey
    private String id;
    private String updatedAt;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * An entry read from the server's list was asked for now.
     */
    @Override
    public void gsonPostProcess() {
        updateTime = new Date();
    }
}
