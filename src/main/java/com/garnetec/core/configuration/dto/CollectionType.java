/*
 * Maps each collection kind to the DataBaseItem subclass that stores its elements. The mapping is
 * used three ways: to build an empty element by reflection, to hand the class to code that expects
 * a Realm object type, and to find the kind from an element's class. Several constants
 * (feedbackMessage, conference and DEFAULT) share Item.class, so the reverse lookup can't tell
 * them apart, and DEFAULT is also what a null kind falls back to.
 */
package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.HtmlPageItem;
import com.garnetec.core.dal.dto.Item;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.utilities.GarnetecLogger;

import io.realm.RealmObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum CollectionType {

    htmlPage {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return HtmlPageItem.class;
        }
    },
    userProfile {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return UserProfileItem.class;
        }
    },
    baseItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return BaseItem.class;
        }
    },
    videoCatalogItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return VideoCatalogItem.class;
        }
    },
    eventCatalogItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return EventCatalogItem.class;
        }
    },
    tag {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return TagItem.class;
        }
    },
    areaCatalogItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return AreaCatalogItem.class;
        }
    },
    photoCatalogItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return PhotoCatalogItem.class;
        }
    },
    newsCatalogItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return NewsCatalogItem.class;
        }
    },
    generalCatalogItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return GeneralCatalogItem.class;
        }
    },
    socialFeedPost {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return SocialFeedPostItem.class;
        }
    },
    newsBannerItem {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return NewsBannerItem.class;
        }
    },
    feedbackMessage {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Item.class;
        }
    },
    conference {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Item.class;
        }
    },
    gembaFeedPost {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return GembaFeedPostItem.class;
        }
    },
    DEFAULT {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Item.class;
        }
    };

    /**
     * Log tag for reflection failures in getObjectInstance.
     */
    private static String TAG = CollectionType.class.getSimpleName();

    /**
     * Each constant overrides this, so every kind has exactly one element class.
     */
    abstract Class<? extends DataBaseItem> getObjectClass();

    /**
     * newInstance needs an accessible no-argument constructor. If it can't create the object, the
     * failure is logged and null is returned, so callers must handle null.
     */
    @Nullable
    public DataBaseItem getObjectInstance() {
        try {
            return getObjectClass().newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            GarnetecLogger.logError(TAG, ex);
            return null;
        }
    }

    /**
     * The cast goes through a raw Class and is unchecked, so nothing here confirms the mapped
     * class really extends RealmObject; a wrong mapping would only fail where the class is later
     * used.
     */
    @Nonnull
    public Class<? extends RealmObject> getObjectType() {
        //noinspection unchecked
        return (Class<? extends RealmObject>) (Class) getObjectClass();
    }

    /**
     * A null kind falls back to DEFAULT and so yields a new Item, or null if that creation fails.
     */
    public static DataBaseItem getObjectInstance(@Nullable CollectionType t) {
        return t != null ? t.getObjectInstance() : CollectionType.DEFAULT.getObjectInstance();
    }

    /**
     * Constants are checked in declaration order, and the first one whose class equals the
     * argument or is a supertype of it wins. So a subclass of a mapped class resolves to that
     * constant. Any class matching conference or DEFAULT also matches feedbackMessage, which comes
     * first, so this lookup never returns those two. It returns null for a null argument or when
     * nothing matches.
     */
    @Nullable
    public static CollectionType getCollectionType(@Nullable Class elementClass) {
        if (elementClass == null) return null;
        for (CollectionType t : CollectionType.values()) {
            if (t.getObjectClass().isAssignableFrom(elementClass)) {
                return t;
            }
        }
        return null;
    }
}
