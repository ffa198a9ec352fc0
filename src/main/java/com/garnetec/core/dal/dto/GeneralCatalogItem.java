/*
 * Caches one entry of a general catalog in Realm as an item of a collection, keyed by a compound
 * of id and collection name that setId and setCollectionName rebuild. Entries point to their
 * parent through parentId. The nested ChildrenViewTypes turns the stored childrenViewType text
 * into a row layout for the entry's children, falling back to noIcon for missing or unknown text.
 * Tag, group and profile ids are stored as JSON array text. getUserProfiles decodes the profile
 * ids and hands them to UserProfileManager. The class also implements the catalog view's recycler
 * item type, so entries can be bound directly as list rows.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.mvna.actorviews.GeneralCatalogActorView;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An entry of a general catalog: a tree of items linked by parentId, each shown as a row or tile
 * and opened as a page or through its deeplink. childrenViewType says how its children are listed.
 */
public class GeneralCatalogItem extends RealmObject implements DataBaseItem<GeneralCatalogItem>,
        GeneralCatalogActorView.GeneralCatalogRecyclerViewItem {
    /**
     * Match the names of the title, subtitle and description fields, so code can refer to them by
     * name.
     */
    public static String TITLE_FIELD = "title";
    public static String SUBTITLE_FIELD = "subtitle";
    public static String DESCRIPTION_FIELD = "description";

    /**
     * How the children of an item are listed, each with its row layout; hidden lists none.
     */
    public enum ChildrenViewTypes {
        /**
         * Declared first and used as the fallback of getFromString.
         */
        noIcon(R.layout.partial_general_catalog_noicon_item),
        smallIcon(R.layout.partial_general_catalog_smallicon_item),
        icon(R.layout.partial_general_catalog_icon_item),
        image(R.layout.partial_general_catalog_image_item),
        logo(R.layout.partial_general_catalog_logo_item),
        /**
         * Reuses the noIcon layout, so asking a hidden type for its layout still yields a valid
         * resource id.
         */
        hidden(R.layout.partial_general_catalog_noicon_item);

        private final int layoutId;

        ChildrenViewTypes(int layoutId) {
            this.layoutId = layoutId;
        }

        public int getLayoutId() {
            return layoutId;
        }

        /**
         * The type with the given name; null or an unknown name gives noIcon.
         */
        @Nonnull
        public static ChildrenViewTypes getFromString(@Nullable String value) {
            // Exact, case-sensitive name match: "logo" gives logo, while "Logo", null or any other
            // text falls through to noIcon.
            for (ChildrenViewTypes type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return noIcon;
        }
    }

    /**
     * Primary key, written only by generateCompoundKey from id and collection name.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    /**
     * Id of the parent entry, which links entries into a tree.
     */
    private String parentId;
    private String title;
    private String titleNormalized;
    private String subtitle;
    private String subtitleNormalized;
    private String groupTitle;
    private String groupTitleNormalized;
    private String description;
    private String descriptionNormalized;
    private String imageFileId;
    private String iconFileId;
    private Integer orderIndex;
    /**
     * Raw type name from the server; getChildrenViewType converts it on each call.
     */
    private String childrenViewType;
    private String deeplink;
    /**
     * Stored as JSON array text through ArrayStringDeserializer.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    /**
     * Indexed in Realm, which speeds up queries that filter entries by group.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;
    /**
     * Indexed JSON array text of profile ids, decoded by getUserProfiles.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String userProfileIds;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        // Rebuilding the key in both setters keeps it in step whichever is called last.
        id = value;
        generateCompoundKey();
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String value) {
        collectionName = value;
        generateCompoundKey();
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Nonnull
    public GeneralCatalogItem getAsRealmObject() {
        // The class is already the Realm object, so it returns itself.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getParentId() {
        return parentId;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public String getIconFileId() {
        return iconFileId;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getGroupIds() {
        return groupIds;
    }

    @Nonnull
    public ChildrenViewTypes getChildrenViewType() {
        // Never null, because unknown or missing text maps to noIcon.
        return ChildrenViewTypes.getFromString(childrenViewType);
    }

    /**
     * The profiles listed in userProfileIds, fetched through UserProfileManager; null when the
     * item lists none.
     */
    @Nullable
    public List<UserProfileItem> getUserProfiles() {
        // Null or empty text returns null before any parsing.
        if (userProfileIds == null || userProfileIds.isEmpty()) {
            return null;
        }
        // A new Gson decodes the text as a JSON array of strings, for example ["7","12"] gives two
        // ids. Text that is not such an array makes Gson throw.
        String[] ids = new Gson().fromJson(userProfileIds, String[].class);
        // An array that decodes to null or to no ids, such as "[]", also gives null, so each empty
        // case checked here returns null instead of asking the manager.
        return ids == null || ids.length == 0 ? null : UserProfileManager.getInstance().getUserProfiles(ids);
    }
}
