/*
 * Writes a Realm store at schema version 0 by hand, with three classes, one DataSettings row and
 * one VideoCatalogItem row. It then opens the store through DataBaseManager, and the assertions
 * require it to reach SCHEMA_VERSION. They pin down the resulting shape: new, nullable and indexed
 * fields in DataSettings, a VideoCatalogItem without description but with subtitle and
 * imageFileId, and a new WebviewBasicAuthentication class. The DataSettings row is read back
 * afterwards to show its values were kept.
 */
package com.garnetec.core.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarnetecRealmMigrationTest {

    @Test
    public void upgradesAVersion0StoreToTheCurrentShapeKeepingItsData() {
        // Uses the app's store name so that DataBaseManager opens this very file; deleting it
        // first clears anything left by an earlier test.
        RealmConfiguration oldConfiguration = new RealmConfiguration.Builder().name(DataBaseManager.REALM_NAME).schemaVersion(0).build();
        Realm.deleteRealm(oldConfiguration);
        // A DynamicRealm is needed because the version-0 classes do not match the current model
        // classes, which a typed Realm would validate against.
        DynamicRealm old = DynamicRealm.getInstance(oldConfiguration);
        old.beginTransaction();
        old.getSchema().create("DataSettings")
                .addField("collectionName", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("type", String.class)
                .addField("cacheValidPeriod", long.class);
        old.getSchema().create("VideoCatalogItem")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("title", String.class)
                .addField("description", String.class)
                .addField("thumbnailUrl", String.class)
                .addField("orderIndex", int.class);
        old.getSchema().create("UserProfileItem")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("firstName", String.class);
        DynamicRealmObject settings = old.createObject("DataSettings", "videos");
        settings.set("type", "videoCatalogItem");
        // cacheValidPeriod is a plain long here; after migration it must be nullable and still
        // hold 15.
        settings.set("cacheValidPeriod", 15L);
        DynamicRealmObject video = old.createObject("VideoCatalogItem", "v1@videos");
        video.set("title", "Intro");
        video.set("description", "First steps");
        video.set("thumbnailUrl", "img1");
        video.setInt("orderIndex", 4);
        old.commitTransaction();
        old.close();

        // try-with-resources closes the Realm instance when the checks end.
        try (Realm realm = DataBaseManager.getInstance().getRealm()) {
            assertEquals(DataBaseManager.SCHEMA_VERSION, realm.getVersion());
            RealmObjectSchema dataSettings = realm.getSchema().get("DataSettings");
            assertTrue(dataSettings.isNullable("refs"));
            assertTrue(dataSettings.hasIndex("type"));
            assertTrue(dataSettings.isNullable("cacheValidPeriod"));
            assertTrue(dataSettings.hasField("loadError"));
            RealmObjectSchema videoCatalogItem = realm.getSchema().get("VideoCatalogItem");
            assertFalse(videoCatalogItem.hasField("description"));
            assertTrue(videoCatalogItem.isNullable("orderIndex"));
            assertTrue(realm.getSchema().contains("WebviewBasicAuthentication"));

            // The settings keep their values; the videos, whose shape changed, are dropped on
            // start to be loaded again.
            DynamicRealmObject migrated = DynamicRealm.getInstance(oldConfiguration).where("DataSettings").findFirst();
            assertEquals("videos", migrated.getString("collectionName"));
            assertEquals("videoCatalogItem", migrated.getString("type"));
            // The value 15 survives the field's change to a nullable type.
            assertEquals(15, migrated.getInt("cacheValidPeriod"));
            // Both fields exist only after the migration, since the version-0 class had neither.
            assertTrue(videoCatalogItem.hasField("subtitle") && videoCatalogItem.hasField("imageFileId"));
        }
    }
}
