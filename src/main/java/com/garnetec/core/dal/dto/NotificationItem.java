/*
 * A notification record stored in Realm, whose getters and setters all pass through the
 * realmGet$/realmSet$ accessors at the end. Values derived from the stored type string and the
 * JSON in data (enum type, user id, points amount, profile, icon) are worked out on first use and
 * cached in transient @Ignore fields, so they are never persisted. generatePreparedText builds a
 * styled line from the type, the author's cached profile and localized strings, and stores it in
 * preparedText. getPreparedText only returns that stored line, so it stays null until
 * generatePreparedText has produced text.
 */
package com.garnetec.core.dal.dto;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.garnetec.core.mvna.interfaces.GeneratedSpannableTextShowing;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_NotificationItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import javax.annotation.Nullable;

public class NotificationItem extends RealmObject
        implements GeneratedSpannableTextShowing, com_garnetec_core_dal_dto_NotificationItemRealmProxyInterface {
    
    /**
     * Log tag for the errors that the parsing getters below catch and swallow.
     */
    private static final String TAG = NotificationItem.class.getSimpleName();
    
    /**
     * Constant names must match the stored type string exactly, because getNotificationItemType
     * uses valueOf; any other string maps to unknown.
     */
    public enum NotificationItemType {
        unknown,
        campaign,
        like,
        favorite,
        postLike,
        gembaLike,
        comment,
        points
    }
    
    /**
     * Persisted field names kept as strings for lookups by name; renaming the id or isRead field
     * means changing these too.
     */
    public static String REALM_KEY_TITLE = "id";
    public static String REALM_IS_READ_TITLE = "isRead";
    
    @PrimaryKey
    private String id;
    private String createdAt;
    private String updatedAt;
    private Boolean isDeleted;
    private String type;
    private Boolean isRead;
    /**
     * Read through ObjectStringDeserializer when Gson builds the object; the getters below parse
     * this string as a JSON object and read the userId, amount and text keys from it.
     */
    @JsonAdapter(ObjectStringDeserializer.class)
    private String data;
    private String title;
    private String body;
    
    private String deepLink;
    
    @Ignore
    private transient NotificationItemType notificationItemType;
    @Ignore
    private transient UserProfileItem userProfile;
    @Ignore
    private transient Integer userProfileId;
    
    /**
     * Set only by generatePreparedText; it may hold null when the type produces no text.
     */
    @Ignore
    private transient SpannableString preparedText;
    
    @Ignore
    private transient Integer imageResource;
    @Ignore
    private transient Integer pointsAmount;
    
    
    /**
     * When the instance is a Realm proxy, its object context is attached before any accessor is
     * used.
     */
    public NotificationItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    
    public String getId() {
        return realmGet$id();
    }
    
    public void setId(String id) {
        realmSet$id(id);
    }
    
    public String getCreatedAt() {
        return realmGet$createdAt();
    }
    
    /**
     * Any parse exception, including a null createdAt, is logged and the result falls back to
     * Date(0), the epoch, instead of throwing.
     */
    public Date getCreatedAtDate() {
        Date res = new Date(0);
        try {
            res = DateUtils.parseDate(getCreatedAt());
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        return res;
    }
    
    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }
    
    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }
    
    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }
    
    public Boolean getDeleted() {
        return realmGet$isDeleted();
    }
    
    public void setDeleted(Boolean deleted) {
        realmSet$isDeleted(deleted);
    }
    
    public String getType() {
        return realmGet$type();
    }
    
    public void setType(String type) {
        realmSet$type(type);
    }
    
    /**
     * valueOf throws on a null type or an unknown name; both cases are caught and cached as
     * unknown, so the error is logged once per instance.
     */
    public NotificationItemType getNotificationItemType() {
        if (notificationItemType == null) {
            try {
                notificationItemType = NotificationItemType.valueOf(getType());
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                notificationItemType = NotificationItemType.unknown;
            }
        }
        return notificationItemType;
    }
    
    /**
     * Keeps the cached enum and the stored string in step; a null argument throws
     * NullPointerException at toString.
     */
    public void setNotificationItemType(NotificationItemType notificationItemType) {
        this.notificationItemType = notificationItemType;
        realmSet$type(notificationItemType.toString());
    }
    
    public Boolean getRead() {
        return realmGet$isRead();
    }
    
    public void setRead(Boolean read) {
        realmSet$isRead(read);
    }
    
    public String getData() {
        return realmGet$data();
    }
    
    public void setData(String data) {
        realmSet$data(data);
    }
    
    /**
     * A points notification with an amount of zero or less has no title: an amount of -5 returns
     * null, while 10 or a missing amount returns the stored title.
     */
    public String getTitle() {
        if (getNotificationItemType() == NotificationItemType.points
                && getPointsAmount() != null
                && getPointsAmount() <= 0) {
            return null;
        } else {
            return realmGet$title();
        }
    }
    
    public void setTitle(String title) {
        realmSet$title(title);
    }
    
    public String getBody() {
        return realmGet$body();
    }
    
    public void setBody(String body) {
        realmSet$body(body);
    }
    
    public String getDeepLink() {
        return realmGet$deepLink();
    }
    
    public void setDeepLink(String deepLink) {
        realmSet$deepLink(deepLink);
    }
    
    /**
     * The cache lookup runs only when data yields a user id. A null result is not kept, so later
     * calls try the lookup again.
     */
    public UserProfileItem getUserProfile() {
        if (userProfile == null && getUserProfileId() != null) {
            userProfile = UserProfileManager.getInstance().getUserProfileFromCache(getUserProfileId());
        }
        return userProfile;
    }
    
    /**
     * Parses data on each call until a userId is found. A missing key, non-object JSON (which
     * fails the JsonObject cast) or a non-numeric value leaves it null after logging.
     */
    @Nullable
    public Integer getUserProfileId() {
        if (userProfileId == null) {
            if (getData() != null && !getData().isEmpty()) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject dataJson = (JsonObject) parser.parse(getData());
                    if (dataJson.has("userId")) {
                        userProfileId = dataJson.get("userId").getAsInt();
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return userProfileId;
    }
    
    @Override
    @Nullable
    public SpannableString getPreparedText() {
        return preparedText;
    }
    
    @Override
    public SpannableString generatePreparedText(Context context) {
        // Without a profile, only campaign and points go on, with an empty author name. Every
        // other type returns an empty span and leaves preparedText untouched.
        UserProfileItem userProfile = getUserProfile();
        String authorName;
        if (userProfile == null) {
            if (getNotificationItemType() == NotificationItemType.campaign
                    || getNotificationItemType() == NotificationItemType.points) {
                authorName = "";
            } else {
                return new SpannableString("");
            }
        } else {
            authorName = userProfile.getNameText();
        }
        
        String actionText = null;
        String pointsText = null;
        // campaign and unknown match no case, so both texts stay null and preparedText ends up
        // null; gembaLike uses the same text key as postLike.
        switch (getNotificationItemType()) {
            case like: {
                actionText = authorName + " "
                        + LocalizationManager.getClassLocalizedString(NotificationsListActor.class,
                        "LikeNotificationText");
                break;
            }
            case favorite: {
                actionText = authorName + " "
                        + LocalizationManager.getClassLocalizedString(NotificationsListActor.class,
                        "FavoritesNotificationText");
                break;
            }
            case postLike: {
                actionText = authorName + " "
                        + LocalizationManager.getClassLocalizedString(NotificationsListActor.class,
                        "PostLikeNotificationText");
                break;
            }
            case gembaLike: {
                actionText = authorName + " "
                        + LocalizationManager.getClassLocalizedString(NotificationsListActor.class,
                        "PostLikeNotificationText");
                break;
            }
            case comment: {
                actionText = authorName + " "
                        + LocalizationManager.getClassLocalizedString(NotificationsListActor.class,
                        "PostCommentNotificationText");
                break;
            }
            case points: {
                final Integer amount = getPointsAmount();
                // A points notification with no amount in data produces no text.
                if (amount != null) {
                    // the grammatical form depends on the last two digits of the amount
                    final String pl;
                    int absolute = Math.abs(amount);
                    int lastTwoDigits = absolute % 100;
                    int lastDigit = lastTwoDigits % 10;
                    // Worked cases: 112 ends in 12, so Plural; 23 ends in 3, so Genitive; 21 ends
                    // in 1, so Nominative; 25 and 0 fall through to Plural.
                    if (lastTwoDigits >= 10 && lastTwoDigits <= 20) {
                        pl = "Plural";
                    } else if (lastDigit > 1 && lastDigit < 5) {
                        pl = "Genitive";
                    } else if (lastDigit == 1) {
                        pl = "Nominative";
                    } else {
                        pl = "Plural";
                    }
                    
                    // The sign picks the accrued or charged text, and only the magnitude is
                    // printed. For -3 the line is the charged text in Genitive form, then 3, then
                    // Point in Genitive form.
                    String pointsString = LocalizationManager.getClassLocalizedString(NotificationsListActor.class,
                            (amount >= 0 ?"AccruedPointsNotificationText" : "ChargedPointsNotificationText"), pl) + " "
                            + (amount >= 0 ? amount : amount * -1) + " "
                            + LocalizationManager.getClassLocalizedString(NotificationsListActor.class, "Point", pl);
                    pointsText = pointsString;
                }
                break;
            }
        }
        
        // actionText is only set when a profile exists, so authorName is a real name here. With a
        // four-letter name, the first two spans cover 0 to 4 and the last two start at 5, skipping
        // the joining space.
        if (actionText != null) {
            preparedText = new SpannableString(actionText);
            preparedText.setSpan(new TextAppearanceSpan(context, R.style.GarnetecBaseTheme_TextView_Roboto_Medium), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            preparedText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nla_item_spannable_title_name_color)), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            preparedText.setSpan(new TextAppearanceSpan(context, R.style.GarnetecBaseTheme_TextView_Roboto), authorName.length() + 1, actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            preparedText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nla_item_spannable_title_text_color)), authorName.length() + 1, actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (pointsText != null) {
            // Points text gets no spans, so it shows in the view's default style.
            preparedText = new SpannableString(pointsText);
        } else {
            preparedText = null;
        }
        
        return preparedText;
    }
    
    /**
     * Returns an empty string when data is absent, unparsable or lacks text. The result is not
     * cached, so each call parses data again.
     */
    public String getCommentText() {
        String res = "";
        if (getData() != null && !getData().isEmpty()) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject dataJson = (JsonObject) parser.parse(getData());
                if (dataJson.has("text")) {
                    res = dataJson.get("text").getAsString();
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return res;
    }
    
    /**
     * Same parse-and-cache pattern as getUserProfileId, reading the amount key; it stays null and
     * is retried while the key is missing or invalid.
     */
    @Nullable
    private Integer getPointsAmount() {
        if (pointsAmount == null) {
            if (getData() != null && !getData().isEmpty()) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject dataJson = (JsonObject) parser.parse(getData());
                    if (dataJson.has("amount")) {
                        pointsAmount = dataJson.get("amount").getAsInt();
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return pointsAmount;
    }
    
    /**
     * Only points notifications get an icon, plus for an amount of zero or more and minus for a
     * negative one. Other types, or points with no amount, return 0, and since 0 is not cached the
     * switch runs again on the next call.
     */
    public int getImageResource() {
        if (imageResource == null) {
            switch (getNotificationItemType()) {
                case points: {
                    if (getPointsAmount() != null) {
                        imageResource = getPointsAmount() >= 0 ? R.drawable.ic_notification_points_plus : R.drawable.ic_notification_points_minus;
                    }
                    break;
                }
            }
        }
        return imageResource != null ? imageResource : 0;
    }
    
    /**
     * On an unmanaged object these accessors read and write the plain fields; Realm proxies
     * override them to reach stored data.
     */
    @Override
    public String realmGet$body() {
        return body;
    }
    
    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }
    
    @Override
    public String realmGet$data() {
        return data;
    }
    
    @Override
    public String realmGet$deepLink() {
        return deepLink;
    }
    
    @Override
    public String realmGet$id() {
        return id;
    }
    
    @Override
    public Boolean realmGet$isDeleted() {
        return isDeleted;
    }
    
    @Override
    public Boolean realmGet$isRead() {
        return isRead;
    }
    
    @Override
    public String realmGet$title() {
        return title;
    }
    
    @Override
    public String realmGet$type() {
        return type;
    }
    
    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }
    
    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }
    
    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }
    
    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }
    
    @Override
    public void realmSet$deepLink(String deepLink) {
        this.deepLink = deepLink;
    }
    
    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
    
    @Override
    public void realmSet$isDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
    
    @Override
    public void realmSet$isRead(Boolean isRead) {
        this.isRead = isRead;
    }
    
    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
    
    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
    
    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
