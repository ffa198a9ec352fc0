package com.garnetec.core.dal.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * What the server listed for one request of an on-demand collection (the request's full url with
 * its body): the items with their update stamps, the stored items it no longer lists
 * (deleteItems), and when it was asked (updateTime).
 */
public class OnDemandInfo extends RealmObject {
    /**
     * Field name of the primary key for Realm queries.
     */
    public static String REALM_KEY_TITLE = "requestUrl";

    @PrimaryKey
    private String requestUrl;
    private RealmList<OnDemandItemInfo> items;
    private RealmList<OnDemandItemInfo> deleteItems;
    private Date updateTime;

    /**
     * Set when the request failed; never stored.
     */
    @Ignore
    private boolean networkError;

    public OnDemandInfo() {
        items = new RealmList<>();
        deleteItems = new RealmList<>();
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public RealmList<OnDemandItemInfo> getItems() {
        return items;
    }

    public RealmList<OnDemandItemInfo> getDeleteItems() {
        return deleteItems;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }
}
