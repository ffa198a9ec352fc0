package com.garnetec.core.dal.dto;

/**
 * A stored object whose primary key, compoundKey, is built from several of its fields.
 */
public interface CompoundKeyItem {
    /**
     * Rebuilds the key from the fields it is made of.
     */
    void generateCompoundKey();

    String getCompoundKey();
}
