/*
 * Holds one catalog event as a Realm row and serves it to event lists, tag-colour views and
 * comments. Persisted fields keep server values as received, while the @Ignore fields cache values
 * derived on first getter call: parsed DateTimes, formatted time strings, related tags and area
 * loaded through CollectionManager, speakers from EventMembershipsManager, and a combined
 * date-and-area line. Getters treat the literal text "null", empty strings and, for id lists, "[]"
 * as absent. The compound primary key is recomputed whenever the id or collection name is set. A
 * bound status TextView is kept so updateStatus can rebind status text and colour through
 * BindingAdapters.
 */
package com.garnetec.core.dal.dto;

import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogRecyclerViewItem;
import com.garnetec.core.mvna.interfaces.TagColorShowing;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public class EventCatalogItem extends RealmObject implements DataBaseItem<EventCatalogItem>, EventsCatalogRecyclerViewItem, TagColorShowing, CommentingItem {
    @Ignore
    private static final String TAG = EventCatalogItem.class.getSimpleName();
    @Ignore
    private static final String DATE_STRING_FORMAT = "HH:mm";
    @Ignore
    private static final String STRING_EMPTY_ARRAY = "[]";
    @Ignore
    public static final String STRING_NULL_VALUE = "null";
    /**
     * One shared instance turns beginAt and endAt into the text handed to DateUtils.parseDateTime
     * by getBeginAtAsDateTime and getEndAtAsDateTime; it uses the device default time zone, and
     * the pattern writes the zone offset into the text.
     */
    @Ignore
    private static final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");

    /**
     * These strings match the persisted field names declared below, so other code can name the
     * fields as text.
     */
    public static String BEGIN_AT_FIELD = "beginAt";
    public static String END_AT_FIELD = "endAt";
    public static String TITLE_FIELD = "title";
    public static String DESCRIPTION_FIELD = "description";
    public static String AREA_ID_FIELD = "areaId";

    /**
     * Derived from id and collection name by DataBaseItemsUtils; setId and setCollectionName keep
     * it in step, and generateCompoundKey rebuilds it when both were filled without those setters.
     */
    @PrimaryKey
    private String compoundKey;

    private Date beginAt;
    private Date endAt;
    private Integer orderIndex;
    private Boolean isApproximateTime;
    private Boolean isCanceled;
    private Boolean isCommentsUnavailable;
    private String promoDescription;
    private String imageFileId;
    private String registrationType;
    private String organizerEmail;

    @Index private String parentId;
    /**
     * Kept as JSON array text; getTags parses it with Gson into a list of tag ids.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    @Index private String areaId;
    private String descriptionNormalized;
    private String titleNormalized;

    /**
     * Same JSON array text form as tagsIds, with an index for lookups by group.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;

    private String id;
    private String createdAt;
    private String updatedAt;
    private String title;
    private String description;
    private String externParams;
    private String collectionName;

    /**
     * Transient so Gson skips it; it is filled from externParams by DataBaseItemsUtils.
     */
    @Ignore
    private transient HashMap<String, String> externParamsMap;
    /**
     * These caches are filled on the first getter call and are not reset by setBeginAt, setEndAt
     * or setAreaId, so changing a source field after a read leaves the cached value as it was.
     */
    @Ignore
    private String beginAtString;
    @Ignore
    private String endAtString;
    @Ignore
    private String endAtTimeString;
    @Ignore
    private DateTime beginAtDate;
    @Ignore
    private DateTime endAtDate;
    @Ignore
    private AreaCatalogItem area;
    @Ignore
    private List<TagItem> tags;
    @Ignore
    private Integer tagColor;
    @Ignore
    private List<UserProfileItem> speakersProfiles;
    @Ignore
    private String eventTimeAndArea;
    @Ignore
    private String itemStatusString;
    @Ignore
    private Integer itemStatusColor;
    /**
     * Set by the list adapter so updateStatus can redraw the status without a rebind of the whole
     * row.
     */
    @Ignore
    private transient TextView statusTextView;
    /**
     * Public observable so layouts can bind the divider's visibility directly.
     */
    @Ignore
    public transient ObservableBoolean showStatusDivider;

    /**
     * Realm and Gson also build instances through this constructor, and without these two
     * assignments getExternParamsMap and setShowStatusDivider would throw on a null field.
     */
    public EventCatalogItem() {
        externParamsMap = new HashMap<>();
        showStatusDivider = new ObservableBoolean();
    }

    //region DI
    @Nonnull
    public String getCompoundKey(){
        return compoundKey;
    }
    @Nonnull
    public String getExternParams(){
        return externParams;
    }
    public void setExternParamsMap(@Nonnull HashMap<String, String> map){
        externParamsMap = map;
    }
    public void setCompoundKey(@Nonnull String value){
        compoundKey = value;
    }
    /**
     * Needed when id and collectionName were written directly, for example by Gson reflection,
     * since only the setters refresh compoundKey.
     */
    public void generateCompoundKey(){
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }
    public void setExternParams(@Nonnull String value){
        this.externParams =value;
        // The field is assigned first because updateExternParamsMap reads it from this item to
        // rebuild the map.
        DataBaseItemsUtils.updateExternParamsMap(this);
    }
    public void setCollectionName(@Nonnull String value){
        collectionName = value;
        // Recomputed on each change; while id is still unset the helper receives a null id, so set
        // both before relying on the key.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }
    @Nonnull
    public String getUpdatedAt() {
        return updatedAt;
    }
    @Nonnull
    public String getId() {
        return id;
    }
    public void setId(@Nonnull String value){
        id = value;
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }
    @Nonnull
    public String getCollectionName() {
        return collectionName;
    }
    @Nonnull
    public HashMap<String, String> getExternParamsMap() {
        // An empty map triggers a rebuild from externParams, so an item whose parameters yield no
        // entries rebuilds on every call.
        if(externParamsMap.size()==0){
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }
    //endregion

    //region Getters and Setters

    @Nonnull
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(@Nonnull final String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(@Nonnull final String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Nonnull
    public String getTitle() {
        // The server may send the word "null" as text; it is replaced with "" and written back so
        // later reads skip the check.
        if(title==null || title.equals(STRING_NULL_VALUE)){
            title = "";
        }
        return title;
    }

    public void setTitle(@Nonnull final String title) {
        this.title = title;
    }

    @Nullable
    public Date getUpdatedAtDate() {
        // Returns whatever DateUtils.parseDate yields for the raw updatedAt text, so callers must
        // handle null.
        return DateUtils.parseDate(getUpdatedAt());
    }

    @Nonnull
    public String getDescription() {
        if(description==null || description.equals(STRING_NULL_VALUE)){
            description = "";
        }
        return description;
    }

    public void setDescription(@Nonnull final String description) {
        this.description = description;
    }

    @Nullable
    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(final Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Nullable
    public Date getBeginAt() {
        return beginAt;
    }

    @Nullable
    public DateTime getBeginAtAsDateTime() {
        // The cached value is returned once set; a failed parse is logged at info level and leaves
        // the cache null, so the next call tries again.
        if(beginAtDate != null){
            return beginAtDate;
        }
        if(getBeginAt() != null) {
            try {
                // The Date is first formatted to text with the shared server pattern and then
                // parsed back with UTC as the zone.
                beginAtDate = DateUtils.parseDateTime(serverDateFormat.format(getBeginAt()), null, DateTimeZone.UTC, null);
            }catch (Exception ex){
                GarnetecLogger.logInfo(TAG,ex.getLocalizedMessage());
            }
        }
        return beginAtDate;
    }

    public void setBeginAt(@Nonnull final Date beginAt) {
        this.beginAt = beginAt;
    }

    @Nullable
    public Date getEndAt() {
        return endAt;
    }

    @Nullable
    public DateTime getEndAtAsDateTime() {
        if(endAtDate != null){
            return endAtDate;
        }
        if(getEndAt() != null) {
            try {
                endAtDate = DateUtils.parseDateTime(serverDateFormat.format(getEndAt()), null, DateTimeZone.UTC, null);
            }catch (Exception ex){
                GarnetecLogger.logInfo(TAG,ex.getLocalizedMessage());
            }
        }
        return endAtDate;
    }

    public void setEndAt(@Nonnull final Date endAt) {
        this.endAt = endAt;
    }

    /**
     * Constant names must match the raw server strings exactly, since getRegistrationType uses the
     * case-sensitive valueOf; none is the fallback for missing or unknown values.
     */
    public enum RegistrationType {
        open,
        openWithRegistration,
        closedWithRegistrations,
        hidden,
        none
    }

    @Nullable
    public String getAreaId() {
        // Both "null" text and an empty string are stored back as null, so callers test only for
        // null.
        if(areaId!=null && (areaId.equals(STRING_NULL_VALUE) || areaId.isEmpty())){
            areaId = null;
        }
        return areaId;
    }

    public void setAreaId(@Nonnull final String value) {
        this.areaId = value;
    }

    @Nullable
    public String getTagsIds() {
        // "[]" also counts as no tags; an array with inner spaces such as "[ ]" passes this check
        // and is caught after parsing in getTags.
        if(tagsIds!=null && (tagsIds.equals(STRING_NULL_VALUE) || tagsIds.isEmpty() || tagsIds.equals(STRING_EMPTY_ARRAY))){
            tagsIds = null;
        }
        return tagsIds;
    }

    public void setTagsIds(@Nonnull final String value) {
        this.tagsIds = value;
    }


    @Nullable
    public String getGroupIds() {
        if(groupIds!=null && (groupIds.equals(STRING_NULL_VALUE) || groupIds.isEmpty() || groupIds.equals(STRING_EMPTY_ARRAY))){
            groupIds = null;
        }
        return groupIds;
    }

    public void setGroupIds(@Nonnull final String value) {
        this.groupIds = value;
    }

    @Nullable
    public String getParentId() {
        if(parentId!=null && (parentId.equals(STRING_NULL_VALUE) || parentId.isEmpty())){
            parentId = null;
        }
        return parentId;
    }

    public void setParentId(@Nonnull final String value) {
        this.parentId = value;
    }

    @Nullable
    public List<TagItem> getTags(){
        if(tags != null){
            return tags;
        }
        if(getTagsIds()==null){
            return null;
        }

        // For tagsIds ["t1","t2"] this gives the list t1, t2, which becomes the in-query below.
        ArrayList<String> values = new Gson().fromJson(getTagsIds(), new TypeToken<ArrayList<String>>() {}.getType());
        if(values.isEmpty()){
            return null;
        }

        WhereQuery whereQuery = new WhereQuery().in("id", values.toArray(new String[0]));
        // Tags are looked up in this event's collection through the reference field "tagsIds"; the
        // result is cached only when items is non-null, otherwise the query repeats on the next
        // call.
        CollectionItems<TagItem> items = CollectionManager.getRefCollectionItems(
                TagItem.class,
                getCollectionName(),
                "tagsIds",
                whereQuery);
        if(items!=null){
            tags = items.getItems();
        }
        return tags;
    }

    @Nullable
    public AreaCatalogItem getArea() {
        // The first matching area is kept; when none is found area stays null and the lookup runs
        // again on each call.
        if(area == null && getAreaId() != null){
            WhereQuery whereQuery = new WhereQuery().equals("id", getAreaId());
            CollectionItems<AreaCatalogItem> items = CollectionManager.getRefCollectionItems(
                    AreaCatalogItem.class,
                    getCollectionName(),
                    "areaId",
                    whereQuery);
            if(items!=null && items.getItems()!=null && !items.getItems().isEmpty()){
                area =  items.getItems().get(0);
            }
        }
        return area;
    }

    public void setArea(AreaCatalogItem area) {
        this.area = area;
    }

    public String getBeginAtString() {
        if (beginAtString == null && getBeginAt() != null) {
            // Times are printed in GMT, so an instant at 09:30 UTC shows as "09:30" whatever the
            // device zone; the locale comes from the app's selected language.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_STRING_FORMAT, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            beginAtString = sdf.format(getBeginAt());
        }
        return beginAtString;
    }

    public String getEndAtString() {
        if (endAtString == null && getEndAt() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_STRING_FORMAT, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            endAtString = sdf.format(getEndAt());
        }
        return endAtString;
    }

    public String getEndAtTimeString() {
        // The end time is cached only when begin and end fall on the same day of month and are
        // less than one whole day apart, so 10:00 to 18:00 gives "18:00" while 23:00 to 01:00 next
        // day gives null; a null result is re-checked on each call.
        if (endAtTimeString == null && getEndAt() != null && getBeginAt() != null 
                && (getBeginAtAsDateTime() != null && getEndAtAsDateTime() != null) 
                && getBeginAtAsDateTime().get(DateTimeFieldType.dayOfMonth()) == getEndAtAsDateTime().get(DateTimeFieldType.dayOfMonth()) 
                && Days.daysBetween(getBeginAtAsDateTime(), getEndAtAsDateTime()).getDays() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_STRING_FORMAT, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            endAtTimeString = sdf.format(getEndAt());
        }
        return endAtTimeString;
    }

    public Integer getTagColor() {
        if (tagColor != null) {
            return tagColor;
        }
        String tagColorString;
        // Only the first tag's colour is used; if it has none, tagColor stays null and is looked
        // up again next time.
        if (getTags() != null && getTags().size() > 0
                && getTags().get(0).getColor() != null && !getTags().get(0).getColor().isEmpty()) {
            tagColorString = getTags().get(0).getColor();
            tagColor = ColorUtils.parseColor(tagColorString);
        }
        return tagColor;
    }

    public String getTitleNormalized(){
        return titleNormalized;
    }

    public void setTitleNormalized(String titleNormalized) {
        this.titleNormalized = titleNormalized;
    }

    public String getDescriptionNormalized(){
        return descriptionNormalized;
    }

    public void setDescriptionNormalized(String descriptionNormalized) {
        this.descriptionNormalized = descriptionNormalized;
    }

    @Nonnull
    public Boolean getApproximateTime(){
        if(isApproximateTime==null){
            return false;
        }
        return isApproximateTime;
    }

    public void setIsApproximateTime(Boolean isApproximateTime) {
        this.isApproximateTime = isApproximateTime;
    }

    @Nullable
    public String getPromoDescription() {
        return promoDescription;
    }

    public void setPromoDescription(String promoDescription) {
        this.promoDescription = promoDescription;
    }

    @Nullable
    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public String getRegistrationTypeString() {
        return registrationType;
    }

    public RegistrationType getRegistrationType() {
        // Null or empty text gives none without logging; text that matches no constant is logged
        // as an error and also gives none.
        if(getRegistrationTypeString()==null || getRegistrationTypeString().isEmpty()) { return RegistrationType.none; }

        try{
            return RegistrationType.valueOf(getRegistrationTypeString());
        }catch (Exception ex){
            GarnetecLogger.logError(TAG,ex);
        }
        return RegistrationType.none;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    @Nullable
    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public void setOrganizerEmail(String organizerEmail) {
        this.organizerEmail = organizerEmail;
    }

    @Nonnull
    public Boolean getCanceled(){
        if(isCanceled==null){
            return false;
        }
        return isCanceled;
    }

    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public boolean getIsCommentsUnavailable(){
        if(isCommentsUnavailable==null){
            return false;
        }
        return isCommentsUnavailable;
    }

    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        this.isCommentsUnavailable = isCommentsUnavailable;
    }

    @Nullable
    public List<UserProfileItem> getSpeakersProfiles() {
        if(speakersProfiles==null) {
            // Loaded by collection name and event id; a null result leaves the cache empty, so the
            // manager is asked again next call.
            speakersProfiles = EventMembershipsManager.getInstance()
                    .getParticipantsList(getCollectionName(), getId());
        }
        return speakersProfiles;
    }

    public void setSpeakersProfiles(List<UserProfileItem> speakersProfiles) {
        this.speakersProfiles = speakersProfiles;
    }

    public String getEventTimeAndArea(){
        // An empty cached string is regenerated too, so an event with no begin time and no area
        // reruns generation on every read.
        if(eventTimeAndArea== null || eventTimeAndArea.isEmpty()){
            eventTimeAndArea = generateEventTimeAndArea();
        }

        return eventTimeAndArea;
    }

    public void setEventTimeAndArea(String value){
        eventTimeAndArea=value;
    }

    public String getItemStatusString(){
        return itemStatusString;
    }

    public void setItemStatusString(String value){
        itemStatusString=value;
    }

    public Integer getItemStatusColor(){
        return itemStatusColor;
    }

    public void setItemStatusColor(Integer value){
        itemStatusColor=value;
    }

    public void setStatusTextView(TextView value){
        statusTextView=value;
    }

    public TextView getStatusTextView(){
       return statusTextView;
    }

    /**
     * Builds the line shown under the event title from begin, end, approximate-time flag and area
     * title, joined with ", "; begin and end parts appear only when the begin time parses.
     */
    public String generateEventTimeAndArea() {
        StringBuilder builder = new StringBuilder();

        if (getBeginAtAsDateTime() != null ) {
            TimeZone timeZoneGmt = TimeZone.getTimeZone("GMT");
            TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");

            // All three calendars use UTC, so their day, month and year fields line up with the
            // GMT formatters below.
            Calendar nowCalendar = Calendar.getInstance(timeZoneUTC);
            nowCalendar.setTime(new Date());
            nowCalendar.setTimeZone(timeZoneUTC);

            Calendar beginCalendar = Calendar.getInstance(timeZoneUTC);
            beginCalendar.setTime(getBeginAtAsDateTime().toDate());
            beginCalendar.setTimeZone(timeZoneUTC);

            Calendar endCalendar = null;
            if(getEndAtAsDateTime() != null) {
                endCalendar = Calendar.getInstance(timeZoneUTC);
                endCalendar.setTime(getEndAtAsDateTime().toDate());
                endCalendar.setTimeZone(timeZoneUTC);
            }

            String format = "d MMMM yyyy";
            // Begin and end on different days use date-only patterns; otherwise the start also
            // shows HH:mm, so a same-day event reads "d MMMM, HH:mm" followed by "–HH:mm".
            if (endCalendar != null && (endCalendar.get(Calendar.DAY_OF_MONTH) != beginCalendar.get(Calendar.DAY_OF_MONTH)
                    || endCalendar.get(Calendar.MONTH) != beginCalendar.get(Calendar.MONTH))) {
                // The year is printed only when the begin date is not in the current year.
                if (nowCalendar.get(Calendar.YEAR) != beginCalendar.get(Calendar.YEAR)) {
                    format = "d MMMM yyyy";
                } else {
                    format = "d MMMM";
                }
            } else {
                if (nowCalendar.get(Calendar.YEAR) != beginCalendar.get(Calendar.YEAR)) {
                    format = "d MMMM yyyy, HH:mm";
                } else {
                    format = "d MMMM, HH:mm";
                }
            }

            SimpleDateFormat startFormatter = new SimpleDateFormat(format, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            startFormatter.setTimeZone(timeZoneGmt);

            String startDateText = startFormatter.format(beginCalendar.getTime());

            builder.append(startDateText);

            if (endCalendar != null) {
                String divider = " — ";
                // The end part shows only HH:mm after "–" on the same day, "d MMMM" after " — "
                // when it is in the current year, and otherwise reuses the start's pattern; a
                // multi-day event starting in another year and ending this year reads "d MMMM yyyy
                // — d MMMM".
                if (endCalendar.get(Calendar.DAY_OF_MONTH) == beginCalendar.get(Calendar.DAY_OF_MONTH)
                        && endCalendar.get(Calendar.MONTH) == beginCalendar.get(Calendar.MONTH)
                        && endCalendar.get(Calendar.YEAR) == beginCalendar.get(Calendar.YEAR)) {
                    format = "HH:mm";
                    divider = "–";
                } else if (endCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
                    format = "d MMMM";
                }
                SimpleDateFormat endFormatter = new SimpleDateFormat(format, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                endFormatter.setTimeZone(timeZoneGmt);
                String endDateText = endFormatter.format(endCalendar.getTime());
                builder.append(divider);
                builder.append(endDateText);
            }

            // The localized "TimeEstimated" note is added only when a begin time exists, after a
            // comma.
            if (getApproximateTime()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(LocalizationManager.getClassLocalizedString(EventsPageActor.class, new String[]{"TimeEstimated"}));
            }
        }

        // The area title is appended even when no dates were written, and getArea may run a query
        // the first time.
        if (getArea() != null && getArea().getTitle()!=null){
            if(builder.length()>0){
                builder.append(", ");
            }

            builder.append(getArea().getTitle());
        }

        return builder.toString();
    }

    /**
     * Clearing both status fields first makes BindingAdapters compute fresh status text and
     * colour; with no bound view nothing happens.
     */
    public void updateStatus(){
        if(getStatusTextView()!=null) {
            setItemStatusColor(null);
            setItemStatusString(null);
            BindingAdapters.bindEventStatusAndColor(getStatusTextView(), this);
        }
    }

    public void setShowStatusDivider(Boolean value){
        // A null value cannot be unboxed for the observable's primitive setter and throws.
        showStatusDivider.set(value);
    }

    @Nonnull
    public EventCatalogItem getAsRealmObject() {
        // The item is itself the Realm object, so it returns itself without copying.
        return this;
    }

    //endregion
}
