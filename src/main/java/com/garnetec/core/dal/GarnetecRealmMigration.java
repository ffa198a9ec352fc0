/*
 * Upgrades the app's on-device Realm database schema, one version at a time, from the layout a
 * stored file was written with to the current layout. migrate is a single ladder of blocks, each
 * keyed on one version number. A block edits the schema for its step and then increments the local
 * oldVersion, so a file at version N falls through every later block in order within one call.
 * Steps create classes; add, rename, retype or drop fields; add indexes; and rewrite row values
 * through transform callbacks, with addNormalizedField supplying lowercase copies of text fields.
 * Many steps also register item types with CollectionManager or ask onboarding and profile
 * components to clear cached state, often only when the matching field or class is actually new.
 */
package com.garnetec.core.dal;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Realm calls migrate when it opens a database whose stored schema version is older than the
 * configured one. The class keeps no fields of its own, so each call works only on the
 * DynamicRealm it is handed.
 */
public class GarnetecRealmMigration implements RealmMigration {

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    // Every step edits this one schema handle. Changes made by an earlier block are visible to
    // later ones in the same call, which is how a later step finds a class or field an earlier
    // step created.
    final RealmSchema schema = realm.getSchema();

    if (oldVersion == 0) {
      // added refs and default nullable value
      final RealmObjectSchema dataSettings = schema.get("DataSettings");
      if (!dataSettings.hasField("refs")) {
        // Adding the field as REQUIRED and then calling setNullable leaves refs as a nullable
        // String column. The hasField guard skips both calls when the column is already present.
        dataSettings.addField("refs", String.class, FieldAttribute.REQUIRED);
        dataSettings.setNullable("refs", true);
      }
      // Advancing the local counter is what lets the next block, which tests for version 1, run in
      // the same call.
      oldVersion++;
    }

    if (oldVersion == 1) {
      // rename fields
      final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
      // The hasField guards let this step run against a schema where a rename already happened.
      // Renamed fields keep their stored values under the new names.
      if (videoCatalogItem.hasField("description"))
        videoCatalogItem.renameField("description", "subtitle");
      if (videoCatalogItem.hasField("thumbnailUrl"))
        videoCatalogItem.renameField("thumbnailUrl", "imageUrl");

      oldVersion++;
    }

    if (oldVersion == 2) {
      // added NewsCatalogItem
      if (!schema.contains("NewsCatalogItem")) {
        // Created only when the class is absent. compoundKey, not id, is the primary key, and
        // orderIndex is a boxed Integer, so it can hold null.
        schema.create("NewsCatalogItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField("subtitle", String.class)
            .addField("description", String.class)
            .addField("imageUrl", String.class)
            .addField("publishedAt", String.class)
            .addField("orderIndex", Integer.class);
      }
      oldVersion++;
    }

    if (oldVersion == 3) {
      // added PhotoCatalogItem
      if (!schema.contains("PhotoCatalogItem")) {
        schema.create("PhotoCatalogItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("parentId", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField("subtitle", String.class)
            .addField("url", String.class)
            .addField("publishedAt", String.class)
            .addField("orderIndex", Integer.class);
      }
      oldVersion++;
    }

    if (oldVersion == 4) {
      // added EventCatalogItem
      if (!schema.contains("EventCatalogItem")) {
        // beginAt and endAt start here as Strings. The version 51 step drops and re-adds them as
        // Dates, and removes participantsIds at the same time.
        schema.create("EventCatalogItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField("beginAt", String.class)
            .addField("endAt", String.class)
            .addField("description", String.class)
            .addField("areaId", String.class)
            .addField("participantsIds", String.class)
            .addField("tagsIds", String.class)
            .addField("parentId", String.class)
            .addField("orderIndex", Integer.class);
      }
      // added TagItem
      if (!schema.contains("TagItem")) {
        // TagItem must exist before the version 22 step, which builds SelectedTagsInfo with a list
        // linking to it.
        schema.create("TagItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField("color", String.class)
            .addField("orderIndex", Integer.class);
      }
      // added AreaCatalogItem
      if (!schema.contains("AreaCatalogItem")) {
        // Same common bookkeeping columns as the other catalog classes, plus address and
        // coordinates kept as plain Strings.
        schema.create("AreaCatalogItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField("description", String.class)
            .addField("parentId", String.class)
            .addField("address", String.class)
            .addField("coordinates", String.class)
            .addField("orderIndex", Integer.class);
      }
      // Repeats the renames of the version 1 step. For a file that already passed that step,
      // description and thumbnailUrl are gone, so both guards fail and nothing changes.
      final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
      if (videoCatalogItem.hasField("description"))
        videoCatalogItem.renameField("description", "subtitle");
      if (videoCatalogItem.hasField("thumbnailUrl"))
        videoCatalogItem.renameField("thumbnailUrl", "imageUrl");

      // added MessageItem
      if (!schema.contains("MessageItem")) {
        // This first MessageItem declares userId and type as primitive int, which Realm stores as
        // non-nullable. The whole class is dropped and rebuilt, keyed by id instead of
        // compoundKey, in the version 23 step.
        schema.create("MessageItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("message", String.class)
            .addField("roomId", String.class)
            .addField("localId", String.class)
            .addField("userId", int.class)
            .addField("type", int.class);
      }
      oldVersion++;
    }

    if (oldVersion == 5) {
      // added FavoriteItem
      if (!schema.contains("FavoriteItem")) {
        // Beyond the common compoundKey, id, collectionName, externParams, createdAt and updatedAt
        // columns, FavoriteItem holds only objectId at this point. isMandatory is added in the
        // version 25 step.
        schema.create("FavoriteItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("objectId", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 6) {
      // added to UserProfileItem
      final RealmObjectSchema userProfile = schema.get("UserProfileItem");
      if (!userProfile.hasField("photoFileId")) {
        // Each new UserProfileItem column goes through the same REQUIRED-then-setNullable pair and
        // ends nullable. Each column has its own hasField guard, so a file missing only some of
        // them gains only those.
        userProfile.addField("photoFileId", String.class, FieldAttribute.REQUIRED);
        userProfile.setNullable("photoFileId", true);
      }
      if (!userProfile.hasField("company")) {
        userProfile.addField("company", String.class, FieldAttribute.REQUIRED);
        userProfile.setNullable("company", true);
      }
      if (!userProfile.hasField("tagsIds")) {
        userProfile.addField("tagsIds", String.class, FieldAttribute.REQUIRED);
        userProfile.setNullable("tagsIds", true);
      }
      if (!userProfile.hasField("orderIndex")) {
        userProfile.addField("orderIndex", Integer.class, FieldAttribute.REQUIRED);
        userProfile.setNullable("orderIndex", true);
      }

      oldVersion++;
    }

    if (oldVersion == 7) {
      // added to UserProfileItem
      final RealmObjectSchema userProfile = schema.get("UserProfileItem");
      if (!userProfile.hasField("biography")) {
        // biography is added here, dropped in favour of description in the next step and restored
        // in the step after. A file at version 7 therefore ends with biography and no description,
        // and loses any values stored in between.
        userProfile.addField("biography", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 8) {
      // The image field becomes imageFileId on the video, news and photo classes in this one step,
      // and each rename keeps the stored values.
      final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
      if (videoCatalogItem.hasField("imageUrl"))
        videoCatalogItem.renameField("imageUrl", "imageFileId");
      // Converts orderIndex from a non-nullable int into a nullable Integer by copying through a
      // temporary column. A nullable orderIndex_tmp is added, every row's value is copied across,
      // the old column is removed, and the temporary one takes its name. Example: a row with
      // orderIndex 3 gets orderIndex_tmp 3 and then ends with a nullable orderIndex of 3.
      if (videoCatalogItem.hasField("orderIndex") && !videoCatalogItem.isNullable("orderIndex")) {
        videoCatalogItem.addField("orderIndex_tmp", Integer.class);
        videoCatalogItem.transform(new RealmObjectSchema.Function() {
          @Override
          public void apply(DynamicRealmObject obj) {
            // getInt reads the old non-nullable column, so every row has a number to copy and none
            // ends the step holding null.
            obj.setInt("orderIndex_tmp", obj.getInt("orderIndex"));
          }
        });
        videoCatalogItem.removeField("orderIndex");
        videoCatalogItem.renameField("orderIndex_tmp", "orderIndex");
      }

      final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
      if (newsCatalogItem.hasField("imageUrl"))
        newsCatalogItem.renameField("imageUrl", "imageFileId");

      final RealmObjectSchema photoCatalogItem = schema.get("PhotoCatalogItem");
      // A file without PhotoCatalogItem gets a null lookup here and skips the rename.
      if (photoCatalogItem != null && photoCatalogItem.hasField("url"))
        photoCatalogItem.renameField("url", "imageFileId");

      final RealmObjectSchema userProfile = schema.get("UserProfileItem");
      if (!userProfile.hasField("description")) {
        userProfile.addField("description", String.class);
      }
      // removeField drops the biography values with the column; they are not copied into
      // description.
      if (userProfile.hasField("biography")) {
        userProfile.removeField("biography");
      }

      oldVersion++;
    }

    if (oldVersion == 9) {
      // restore biography instead of description
      final RealmObjectSchema userProfile = schema.get("UserProfileItem");
      // Adds biography back as an empty nullable column and drops description, again without
      // carrying any values across.
      if (!userProfile.hasField("biography")) {
        userProfile.addField("biography", String.class);
      }
      if (userProfile.hasField("description")) {
        userProfile.removeField("description");
      }
      oldVersion++;
    }

    if (oldVersion == 10) {
      if (!schema.contains("UserActivityItem")) {
        // Keyed by userId rather than a compoundKey, and lastActivity is created directly as a
        // Date. The version 13 step converts the column only when it finds it still typed as
        // String.
        schema.create("UserActivityItem")
            .addField("userId", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("updatedAt", String.class)
            .addField("lastActivity", Date.class);
      }
      oldVersion++;
    }

    if (oldVersion == 11) {
      // added stringRefs instead of refs
      final RealmObjectSchema dataSettings = schema.get("DataSettings");
      // stringRefs is added nullable, and refs is then removed with its values rather than copied,
      // so every row starts with an empty stringRefs.
      if (!dataSettings.hasField("stringRefs")) {
        dataSettings.addField("stringRefs", String.class, FieldAttribute.REQUIRED);
        dataSettings.setNullable("stringRefs", true);
      }
      if (dataSettings.hasField("refs")) {
        dataSettings.removeField("refs");
      }
      oldVersion++;
    }

    if (oldVersion == 12) {
      // rename stringRefs to refs and add indexes
      final RealmObjectSchema dataSettings = schema.get("DataSettings");
      // Each class lookup in this step is checked for null, so a file lacking one of these classes
      // skips just that part.
      if (dataSettings != null) {
        if (dataSettings.hasField("stringRefs")) {
          // For a file that came through the version 11 step, this turns stringRefs back into refs
          // and keeps its values. The isNullable check then makes sure the resulting column
          // accepts null whichever way it was created.
          dataSettings.renameField("stringRefs", "refs");
        }
        if (!dataSettings.isNullable("refs")) {
          dataSettings.setNullable("refs", true);
        }
        // Indexes on refs and type support lookups by those columns. The hasIndex checks stop a
        // rerun of this step from adding an index twice.
        if (!dataSettings.hasIndex("refs")) {
          dataSettings.addIndex("refs");
        }
        if (!dataSettings.hasIndex("type")) {
          dataSettings.addIndex("type");
        }
      }

      // add indexes
      final RealmObjectSchema eventCatalogItem = schema.get("EventCatalogItem");
      // areaId, participantsIds and parentId get indexes one at a time, each with its own guard,
      // so an already-indexed column is left alone.
      if (eventCatalogItem != null) {
        if (!eventCatalogItem.hasIndex("areaId"))
          eventCatalogItem.addIndex("areaId");
        if (!eventCatalogItem.hasIndex("participantsIds"))
          eventCatalogItem.addIndex("participantsIds");
        if (!eventCatalogItem.hasIndex("parentId"))
          eventCatalogItem.addIndex("parentId");

        // change field parentId to null if it equals to "null"
        eventCatalogItem.transform(new RealmObjectSchema.Function() {
          @Override
          public void apply(DynamicRealmObject obj) {
            String parentId = obj.getString("parentId");
            // The null check comes first, so rows already holding null never reach equals.
            if (parentId != null && parentId.equals("null"))
              obj.set("parentId", null);
          }
        });

        // add normalized fields
        addNormalizedField(eventCatalogItem, "title");
        addNormalizedField(eventCatalogItem, "description");
      }

      // add normalized fields
      final RealmObjectSchema userProfileCollectionItem = schema.get("UserProfileItem");
      if (userProfileCollectionItem != null) {
        // company was added in the version 6 step, so every file reaching this point has a company
        // field to read.
        addNormalizedField(userProfileCollectionItem, "firstName");
        addNormalizedField(userProfileCollectionItem, "lastName");
        addNormalizedField(userProfileCollectionItem, "position");
        addNormalizedField(userProfileCollectionItem, "company");
      }

      // add normalized fields
      final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
      if (newsCatalogItem != null) {
        addNormalizedField(newsCatalogItem, "title");
        addNormalizedField(newsCatalogItem, "subtitle");
        addNormalizedField(newsCatalogItem, "description");
      }

      // add normalized fields
      final RealmObjectSchema photoCatalogItem = schema.get("PhotoCatalogItem");
      if (photoCatalogItem != null) {
        addNormalizedField(photoCatalogItem, "title");
        addNormalizedField(photoCatalogItem, "subtitle");
      }

      // add normalized fields
      final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
      if (videoCatalogItem != null) {
        addNormalizedField(videoCatalogItem, "title");
        addNormalizedField(videoCatalogItem, "subtitle");
      }

      // BaseItem is not created anywhere in this migration, so this only applies when the stored
      // file already has such a class.
      final RealmObjectSchema baseItem = schema.get("BaseItem");
      if (baseItem != null) {
        addNormalizedField(baseItem, "title");
      }

      oldVersion++;
    }

    if (oldVersion == 13) {
      // change lastActivity field from string type to date type
      if (schema.contains("UserActivityItem")) {
        final RealmObjectSchema userActivityItem = schema.get("UserActivityItem");
        // The conversion runs only while lastActivity is still a String column. A UserActivityItem
        // created by the version 10 step already has a Date column and goes straight to the
        // increment.
        if (userActivityItem.hasField("lastActivity")
            && userActivityItem.getFieldType("lastActivity") == RealmFieldType.STRING) {
          // These two guards let the step reuse a lastActivity_tmp that already exists and make
          // sure it can hold the nulls written for rows without a stored time.
          if (!userActivityItem.hasField("lastActivity_tmp")) {
            userActivityItem.addField("lastActivity_tmp", Date.class);
          }
          if (!userActivityItem.isNullable("lastActivity_tmp")) {
            userActivityItem.setNullable("lastActivity_tmp", true);
          }

          userActivityItem.transform(new RealmObjectSchema.Function() {
            @Override
            public void apply(DynamicRealmObject obj) {
              // Rows with a null string get a null date. Any other string is handed to
              // DateUtils.parseDate, and whatever that returns is stored as is.
              String lastActivity = obj.getString("lastActivity");
              obj.setDate("lastActivity_tmp", lastActivity != null ?
                  DateUtils.parseDate(lastActivity) : null);
            }
          });

          // The String column is dropped and the Date column renamed into its place only after
          // every row has been copied, so no value is read from a column that is already gone.
          userActivityItem.removeField("lastActivity");
          userActivityItem.renameField("lastActivity_tmp", "lastActivity");
        }
      }
      oldVersion++;
    }

    if (oldVersion == 14) {
      // added GeneralCatalogItem
      if (!schema.contains("GeneralCatalogItem")) {
        // GeneralCatalogItem is created with companion columns for title, subtitle, groupTitle and
        // description, named through DataBaseItemsUtils.getNormalizedFieldName so they match what
        // addNormalizedField would add. Because the class is new and has no rows, the companions
        // need no transform to fill them. imageUrl is renamed to imageFileId in the version 17
        // step.
        schema.create("GeneralCatalogItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("parentId", String.class)
            .addField("title", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class)
            .addField("subtitle", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("subtitle"), String.class)
            .addField("groupTitle", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("groupTitle"), String.class)
            .addField("imageUrl", String.class)
            .addField("orderIndex", Integer.class)
            .addField("description", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("description"), String.class)
            .addField("childrenViewType", String.class)
            .addField("tagsIds", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 15) {
      // added OnDemandInfo.deleteItems
      if (schema.contains("OnDemandInfo")) {
        final RealmObjectSchema onDemandInfo = schema.get("OnDemandInfo");
        if (!onDemandInfo.hasField("deleteItems")) {
          // The list field links to the OnDemandItemInfo class, looked up from the same schema, so
          // that class must already be present whenever OnDemandInfo is.
          onDemandInfo.addRealmListField("deleteItems", schema.get("OnDemandItemInfo"));
        }
      }
      oldVersion++;
    }

    if (oldVersion == 16) {
      // added conferencesIds to EventCatalogItem
      final RealmObjectSchema eventCatalogItem = schema.get("EventCatalogItem");
      // For each class that exists and lacks conferencesIds, the type is passed to
      // CollectionManager.addRemoveOnStartItemsByType before the column is added. The registration
      // therefore happens only when the column is really new. A String column added this way is
      // already nullable, so the setNullable branch acts only as a guard.
      if (eventCatalogItem != null && !eventCatalogItem.hasField("conferencesIds")) {
        CollectionManager.addRemoveOnStartItemsByType(EventCatalogItem.class);
        eventCatalogItem.addField("conferencesIds", String.class);
        if (!eventCatalogItem.isNullable("conferencesIds"))
          eventCatalogItem.setNullable("conferencesIds", true);
      }
      // added conferencesIds to NewsCatalogItem
      final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
      if (newsCatalogItem != null && !newsCatalogItem.hasField("conferencesIds")) {
        CollectionManager.addRemoveOnStartItemsByType(NewsCatalogItem.class);
        newsCatalogItem.addField("conferencesIds", String.class);
        if (!newsCatalogItem.isNullable("conferencesIds"))
          newsCatalogItem.setNullable("conferencesIds", true);
      }
      // added conferencesIds to VideoCatalogItem
      final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
      if (videoCatalogItem != null && !videoCatalogItem.hasField("conferencesIds")) {
        CollectionManager.addRemoveOnStartItemsByType(VideoCatalogItem.class);
        videoCatalogItem.addField("conferencesIds", String.class);
        if (!videoCatalogItem.isNullable("conferencesIds"))
          videoCatalogItem.setNullable("conferencesIds", true);
      }
      // added conferencesIds to UserProfileItem
      final RealmObjectSchema userProfileCollectionItem = schema.get("UserProfileItem");
      if (userProfileCollectionItem != null && !userProfileCollectionItem.hasField("conferencesIds")) {
        CollectionManager.addRemoveOnStartItemsByType(UserProfileItem.class);
        // UserProfileItem is the one class in this step that also calls
        // UserProfileManager.requestClearCacheUpdateTimeOnInit alongside its registration.
        UserProfileManager.requestClearCacheUpdateTimeOnInit();
        userProfileCollectionItem.addField("conferencesIds", String.class);
        if (!userProfileCollectionItem.isNullable("conferencesIds"))
          userProfileCollectionItem.setNullable("conferencesIds", true);
      }
      // added conferencesIds to GeneralCatalogItem
      final RealmObjectSchema generalCatalogItem = schema.get("GeneralCatalogItem");
      if (generalCatalogItem != null && !generalCatalogItem.hasField("conferencesIds")) {
        CollectionManager.addRemoveOnStartItemsByType(GeneralCatalogItem.class);
        generalCatalogItem.addField("conferencesIds", String.class);
        if (!generalCatalogItem.isNullable("conferencesIds"))
          generalCatalogItem.setNullable("conferencesIds", true);
      }
      // added conferencesIds to PhotoCatalogItem
      final RealmObjectSchema photoCatalogItem = schema.get("PhotoCatalogItem");
      if (photoCatalogItem != null && !photoCatalogItem.hasField("conferencesIds")) {
        CollectionManager.addRemoveOnStartItemsByType(PhotoCatalogItem.class);
        photoCatalogItem.addField("conferencesIds", String.class);
        if (!photoCatalogItem.isNullable("conferencesIds"))
          photoCatalogItem.setNullable("conferencesIds", true);
      }
      oldVersion++;
    }

    if (oldVersion == 17) {
      if (schema.contains("GeneralCatalogItem")) {
        final RealmObjectSchema generalCatalogItem = schema.get("GeneralCatalogItem");
        // The rename needs imageFileId to be free and imageUrl to be present. A file that already
        // has imageFileId keeps any imageUrl column untouched.
        if (!generalCatalogItem.hasField("imageFileId") &&
            generalCatalogItem.hasField("imageUrl")) {
          generalCatalogItem.renameField("imageUrl", "imageFileId");
        }
      }

      oldVersion++;
    }

    if (oldVersion == 18) {
      if (schema.contains("TagItem")) {
        final RealmObjectSchema tagItem = schema.get("TagItem");
        // Registration and the new nullable parentId both sit inside the hasField guard, so a
        // TagItem that already has parentId is not registered again.
        if (!tagItem.hasField("parentId")) {
          CollectionManager.addRemoveOnStartItemsByType(TagItem.class);
          tagItem.addField("parentId", String.class);
          if (!tagItem.isNullable("parentId"))
            tagItem.setNullable("parentId", true);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 19) {
      if (!schema.contains("SocialFeedPostItem")) {
        // ownerId is an Integer while the bookkeeping fields are Strings. conferencesIds is
        // indexed at creation, and the version 20 step adds that index to files whose
        // SocialFeedPostItem lacked it.
        schema.create("SocialFeedPostItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("ownerId", Integer.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("text", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("text"), String.class)
            .addField("conferencesIds", String.class)
            .addIndex("conferencesIds")
            .addField("attachments", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 20) {
      // index for conferencesIds
      if (schema.contains("SocialFeedPostItem")) {
        final RealmObjectSchema socialFeedItem = schema.get("SocialFeedPostItem");
        // Only the index is added here; the column and its values stay as they are until the next
        // step replaces them with groupIds.
        if (!socialFeedItem.hasIndex("conferencesIds"))
          socialFeedItem.addIndex("conferencesIds");
      }
      oldVersion++;
    }

    if (oldVersion == 21) {
      // user group access: replace conferencesIds with indexed groupIds
      if (schema.contains("DataSettings")) {
        final RealmObjectSchema dataSettings = schema.get("DataSettings");
        if (dataSettings.hasField("dependsOnUserRole"))
          dataSettings.removeField("dependsOnUserRole");
        if (!dataSettings.hasField("allowedGroups"))
          dataSettings.addField("allowedGroups", String.class);
        if (!dataSettings.hasField("forbiddenGroups"))
          dataSettings.addField("forbiddenGroups", String.class);
      }
      if (schema.contains("UserProfileItem")) {
        final RealmObjectSchema userProfileCollectionItem = schema.get("UserProfileItem");
        // For each content class, the conferencesIds column from the version 16 step is dropped
        // with its values, and groupIds is added as a nullable, indexed column. The
        // CollectionManager registration runs only inside the groupIds branch, so this step
        // registers each type at most once.
        if (userProfileCollectionItem.hasField("conferencesIds"))
          userProfileCollectionItem.removeField("conferencesIds");
        if (!userProfileCollectionItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(UserProfileItem.class);
          // As in the version 16 step, UserProfileItem is the one class that also asks
          // UserProfileManager to clear its cache update time.
          UserProfileManager.requestClearCacheUpdateTimeOnInit();
          userProfileCollectionItem.addField("groupIds", String.class);
          if (!userProfileCollectionItem.isNullable("groupIds"))
            userProfileCollectionItem.setNullable("groupIds", true);
          if (!userProfileCollectionItem.hasIndex("groupIds"))
            userProfileCollectionItem.addIndex("groupIds");
        }
      }
      if (schema.contains("EventCatalogItem")) {
        final RealmObjectSchema eventCatalogItem = schema.get("EventCatalogItem");
        if (eventCatalogItem.hasField("conferencesIds"))
          eventCatalogItem.removeField("conferencesIds");
        if (!eventCatalogItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(EventCatalogItem.class);
          eventCatalogItem.addField("groupIds", String.class);
          if (!eventCatalogItem.isNullable("groupIds"))
            eventCatalogItem.setNullable("groupIds", true);
          if (!eventCatalogItem.hasIndex("groupIds"))
            eventCatalogItem.addIndex("groupIds");
        }
      }
      if (schema.contains("NewsCatalogItem")) {
        final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
        if (newsCatalogItem.hasField("conferencesIds"))
          newsCatalogItem.removeField("conferencesIds");
        if (!newsCatalogItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(NewsCatalogItem.class);
          newsCatalogItem.addField("groupIds", String.class);
          if (!newsCatalogItem.isNullable("groupIds"))
            newsCatalogItem.setNullable("groupIds", true);
          if (!newsCatalogItem.hasIndex("groupIds"))
            newsCatalogItem.addIndex("groupIds");
        }
      }
      if (schema.contains("PhotoCatalogItem")) {
        final RealmObjectSchema photoCatalogItem = schema.get("PhotoCatalogItem");
        if (photoCatalogItem.hasField("conferencesIds"))
          photoCatalogItem.removeField("conferencesIds");
        if (!photoCatalogItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(PhotoCatalogItem.class);
          photoCatalogItem.addField("groupIds", String.class);
          if (!photoCatalogItem.isNullable("groupIds"))
            photoCatalogItem.setNullable("groupIds", true);
          if (!photoCatalogItem.hasIndex("groupIds"))
            photoCatalogItem.addIndex("groupIds");
        }
      }
      if (schema.contains("VideoCatalogItem")) {
        final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
        if (videoCatalogItem.hasField("conferencesIds"))
          videoCatalogItem.removeField("conferencesIds");
        if (!videoCatalogItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(VideoCatalogItem.class);
          videoCatalogItem.addField("groupIds", String.class);
          if (!videoCatalogItem.isNullable("groupIds"))
            videoCatalogItem.setNullable("groupIds", true);
          if (!videoCatalogItem.hasIndex("groupIds"))
            videoCatalogItem.addIndex("groupIds");
        }
      }
      if (schema.contains("SocialFeedPostItem")) {
        final RealmObjectSchema socialFeedItem = schema.get("SocialFeedPostItem");
        if (socialFeedItem.hasField("conferencesIds"))
          socialFeedItem.removeField("conferencesIds");
        if (!socialFeedItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(SocialFeedPostItem.class);
          socialFeedItem.addField("groupIds", String.class);
          if (!socialFeedItem.isNullable("groupIds"))
            socialFeedItem.setNullable("groupIds", true);
          if (!socialFeedItem.hasIndex("groupIds"))
            socialFeedItem.addIndex("groupIds");
        }
      }

      if (schema.contains("GeneralCatalogItem")) {
        final RealmObjectSchema generalCatalogItem = schema.get("GeneralCatalogItem");
        if (generalCatalogItem.hasField("conferencesIds"))
          generalCatalogItem.removeField("conferencesIds");
        if (!generalCatalogItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(GeneralCatalogItem.class);
          generalCatalogItem.addField("groupIds", String.class);
          if (!generalCatalogItem.isNullable("groupIds"))
            generalCatalogItem.setNullable("groupIds", true);
          if (!generalCatalogItem.hasIndex("groupIds"))
            generalCatalogItem.addIndex("groupIds");
        }
      }

      // TagItem never had conferencesIds, so it only gains the nullable, indexed groupIds column.
      if (schema.contains("TagItem")) {
        final RealmObjectSchema tagItem = schema.get("TagItem");
        if (!tagItem.hasField("groupIds")) {
          CollectionManager.addRemoveOnStartItemsByType(TagItem.class);
          tagItem.addField("groupIds", String.class);
          if (!tagItem.isNullable("groupIds"))
            tagItem.setNullable("groupIds", true);
          if (!tagItem.hasIndex("groupIds"))
            tagItem.addIndex("groupIds");
        }
      }

      oldVersion++;
    }

    if (oldVersion == 22) {
      if (schema.contains("NewsCatalogItem")) {
        final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
        if (!newsCatalogItem.hasField("tagsIds")) {
          // Same REQUIRED-then-setNullable pair as the UserProfileItem columns, so tagsIds ends as
          // a nullable String.
          newsCatalogItem.addField("tagsIds", String.class, FieldAttribute.REQUIRED);
          newsCatalogItem.setNullable("tagsIds", true);
        }
      }
      if (!schema.contains("SelectedTagsInfo")) {
        // SelectedTagsInfo is keyed by actorHash and holds a list linking to TagItem rows.
        // schema.get must therefore find TagItem, which the version 4 step creates.
        schema.create("SelectedTagsInfo")
            .addField("actorHash", String.class, FieldAttribute.PRIMARY_KEY)
            .addRealmListField("tagItems", schema.get("TagItem"));
      }
      oldVersion++;
    }

    // recreate MessageItem and add messenger rooms
    if (oldVersion == 23) {
      // FileAttachment is created first because the rebuilt MessageItem declares a list of it.
      if (!schema.contains("FileAttachment")) {
        schema.create("FileAttachment")
            .addField("fileId", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("type", String.class)
            .addField("imageRatio", Float.class)
            .addField("size", Long.class)
            .addField("name", String.class);
      }

      if (schema.contains("MessageItem")) {
        // The old MessageItem, keyed by compoundKey, is removed together with all of its rows, and
        // its type is registered with CollectionManager. After the removal the check below always
        // finds the class missing and rebuilds it keyed by id.
        schema.remove("MessageItem");
        CollectionManager.addRemoveOnStartItemsByType(MessageItem.class);
      }

      if (!schema.contains("MessageItem")) {
        // userId is a boxed Integer marked REQUIRED, so it is non-nullable, while type, isSeen and
        // the String fields stay nullable.
        schema.create("MessageItem")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("type", Integer.class)
            .addField("userId", Integer.class, FieldAttribute.REQUIRED)
            .addField("roomId", String.class)
            .addField("localId", String.class)
            .addField("message", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("isSeen", Boolean.class)
            .addRealmListField("attachments", schema.get("FileAttachment"));
      }
      if (!schema.contains("MessengerRoomItem")) {
        // MessengerRoomItem comes last because its lastMessage field links to the MessageItem
        // class created just above.
        schema.create("MessengerRoomItem")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("title", String.class)
            .addField("type", String.class)
            .addField("groupId", String.class)
            .addField("ownerId", Integer.class)
            .addField("userId", Integer.class)
            .addField("isMember", Boolean.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("isDeleted", Boolean.class)
            .addField("notifications", Boolean.class)
            .addRealmObjectField("lastMessage", schema.get("MessageItem"));
      }
      oldVersion++;
    }

    if (oldVersion == 24) {
      // Both messaging types are registered whenever this step runs, unlike the steps that
      // register a type only when they actually add a field to it.
      CollectionManager.addRemoveOnStartItemsByType(MessageItem.class);
      CollectionManager.addRemoveOnStartItemsByType(MessengerRoomItem.class);
      if (!schema.contains("LastMessageItem")) {
        // LastMessageItem repeats MessageItem's fields and its FileAttachment list, so a room's
        // last message is stored in a separate class.
        schema.create("LastMessageItem")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("type", Integer.class)
            .addField("userId", Integer.class, FieldAttribute.REQUIRED)
            .addField("roomId", String.class)
            .addField("localId", String.class)
            .addField("message", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("isSeen", Boolean.class)
            .addRealmListField("attachments", schema.get("FileAttachment"));
      }
      if (schema.contains("MessengerRoomItem")) {
        final RealmObjectSchema messengerRoom = schema.get("MessengerRoomItem");
        // lastMessage is dropped and re-added as a link to LastMessageItem, so existing rooms lose
        // their current link instead of having it retargeted. A room class without the field gets
        // none added here.
        if (messengerRoom.hasField("lastMessage")) {
          messengerRoom.removeField("lastMessage");
          messengerRoom.addRealmObjectField("lastMessage", schema.get("LastMessageItem"));
        }
      }
      oldVersion++;
    }

    if (oldVersion == 25) {
      if (schema.contains("FavoriteItem")) {
        final RealmObjectSchema favoriteItem = schema.get("FavoriteItem");
        if (!favoriteItem.hasField("isMandatory")) {
          favoriteItem.addField("isMandatory", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 26) {
      // GeneralCatalogItem is registered whenever this step runs, even when the class is absent.
      // The index has its own guard, so a userProfileIds column that already exists without an
      // index still gets one.
      CollectionManager.addRemoveOnStartItemsByType(GeneralCatalogItem.class);
      if (schema.contains("GeneralCatalogItem")) {
        final RealmObjectSchema generalCatalogItem = schema.get("GeneralCatalogItem");
        if (!generalCatalogItem.hasField("userProfileIds")) {
          generalCatalogItem.addField("userProfileIds", String.class);
        }
        if (!generalCatalogItem.hasIndex("userProfileIds")) {
          generalCatalogItem.addIndex("userProfileIds");
        }
      }
      oldVersion++;
    }

    if (oldVersion == 27) {
      // NewsCatalogItem is registered on every pass through this step, before the schema checks,
      // and gains a nullable attachments String if missing.
      CollectionManager.addRemoveOnStartItemsByType(NewsCatalogItem.class);
      if (schema.contains("NewsCatalogItem")) {
        final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
        if (!newsCatalogItem.hasField("attachments")) {
          newsCatalogItem.addField("attachments", String.class);
        }
      }
      if (!schema.contains("NewsBannerItem")) {
        // NewsBannerItem is created with a normalized title companion and an indexed groupIds
        // column from the start, so it needs no later index step.
        schema.create("NewsBannerItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class)
            .addField("deepLink", String.class)
            .addField("imageFileId", String.class)
            .addField("orderIndex", Integer.class)
            .addField("groupIds", String.class)
            .addIndex("groupIds");
      }
      // FileAttachment gains a nullable url column. The rows already stored by the messaging
      // classes keep their other values and get null here.
      if (schema.contains("FileAttachment")) {
        final RealmObjectSchema fileAttachment = schema.get("FileAttachment");
        if (!fileAttachment.hasField("url")) {
          fileAttachment.addField("url", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 28) {
      if (!schema.contains("NotificationItem")) {
        // NotificationItem is keyed by id, not by a compoundKey, and has none of the
        // collectionName or externParams bookkeeping columns.
        schema.create("NotificationItem")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("isDeleted", Boolean.class)
            .addField("type", String.class)
            .addField("isRead", Boolean.class)
            .addField("data", String.class)
            .addField("title", String.class)
            .addField("body", String.class)
            .addField("deepLink", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 29) {
      // MessengerRoomItem is registered before the schema check and regardless of its outcome.
      // subtitle and membersCount are added as nullable columns.
      CollectionManager.addRemoveOnStartItemsByType(MessengerRoomItem.class);
      if (schema.contains("MessengerRoomItem")) {
        final RealmObjectSchema messengerRoomItem = schema.get("MessengerRoomItem");
        if (!messengerRoomItem.hasField("subtitle")) {
          messengerRoomItem.addField("subtitle", String.class);
        }
        if (!messengerRoomItem.hasField("membersCount")) {
          messengerRoomItem.addField("membersCount", Integer.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 30) {
      // Same edits as the previous step. Its hasField guards mean a file that already ran that
      // step only gets the registration here.
      CollectionManager.addRemoveOnStartItemsByType(MessengerRoomItem.class);
      if (schema.contains("MessengerRoomItem")) {
        final RealmObjectSchema messengerRoomItem = schema.get("MessengerRoomItem");
        if (!messengerRoomItem.hasField("subtitle")) {
          messengerRoomItem.addField("subtitle", String.class);
        }
        if (!messengerRoomItem.hasField("membersCount")) {
          messengerRoomItem.addField("membersCount", Integer.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 31) {
      // unreadCount is added as a nullable Integer, so existing rooms start with null rather than
      // zero.
      CollectionManager.addRemoveOnStartItemsByType(MessengerRoomItem.class);
      if (schema.contains("MessengerRoomItem")) {
        final RealmObjectSchema messengerRoomItem = schema.get("MessengerRoomItem");
        if (!messengerRoomItem.hasField("unreadCount")) {
          messengerRoomItem.addField("unreadCount", Integer.class);
        }
      }
      oldVersion++;
    }

    // add room hidden field, remove isDeleted
    if (oldVersion == 32) {
      // hidden is added as a nullable Boolean and isDeleted is removed with its values; nothing is
      // copied from one to the other.
      CollectionManager.addRemoveOnStartItemsByType(MessengerRoomItem.class);
      if (schema.contains("MessengerRoomItem")) {
        final RealmObjectSchema messengerRoomItem = schema.get("MessengerRoomItem");
        if (!messengerRoomItem.hasField("hidden")) {
          messengerRoomItem.addField("hidden", Boolean.class);
        }
        if (messengerRoomItem.hasField("isDeleted")) {
          messengerRoomItem.removeField("isDeleted");
        }
      }
      oldVersion++;
    }

    if (oldVersion == 33) {
      if (!schema.contains("ObjectReadEvent")) {
        // ObjectReadEvent and ObjectReadInfo are keyed by compoundKey and pair schemaId with
        // objectId. The version 44 step removes both and replaces them with view-based classes.
        schema.create("ObjectReadEvent")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("schemaId", String.class)
            .addField("objectId", String.class)
            .addField("readAction", String.class)
            .addField("eventTime", Date.class)
            .addField("clientKey", String.class);
      }
      if (!schema.contains("ObjectReadInfo")) {
        schema.create("ObjectReadInfo")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("schemaId", String.class)
            .addField("objectId", String.class)
            .addField("readCount", Integer.class)
            .addField("isRead", Boolean.class)
            .addField("updateTime", Date.class);
      }
      oldVersion++;
    }

    if (oldVersion == 34) {
      if (!schema.contains("Installation")) {
        // Installation is keyed by id. UTCTimeOffset is a nullable Float, and channels is kept as
        // a single String.
        schema.create("Installation")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("timeZone", String.class)
            .addField("deviceType", String.class)
            .addField("devicePushToken", String.class)
            .addField("appVersion", String.class)
            .addField("language", String.class)
            .addField("UTCTimeOffset", Float.class)
            .addField("channels", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 35) {
      if (schema.contains("UserProfileItem")) {
        final RealmObjectSchema userProfileItem = schema.get("UserProfileItem");
        // isOnboardingUser and mentorId are added as nullable columns with separate guards.
        if (!userProfileItem.hasField("isOnboardingUser")) {
          userProfileItem.addField("isOnboardingUser", Boolean.class);
        }
        if (!userProfileItem.hasField("mentorId")) {
          userProfileItem.addField("mentorId", String.class);
        }
      }
      if (!schema.contains("OnboardingTaskItem")) {
        // OnboardingTaskItem is created before OnboardingBlockItem because the block's tasks list
        // links to it. beginAt and endAt are Integers here, not Strings or Dates.
        schema.create("OnboardingTaskItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("blockId", String.class)
            .addField("userId", Integer.class)
            .addField("title", String.class)
            .addField("subtitle", String.class)
            .addField("imageFileId", String.class)
            .addField("description", String.class)
            .addField("isRequired", Boolean.class)
            .addField("beginAt", Integer.class)
            .addField("endAt", Integer.class)
            .addField("orderIndex", Integer.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("active", Boolean.class)
            .addField("completed", Boolean.class)
            .addField("isDeleted", Boolean.class)
            .addField("reward", String.class);
      }
      if (!schema.contains("OnboardingBlockItem")) {
        schema.create("OnboardingBlockItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("userId", Integer.class)
            .addField("title", String.class)
            .addField("orderIndex", Integer.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("active", Boolean.class)
            .addField("completed", Boolean.class)
            .addField("icons", String.class)
            .addRealmListField("tasks", schema.get("OnboardingTaskItem"));
      }
      oldVersion++;
    }

    if (oldVersion == 36) {
      // This step changes no schema; it only calls OnboardingTaskListActor.clearCacheOnCreate and
      // advances the counter.
      OnboardingTaskListActor.clearCacheOnCreate();
      oldVersion++;
    }

    if (oldVersion == 37) {
      if (schema.contains("OnboardingBlockItem")) {
        final RealmObjectSchema onboardingBlockItem = schema.get("OnboardingBlockItem");
        if (!onboardingBlockItem.hasField("isDeleted")) {
          // isDeleted is added as a nullable Boolean, so existing blocks start with null.
          onboardingBlockItem.addField("isDeleted", Boolean.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 38) {
      if (schema.contains("OnboardingTaskItem")) {
        final RealmObjectSchema onboardingTaskItem = schema.get("OnboardingTaskItem");
        if (!onboardingTaskItem.hasField("confirmationType")) {
          // confirmationType and confirmationFormId are added independently, each as a nullable
          // String.
          onboardingTaskItem.addField("confirmationType", String.class);
        }
        if (!onboardingTaskItem.hasField("confirmationFormId")) {
          onboardingTaskItem.addField("confirmationFormId", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 39) {
      if (schema.contains("GeneralCatalogItem")) {
        final RealmObjectSchema generalCatalogItem = schema.get("GeneralCatalogItem");
        if (!generalCatalogItem.hasField("deeplink")) {
          // Registration sits inside the hasField guard, so GeneralCatalogItem is registered only
          // when deeplink is actually added.
          CollectionManager.addRemoveOnStartItemsByType(GeneralCatalogItem.class);
          generalCatalogItem.addField("deeplink", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 40) {
      if (!schema.contains("CommentCountInfo")) {
        // CommentCountInfo follows the schemaId plus objectId pattern of the read and view
        // classes, with a nullable count and a Date updateTime.
        schema.create("CommentCountInfo")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("schemaId", String.class)
            .addField("objectId", String.class)
            .addField("count", Integer.class)
            .addField("updateTime", Date.class);
      }
      oldVersion++;
    }

    if (oldVersion == 41) {
      final RealmObjectSchema dataSettings = schema.get("DataSettings");
      // cacheValidPeriod is made nullable only if it exists and is not already nullable;
      // setNullable keeps the stored values.
      if (dataSettings.hasField("cacheValidPeriod") && !dataSettings.isNullable("cacheValidPeriod")) {
        dataSettings.setNullable("cacheValidPeriod", true);
      }
      oldVersion++;
    }

    if (oldVersion == 42) {
      if (!schema.contains("RemovingFromBaseItem")) {
        // RemovingFromBaseItem has only the common bookkeeping columns plus title and its
        // normalized companion.
        schema.create("RemovingFromBaseItem")
            .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("id", String.class)
            .addField("collectionName", String.class)
            .addField("externParams", String.class)
            .addField("createdAt", String.class)
            .addField("updatedAt", String.class)
            .addField("title", String.class)
            .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 43) {
      if (schema.contains("SocialFeedPostItem")) {
        final RealmObjectSchema socialFeedPostItem = schema.get("SocialFeedPostItem");
        // Each type is registered only when its column is new. The NewsCatalogItem edit sits
        // inside the SocialFeedPostItem check, so it runs only for files that have
        // SocialFeedPostItem.
        if (!socialFeedPostItem.hasField("isCommentsUnavailable")) {
          socialFeedPostItem.addField("isCommentsUnavailable", Boolean.class);
          CollectionManager.addRemoveOnStartItemsByType(SocialFeedPostItem.class);
        }
        final RealmObjectSchema newsCatalogItem = schema.get("NewsCatalogItem");
        if (!newsCatalogItem.hasField("isCommentsUnavailable")) {
          newsCatalogItem.addField("isCommentsUnavailable", Boolean.class);
          CollectionManager.addRemoveOnStartItemsByType(NewsCatalogItem.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 44) {
      // replace read events/info with view events/info

      if (schema.contains("ObjectReadEvent")) {
        // ObjectReadEvent and ObjectReadInfo are removed outright with their rows. The new view
        // classes start empty, and nothing is copied between them.
        schema.remove("ObjectReadEvent");
      }

      if (!schema.contains("ObjectViewEvent")) {
        // ObjectViewEvent mirrors ObjectReadEvent, with viewAction in place of readAction. The
        // version 48 step renames viewAction and eventTime.
        schema.create("ObjectViewEvent")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("schemaId", String.class)
                .addField("objectId", String.class)
                .addField("viewAction", String.class)
                .addField("eventTime", Date.class)
                .addField("clientKey", String.class);
      }

      if (schema.contains("ObjectReadInfo")) {
        schema.remove("ObjectReadInfo");
      }

      if (!schema.contains("ObjectViewInfo")) {
        schema.create("ObjectViewInfo")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("schemaId", String.class)
                .addField("objectId", String.class)
                .addField("viewCount", Integer.class)
                .addField("isViewed", Boolean.class)
                .addField("updateTime", Date.class);
      }
      oldVersion++;
    }

    if (oldVersion == 45) {
      if (schema.contains("ObjectViewInfo")) {
        RealmObjectSchema objectViewInfo = schema.get("ObjectViewInfo");
        if (objectViewInfo.hasField("viewCount")) {
          // The rename keeps the stored counts under viewsCount.
          objectViewInfo.renameField("viewCount", "viewsCount");
        }
      }
      oldVersion++;
    }

    if (oldVersion == 46) {
      if (schema.contains("GeneralCatalogItem")) {
        final RealmObjectSchema generalCatalogItem = schema.get("GeneralCatalogItem");
        if (!generalCatalogItem.hasField("iconFileId")) {
          // The column is added before the registration call; both sit inside the same guard, so
          // the order within it does not change which types are registered.
          generalCatalogItem.addField("iconFileId", String.class);
          CollectionManager.addRemoveOnStartItemsByType(GeneralCatalogItem.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 47) {
      if (schema.contains("UserProfileItem")) {
        final RealmObjectSchema userProfileItem = schema.get("UserProfileItem");
        // As in the earlier profile steps, the registration and the UserProfileManager call happen
        // only when relatedUserProfileIds is new.
        if (!userProfileItem.hasField("relatedUserProfileIds")) {
          CollectionManager.addRemoveOnStartItemsByType(UserProfileItem.class);
          UserProfileManager.requestClearCacheUpdateTimeOnInit();
          userProfileItem.addField("relatedUserProfileIds", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 48) {
      if (schema.contains("ObjectViewEvent")) {
        final RealmObjectSchema objectViewEvent = schema.get("ObjectViewEvent");
        if (objectViewEvent.hasField("eventTime")) {
          // Both renames keep their stored values: eventTime becomes dateTime and viewAction
          // becomes viewType.
          objectViewEvent.renameField("eventTime", "dateTime");
        }
        if (objectViewEvent.hasField("viewAction")) {
          objectViewEvent.renameField("viewAction", "viewType");
        }
      }
      oldVersion++;
    }

    if (oldVersion == 49) {
      if (!schema.contains("GembaFeedPostItem")) {
        // GembaFeedPostItem is created with normalized companions for title and area, a Date-typed
        // date, and an indexed groupIds column.
        schema.create("GembaFeedPostItem")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("id", String.class)
                .addField("collectionName", String.class)
                .addField("externParams", String.class)
                .addField("updatedAt", String.class)
                .addField("ownerId", Integer.class)
                .addField("createdAt", String.class)
                .addField("title", String.class)
                .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class)
                .addField("area", String.class)
                .addField(DataBaseItemsUtils.getNormalizedFieldName("area"), String.class)
                .addField("date", Date.class)
                .addField("task", String.class)
                .addField("report", String.class)
                .addField("attachments", String.class)
                .addField("groupIds", String.class)
                .addIndex("groupIds")
                .addField("isCommentsUnavailable", Boolean.class);
      }
      oldVersion++;
    }

    if (oldVersion == 50) {
      if (schema.contains("GembaFeedPostItem")) {
        RealmObjectSchema recordsItem = schema.get("GembaFeedPostItem");
        // GembaFeedPostItem as created in the version 49 step has no text column, so this removal
        // only acts on a file whose class already carried one.
        if (recordsItem.hasField("text")) {
          recordsItem.removeField("text");
        }
      }
      oldVersion++;
    }

    if (oldVersion == 51) {
      if (schema.contains("EventCatalogItem")) {
        final RealmObjectSchema eventCatalogItem = schema.get("EventCatalogItem");
        if (eventCatalogItem != null) {
          // EventCatalogItem is registered whenever the class exists, before any of the field
          // checks below.
          CollectionManager.addRemoveOnStartItemsByType(EventCatalogItem.class);
          if (!eventCatalogItem.hasField("isApproximateTime")) {
            // Each new event column is added as a nullable Boolean or String and starts as null
            // for existing rows.
            eventCatalogItem.addField("isApproximateTime", Boolean.class);
            if (!eventCatalogItem.isNullable("isApproximateTime"))
              eventCatalogItem.setNullable("isApproximateTime", true);
          }
          if (!eventCatalogItem.hasField("promoDescription")) {
            eventCatalogItem.addField("promoDescription", String.class);
            if (!eventCatalogItem.isNullable("promoDescription"))
              eventCatalogItem.setNullable("promoDescription", true);
          }
          if (!eventCatalogItem.hasField("imageFileId")) {
            eventCatalogItem.addField("imageFileId", String.class);
            if (!eventCatalogItem.isNullable("imageFileId"))
              eventCatalogItem.setNullable("imageFileId", true);
          }
          if (!eventCatalogItem.hasField("registrationType")) {
            eventCatalogItem.addField("registrationType", String.class);
            if (!eventCatalogItem.isNullable("registrationType"))
              eventCatalogItem.setNullable("registrationType", true);
          }
          if (!eventCatalogItem.hasField("organizerEmail")) {
            eventCatalogItem.addField("organizerEmail", String.class);
            if (!eventCatalogItem.isNullable("organizerEmail"))
              eventCatalogItem.setNullable("organizerEmail", true);
          }
          if (!eventCatalogItem.hasField("isCanceled")) {
            eventCatalogItem.addField("isCanceled", Boolean.class);
            if (!eventCatalogItem.isNullable("isCanceled"))
              eventCatalogItem.setNullable("isCanceled", true);
          }
          if (!eventCatalogItem.hasField("isCommentsUnavailable")) {
            eventCatalogItem.addField("isCommentsUnavailable", Boolean.class);
            if (!eventCatalogItem.isNullable("isCommentsUnavailable"))
              eventCatalogItem.setNullable("isCommentsUnavailable", true);
          }
          // participantsIds is dropped with its values in the same step that creates the
          // EventMemberships and ParticipantsCacheInfo classes.
          if (eventCatalogItem.hasField("participantsIds")) {
            eventCatalogItem.removeField("participantsIds");
          }
          // beginAt and endAt are dropped and re-added as Date columns. Their old String values
          // are discarded rather than parsed, as the version 13 step does for lastActivity. Files
          // without these columns do not get them here.
          if (eventCatalogItem.hasField("beginAt")) {
            eventCatalogItem.removeField("beginAt");
            eventCatalogItem.addField("beginAt", Date.class);
          }
          if (eventCatalogItem.hasField("endAt")) {
            eventCatalogItem.removeField("endAt");
            eventCatalogItem.addField("endAt", Date.class);
          }
        }
      }
      if (!schema.contains("EventMemberships")) {
        // EventMemberships stores createdAt, updatedAt and cacheUpdatedAt as Dates, unlike the
        // String timestamps of the catalog classes.
        schema.create("EventMemberships")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("id", String.class)
                .addField("createdAt", Date.class)
                .addField("updatedAt", Date.class)
                .addField("isDeleted", Boolean.class)
                .addField("updatedBy", Integer.class)
                .addField("userId", Integer.class)
                .addField("eventObjectId", String.class)
                .addField("eventSchemaId", String.class)
                .addField("status", String.class)
                .addField("type", String.class)
                .addField("cacheUpdatedAt", Date.class);
      }
      if (!schema.contains("ParticipantsCacheInfo")) {
        // ParticipantsCacheInfo first holds participantsIds as a list of Integers. The next step
        // replaces that list with links to UserProfileItem rows.
        schema.create("ParticipantsCacheInfo")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("userId", Integer.class)
                .addField("eventObjectId", String.class)
                .addField("eventSchemaId", String.class)
                .addField("cacheUpdatedAt", Date.class)
                .addRealmListField("participantsIds", Integer.class);
      }
      if (!schema.contains("UserEventsCacheInfo")) {
        // UserEventsCacheInfo keeps eventObjectIds as a primitive list of Strings rather than
        // links to EventCatalogItem.
        schema.create("UserEventsCacheInfo")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("userId", Integer.class)
                .addField("eventSchemaId", String.class)
                .addField("cacheUpdatedAt", Date.class)
                .addRealmListField("eventObjectIds", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 52) {
      if (schema.contains("ParticipantsCacheInfo")) {
        final RealmObjectSchema participantCacheInfo = schema.get("ParticipantsCacheInfo");
        if (participantCacheInfo != null) {
          CollectionManager.addRemoveOnStartItemsByType(ParticipantsCacheInfo.class);
          // The participants list links to UserProfileItem. The old Integer ids are dropped rather
          // than resolved into links, so the list starts empty.
          if (!participantCacheInfo.hasField("participants")) {
            participantCacheInfo.addRealmListField("participants",
                    schema.get("UserProfileItem"));
          }
          if (participantCacheInfo.hasField("participantsIds")) {
            participantCacheInfo.removeField("participantsIds");
          }
        }
      }
      oldVersion++;
    }

    if (oldVersion == 53) {
      if (schema.contains("OnboardingTaskItem")) {
        final RealmObjectSchema onboardingTaskItem = schema.get("OnboardingTaskItem");
        if (onboardingTaskItem != null) {
          // clearCacheOnCreate is called once for each of the two onboarding classes present, so a
          // file with both calls it twice in this step.
          OnboardingTaskListActor.clearCacheOnCreate();
          if (onboardingTaskItem.hasField("reward")) {
            onboardingTaskItem.removeField("reward");
          }
          if (!onboardingTaskItem.hasField("maxRatingPointsCount")) {
            // reward is dropped with its values, and the two rating counts are added as nullable
            // Integers that start as null.
            onboardingTaskItem.addField("maxRatingPointsCount", Integer.class);
            if (!onboardingTaskItem.isNullable("maxRatingPointsCount"))
              onboardingTaskItem.setNullable("maxRatingPointsCount", true);
          }
          if (!onboardingTaskItem.hasField("earnedRatingPointsCount")) {
            onboardingTaskItem.addField("earnedRatingPointsCount", Integer.class);
            if (!onboardingTaskItem.isNullable("earnedRatingPointsCount"))
              onboardingTaskItem.setNullable("earnedRatingPointsCount", true);
          }
        }
      }
      if (schema.contains("OnboardingBlockItem")) {
        final RealmObjectSchema onboardingBlockItem = schema.get("OnboardingBlockItem");
        if (onboardingBlockItem != null) {
          OnboardingTaskListActor.clearCacheOnCreate();
          // icons is removed and subtitle is added as a nullable String; nothing is carried from
          // one to the other.
          if (onboardingBlockItem.hasField("icons")) {
            onboardingBlockItem.removeField("icons");
          }
          if (!onboardingBlockItem.hasField("subtitle")) {
            onboardingBlockItem.addField("subtitle", String.class);
            if (!onboardingBlockItem.isNullable("subtitle"))
              onboardingBlockItem.setNullable("subtitle", true);
          }
        }
      }
      if (!schema.contains("OnboardingPlanItem")) {
        // OnboardingPlanItem is keyed by id and keeps its members as a primitive list of Integer
        // user ids.
        schema.create("OnboardingPlanItem")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("title", String.class)
                .addField("description", String.class)
                .addRealmListField("userIds", Integer.class);
      }
      oldVersion++;
    }

    if (oldVersion == 54) {
      if (schema.contains("PhotoCatalogItem")) {
        final RealmObjectSchema photoCatalogItem = schema.get("PhotoCatalogItem");
        if (photoCatalogItem != null) {
          CollectionManager.addRemoveOnStartItemsByType(PhotoCatalogItem.class);
          if (!photoCatalogItem.hasField("tagsIds")) {
            // tagsIds uses the same REQUIRED-then-setNullable pair as the earlier tagsIds columns
            // and ends as a nullable String.
            photoCatalogItem.addField("tagsIds", String.class, FieldAttribute.REQUIRED);
            photoCatalogItem.setNullable("tagsIds", true);
          }
        }
      }
      if (schema.contains("VideoCatalogItem")) {
        final RealmObjectSchema videoCatalogItem = schema.get("VideoCatalogItem");
        if (videoCatalogItem != null) {
          CollectionManager.addRemoveOnStartItemsByType(VideoCatalogItem.class);
          if (!videoCatalogItem.hasField("tagsIds")) {
            videoCatalogItem.addField("tagsIds", String.class, FieldAttribute.REQUIRED);
            videoCatalogItem.setNullable("tagsIds", true);
          }
        }
      }
      oldVersion++;
    }

    if (oldVersion == 55) {
      if (!schema.contains("AnalyticsEvent")) {
        // AnalyticsEvent is keyed by a field named primaryKey. v is added as a primitive int, so
        // unlike the boxed fields it cannot hold null, while qt, createTime and ev are nullable
        // Longs.
        schema.create("AnalyticsEvent")
                .addField("primaryKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("v", int.class)
                .addField("tid", String.class)
                .addField("uid", String.class)
                .addField("cid", String.class)
                .addField("sr", String.class)
                .addField("an", String.class)
                .addField("av", String.class)
                .addField("ul", String.class)
                .addField("t", String.class)
                .addField("cd", String.class)
                .addField("cd1", String.class)
                .addField("cd2", String.class)
                .addField("cd4", String.class)
                .addField("cd5", String.class)
                .addField("cd6", String.class)
                .addField("ec", String.class)
                .addField("ea", String.class)
                .addField("el", String.class)
                .addField("sc", String.class)
                .addField("qt", Long.class)
                .addField("createTime", Long.class)
                .addField("ev", Long.class);
      }
      oldVersion++;
    }

    if (oldVersion == 56) {
      if (schema.contains("OnboardingBlockItem")) {
        final RealmObjectSchema onboardingBlockItem = schema.get("OnboardingBlockItem");
        if (!onboardingBlockItem.hasField("planId")) {
          // The cache is cleared only when planId is actually added, and before the column is
          // created.
          OnboardingTaskListActor.clearCacheOnCreate();
          onboardingBlockItem.addField("planId", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 57) {
      if (!schema.contains("OnboardingUpdateCacheInfo")) {
        // The cache is cleared only when OnboardingUpdateCacheInfo is missing, just before the
        // class is created.
        OnboardingTaskListActor.clearCacheOnCreate();
        schema.create("OnboardingUpdateCacheInfo")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("userId", Integer.class)
                .addField("planId", String.class)
                .addField("updateDate", String.class);
      }
      oldVersion++;
    }

    if (oldVersion == 58) {
      final RealmObjectSchema dataSettings = schema.get("DataSettings");
      // loadError is added as a nullable Boolean, so existing settings rows start with null.
      if (!dataSettings.hasField("loadError")) {
        dataSettings.addField("loadError", Boolean.class);
      }
      oldVersion++;
    }

    if (oldVersion == 59) {
      if (schema.contains("OnboardingTaskItem")) {
        final RealmObjectSchema onboardingTaskItem = schema.get("OnboardingTaskItem");
        if (!onboardingTaskItem.hasField("planId")) {
          OnboardingTaskListActor.clearCacheOnCreate();
          onboardingTaskItem.addField("planId", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 60) {
      if (schema.contains("OnboardingPlanItem")) {
        final RealmObjectSchema onboardingPlanItem = schema.get("OnboardingPlanItem");
        if (!onboardingPlanItem.hasField("imageFileId")) {
          // imageFileId is added as a nullable String to existing plans.
          onboardingPlanItem.addField("imageFileId", String.class);
        }
      }
      oldVersion++;
    }

    if (oldVersion == 61) {
      if (!schema.contains("WebviewBasicAuthentication")) {
        // WebviewBasicAuthentication is keyed by compoundKey and stores updateTime as a nullable
        // Long.
        schema.create("WebviewBasicAuthentication")
                .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("host", String.class)
                .addField("basicRealm", String.class)
                .addField("pageUrl", String.class)
                .addField("userName", String.class)
                .addField("password", String.class)
                .addField("updateTime", Long.class);
      }
      oldVersion++;
    }

    if (oldVersion == 62) {
      // completed is dropped with its values and replaced by two nullable flags that start as null
      // for existing blocks. The cache is cleared whenever the class exists.
      final RealmObjectSchema onboardingBlockItem = schema.get("OnboardingBlockItem");
      if (onboardingBlockItem != null) {
        OnboardingTaskListActor.clearCacheOnCreate();
        if (onboardingBlockItem.hasField("completed")) {
          onboardingBlockItem.removeField("completed");
        }
        if (!onboardingBlockItem.hasField("allRequiredTasksCompleted")) {
          onboardingBlockItem.addField("allRequiredTasksCompleted", Boolean.class);
          if (!onboardingBlockItem.isNullable("allRequiredTasksCompleted"))
            onboardingBlockItem.setNullable("allRequiredTasksCompleted", true);
        }
        if (!onboardingBlockItem.hasField("allAdditionalTasksCompleted")) {
          onboardingBlockItem.addField("allAdditionalTasksCompleted", Boolean.class);
          if (!onboardingBlockItem.isNullable("allAdditionalTasksCompleted"))
            onboardingBlockItem.setNullable("allAdditionalTasksCompleted", true);
        }
      }
    }
  }

  /**
   * Adds a String companion column for fieldName, named by
   * DataBaseItemsUtils.getNormalizedFieldName, and fills it in every existing row with the
   * lowercase form of that row's value. It does nothing when the companion column already exists,
   * so calling it again on a migrated class neither re-adds nor rewrites anything. fieldName must
   * already be a String field on the class, because each row reads it with getString. Example: a
   * title of "Annual Review" gets a companion value of "annual review".
   */
  private void addNormalizedField(RealmObjectSchema schema, final String fieldName) {
    final String normalizedFieldName = DataBaseItemsUtils.getNormalizedFieldName(fieldName);
    if (!schema.hasField(normalizedFieldName)) {
      schema.addField(normalizedFieldName, String.class).transform(new RealmObjectSchema.Function() {
        @Override
        public void apply(DynamicRealmObject obj) {
          String str = obj.getString(fieldName);
          // Rows whose source value is null are skipped, so their companion keeps the null that a
          // new nullable String column starts with.
          if (str != null) {
            // toLowerCase without a Locale uses the device's default locale, so the stored form
            // follows that locale's case rules.
            String normalizedString = str.toLowerCase();
            obj.set(normalizedFieldName, normalizedString);
          }
        }
      });
    }
  }
}
