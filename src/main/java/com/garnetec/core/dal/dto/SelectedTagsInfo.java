package com.garnetec.core.dal.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The filter tags selected in a catalog actor, stored under the actor's hash.
 */
public class SelectedTagsInfo extends RealmObject {
    /**
     * Field name of the primary key for Realm queries.
     */
    public static String REALM_KEY_TITLE = "actorHash";

    @PrimaryKey
    private String actorHash;
    private RealmList<TagItem> tagItems;

    public void setActorHash(String actorHash) {
        this.actorHash = actorHash;
    }

    public RealmList<TagItem> getTagItems() {
        return tagItems;
    }

    /**
     * Copies the tags into the stored list; null stores an empty selection.
     */
    public void setTagItems(@Nullable List<TagItem> tags) {
        tagItems = new RealmList<>();
        if (tags != null) {
            tagItems.addAll(tags);
        }
    }
}
