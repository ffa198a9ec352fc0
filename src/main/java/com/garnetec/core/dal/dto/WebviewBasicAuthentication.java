package com.garnetec.core.dal.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Credentials the user entered for an HTTP basic authentication challenge (host and realm) met
 * in the web browser, with the time they were saved.
 */
public class WebviewBasicAuthentication extends RealmObject {
    @PrimaryKey
    private String compoundKey;
    private String host;
    private String basicRealm;
    private String pageUrl;
    private String userName;
    private String password;
    private Long updateTime;
}
