package com.garnetec.core.dal.dto;

import io.realm.RealmObject;

/**
 * An item of a collection (schemaId = collection name) cached in Realm. Items of different
 * collections may share an id, so the primary key is the compound of id and collection name.
 *
 * @param <T> The Realm class of the item
 */
public interface DataBaseItem<T extends RealmObject> extends CompoundKeyItem {
    String getId();

    /**
     * Sets the id and recomputes the compound key.
     */
    void setId(String id);

    String getCollectionName();

    /**
     * Sets the collection name and recomputes the compound key.
     */
    void setCollectionName(String collectionName);

    /**
     * The server's update stamp of the item, compared as text to find changed items.
     */
    String getUpdatedAt();

    T getAsRealmObject();
}
