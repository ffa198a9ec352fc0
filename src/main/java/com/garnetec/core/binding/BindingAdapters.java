/*
 * Static adapters that put item, profile and date values onto Android views: backend images
 * through Fresco's SimpleDraweeView or Glide, attachment rows built at bind time, dates in fixed
 * patterns, the event status, like, comment, view and favourite marks read from their managers,
 * and layout sizes and margins. Each adapter works on the view it is given and on the managers it
 * queries. The only state kept between calls is what bindEventStatusAndColor stores on the event
 * item. Private helpers are shared across adapters: rating() serves both like adapters, setDate()
 * the fixed date patterns, authorName() both feed types, and createInitialsIcon() builds the
 * placeholder behind every profile photo.
 */
package com.garnetec.core.binding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.RoundedImageView;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.actorviews.EventsPageActorView;
import com.garnetec.core.mvna.interfaces.TagColorShowing;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.comments.dto.Like;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;

import java.util.Date;
import java.util.List;

/**
 * The binding adapters the generated bindings call: images through Fresco and the backend's image
 * URIs, dates, like / favourite / comment / view counters from their managers, margins and sizes.
 */
public class BindingAdapters {

    /**
     * Radius in pixels for the rounded top corners of the first photo row and the rounded bottom
     * corners of the last one in showAttachments.
     */
    private static final float ROUNDED_CORNER_RADIUS = 16;
    /**
     * Part of the icon size used as the initials' text size when no positive textSize is given: a
     * 100 px icon gets 40 px letters.
     */
    private static final float CIRCLE_ICON_TEXT_SHARE = 0.4f;

    //region images

    /**
     * The backend image of the file, sized to the view; with fill the image covers the view
     * (cropped), with roundAsCircle it is shown in a circle. Hidden without a file.
     */
    public static void setImageId(SimpleDraweeView view, String imageFileId, Boolean fill, Boolean roundAsCircle) {
        // Only visibility depends on the id; the steps below still run for a hidden view, and the
        // null or empty id is passed on to getBackendImageUri.
        view.setVisibility(imageFileId == null || imageFileId.isEmpty() ? View.GONE : View.VISIBLE);
        // An unmeasured view reports width 0, so the screen width is asked for instead: on a 1080
        // px wide screen an unmeasured view requests a 1080 px image. Only the width is passed;
        // the height argument is null.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        // Passing null clears rounding, so a reused view that was a circle before loses it when
        // roundAsCircle is false or null.
        view.getHierarchy().setRoundingParams(Boolean.TRUE.equals(roundAsCircle) ? RoundingParams.asCircle() : null);
        // A null fill counts as false and selects uniform stretching.
        view.setImageURI(GarnetecServiceClient.getBackendImageUri(imageFileId, width, null,
                Boolean.TRUE.equals(fill) ? BackendImageStretch.uniformToFill : BackendImageStretch.uniform));
    }

    public static void setAspectRatio(SimpleDraweeView view, float aspectRatio) {
        view.setAspectRatio(aspectRatio);
    }

    /**
     * The user's photo in a circle; without one, his initials on a circle of the app's accent.
     */
    public static void setUserProfileIcon(SimpleDraweeView view, UserProfileItem profile, float size, float textSize) {
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        // The placeholder is drawn again on every bind; the float size is truncated, so 47.9
        // becomes a 47 px bitmap.
        view.getHierarchy().setPlaceholderImage(createInitialsIcon(view, profile, (int) size, textSize));
        // A null profile sets a null URI, so only the placeholder shows, and with no names it is a
        // plain circle.
        view.setImageURI(profile == null ? null : GarnetecServiceClient.getBackendImageUri(profile.getPhotoFileId(), (int) size, (int) size, BackendImageStretch.uniformToFill));
    }

    public static void setUserProfileIcon(SimpleDraweeView view, Integer userId, float size, float textSize) {
        // Reads only the local store, so this adapter never waits on the network; a null id or a
        // user not yet stored gets the plain-circle placeholder.
        setUserProfileIcon(view, UserProfileManager.getInstance().getUserProfileFromCache(userId), size, textSize);
    }

    public static void setMessageAuthorIcon(SimpleDraweeView view, UserProfileItem authorProfile, float size, float textSize) {
        setUserProfileIcon(view, authorProfile, size, textSize);
    }

    /**
     * The attachment's picture (its local bitmap while uploading) with rounded corners.
     */
    public static void loadImage(RoundedImageView view, FileAttachment attachment, float cornerRadius) {
        // The radius is set even when the attachment is null, so the view keeps it for the next
        // bind.
        view.setCornerRadius(cornerRadius);
        if (attachment == null) {
            // Clears the picture left from an earlier attachment when the view is reused.
            view.setImageDrawable(null);
        } else if (attachment.getImageBitmap() != null) {
            // A local bitmap wins over the backend file, so no request is made while it is
            // present.
            view.setImageBitmap(attachment.getImageBitmap());
        } else {
            // Width and height are both null, so the backend URI carries no size.
            Glide.with(view.getContext()).load(GarnetecServiceClient.getBackendImageUri(attachment.getFileId(), null, null)).into(view);
        }
    }

    /**
     * Posts and incoming messages expose their attachments through different getters; every
     * overload hands the list to showAttachments, and a null item clears the layout.
     */
    public static void bindAttachments(LinearLayout layout, SocialFeedPostItem item, Boolean roundTop, Boolean roundBottom) {
        showAttachments(layout, item == null ? null : item.getAttachmentsList(), roundTop, roundBottom);
    }

    public static void bindAttachments(LinearLayout layout, GembaFeedPostItem item, Boolean roundTop, Boolean roundBottom) {
        showAttachments(layout, item == null ? null : item.getAttachmentsList(), roundTop, roundBottom);
    }

    public static void bindAttachments(LinearLayout layout, IncomingMessageItem item, Boolean roundTop, Boolean roundBottom) {
        showAttachments(layout, item == null ? null : item.getAttachments(), roundTop, roundBottom);
    }

    /**
     * One row per attachment: photos at their aspect ratio (the first / last with rounded top /
     * bottom corners when asked), other files by name; a tap on a file opens it, a tap on a photo
     * goes on to the container (which opens the photo viewer).
     */
    private static void showAttachments(LinearLayout layout, List<FileAttachment> attachments, Boolean roundTop, Boolean roundBottom) {
        // Clearing first keeps the layout in step with the list on every rebind; a null list
        // leaves it empty.
        layout.removeAllViews();
        if (attachments == null) {
            return;
        }
        for (int i = 0; i < attachments.size(); i++) {
            final FileAttachment attachment = attachments.get(i);
            View row;
            // Only photos get an image view; any other type becomes a tappable name.
            if (attachment.getAttachmentType() == FileAttachment.FileAttachmentType.photo) {
                SimpleDraweeView image = new SimpleDraweeView(layout.getContext());
                // With three photos and both flags set, row 0 gets 16 px top corners, row 1 none,
                // and row 2 16 px bottom corners. A single photo is both first and last, so it
                // gets all four corners.
                float top = i == 0 && Boolean.TRUE.equals(roundTop) ? ROUNDED_CORNER_RADIUS : 0;
                float bottom = i == attachments.size() - 1 && Boolean.TRUE.equals(roundBottom) ? ROUNDED_CORNER_RADIUS : 0;
                // The radii are passed as top-left, top-right, bottom-right, bottom-left.
                image.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(top, top, bottom, bottom));
                // A missing, zero or negative ratio falls back to 1, which gives a square row.
                image.setAspectRatio(attachment.getImageRatio() != null && attachment.getImageRatio() > 0 ? attachment.getImageRatio() : 1);
                // Each photo is requested at screen width, whatever width the row finally gets.
                image.setImageURI(GarnetecServiceClient.getBackendImageUri(attachment.getFileId(), layout.getResources().getDisplayMetrics().widthPixels, null));
                row = image;
            } else {
                TextView name = new TextView(layout.getContext());
                name.setText(attachment.getName());
                row = name;
                // The attachment is final, so each row's listener opens the URL of its own file.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlResolver.openUrl(attachment.getUrl());
                    }
                });
            }
            // Every row is full width with wrap-content height, so a photo's height follows from
            // its width and aspect ratio.
            layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    //endregion

    //region texts and dates

    public static void bindAuthorName(TextView view, SocialFeedPostItem item) {
        // A null post or a post without an author profile shows the localized unknown-user title
        // through authorName.
        view.setText(authorName(item == null ? null : item.getAuthorProfile()));
    }

    public static void bindAuthorName(TextView view, GembaFeedPostItem item) {
        view.setText(authorName(item == null ? null : item.getAuthorProfile()));
    }

    /**
     * Shows the text cut to collapsedLines when it runs longer than linesToCollapse (collapsedLines
     * when not given), unless it is to be shown expanded.
     */
    public static void bindExpandingText(final TextView view, String text, final int collapsedLines, final Integer linesToCollapse, Boolean expanded) {
        view.setText(text);
        // Lines are unlimited first, so the posted check counts the whole text, also on a view
        // reused from a collapsed item.
        view.setMaxLines(Integer.MAX_VALUE);
        if (!Boolean.TRUE.equals(expanded)) {
            // Posted because the line count is only known after layout; the check runs after the
            // current pass.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // With collapsedLines 3 and linesToCollapse 5, a 4-line text stays whole and a
                    // 6-line text is cut to 3. Without linesToCollapse, the 4-line text is also
                    // cut to 3.
                    if (view.getLineCount() > (linesToCollapse != null ? linesToCollapse : collapsedLines)) {
                        view.setMaxLines(collapsedLines);
                    }
                }
            });
        }
    }

    /** Day and time, as "12 Mar 14:05". */
    public static void setCommentPublishedDate(TextView view, Date date) {
        setDate(view, date, "d MMM HH:mm");
    }

    /** The full day, as "12 March 2024". */
    public static void setPublishedAtDate(TextView view, Date date) {
        setDate(view, date, "d MMMM yyyy");
    }

    /** Day and time, as "12.03.2024 14:05". */
    public static void setPublishedDate(TextView view, Date date) {
        setDate(view, date, "dd.MM.yyyy HH:mm");
    }

    /** Time passed, as "5 minutes ago", and the full day for a week or more. */
    public static void setSocialPostPublishedDate(TextView view, Date date) {
        // A null date gives empty text; MINUTE_IN_MILLIS makes whole minutes the finest unit, and
        // FORMAT_ABBREV_RELATIVE shortens the unit names.
        view.setText(date == null ? "" : android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE));
    }

    /**
     * The event's status (canceled, finished, or the user's membership) in its colour, worked out
     * once and kept on the item; hidden without one.
     */
    public static void bindEventStatusAndColor(TextView view, EventCatalogItem item) {
        // The view is stored on the item on every bind, before the cached status is checked.
        item.setStatusTextView(view);
        // The status is worked out only while the stored string is null. After that the stored
        // string and colour are reused, so a membership change shows only once the string is null
        // again.
        if (item.getItemStatusString() == null) {
            String status = null;
            int color = R.color.epa_status_gray_color;
            EventMemberships membership = EventMembershipsManager.getInstance().getUserEventMembership(item.getCollectionName(), item.getId());
            // Branch order decides the result: no registration shows nothing even for a canceled
            // event, canceled beats finished, and finished beats any membership. A canceled event
            // that has already ended shows canceled in red.
            if (item.getRegistrationType() == EventCatalogItem.RegistrationType.none) {
                status = "";
            } else if (Boolean.TRUE.equals(item.getCanceled())) {
                status = EventsPageActorView.LOCALIZATION_CANCELED_KEY;
                color = R.color.epa_status_red_color;
            } else if (item.getEndAt() != null && item.getEndAt().before(new Date())) {
                // Finished keeps the default gray.
                status = EventsPageActorView.LOCALIZATION_FINISHED_KEY;
            } else if (membership != null && membership.getStatusType() == EventMemberships.StatusType.pending) {
                status = EventsPageActorView.LOCALIZATION_PENDING_KEY;
            } else if (membership != null && membership.getStatusType() == EventMemberships.StatusType.confirmed) {
                // A confirmed member of an open event reads participating; of any other
                // registration type, confirmed.
                status = item.getRegistrationType() == EventCatalogItem.RegistrationType.open
                        ? EventsPageActorView.LOCALIZATION_PARTICIPATING_KEY : EventsPageActorView.LOCALIZATION_CONFIRMED_KEY;
                color = R.color.epa_status_green_color;
            }
            // Both a null status (no branch matched) and an empty one store an empty string. That
            // string hides the view, and because it is non-null it stops the status being worked
            // out again.
            item.setItemStatusString(status == null || status.isEmpty() ? ""
                    : LocalizationManager.getClassLocalizedString(EventsPageActor.class, EventsPageActorView.LOCALIZATION_STATUS_KEY, status));
            // The colour resource is resolved to a colour value once here and kept on the item.
            item.setItemStatusColor(view.getResources().getColor(color));
        }
        view.setText(item.getItemStatusString());
        view.setTextColor(item.getItemStatusColor());
        // The status string cannot be null at this point: it was either non-null on entry or set
        // just above.
        view.setVisibility(item.getItemStatusString().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static void bindTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    //endregion

    //region counters

    /**
     * The item's like icon in the active colour when the user likes it.
     */
    public static void setLikeItemIcon(ImageView view, DataBaseItem item, BaseNavigationActor actor, int activeColor, int color, Boolean load) {
        RatingsManager.RatingsStats stats = rating(item, load);
        // Missing stats, from a null item or from none being returned, count as not liked.
        view.setColorFilter(stats != null && stats.isLiked() ? activeColor : color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The item's likes count (empty without likes), in the active colour when the user likes it.
     */
    public static void setLikeItemCount(TextView view, DataBaseItem item, BaseNavigationActor actor, int activeColor, int color, Boolean load) {
        RatingsManager.RatingsStats stats = rating(item, load);
        // Zero likes show empty text rather than "0".
        view.setText(stats != null && stats.getLikesCount() > 0 ? String.valueOf(stats.getLikesCount()) : "");
        view.setTextColor(stats != null && stats.isLiked() ? activeColor : color);
    }

    public static void setCommentLikeItemIcon(ImageView view, Like likes, int activeColor, int color, Drawable likedIcon, Drawable icon) {
        // One flag picks both the drawable and its tint; a null Like counts as not liked.
        boolean liked = likes != null && likes.isLiked();
        view.setImageDrawable(liked ? likedIcon : icon);
        view.setColorFilter(liked ? activeColor : color, PorterDuff.Mode.SRC_IN);
    }

    public static void setCommentLikeItemText(TextView view, Like likes, int activeColor, int color) {
        view.setTextColor(likes != null && likes.isLiked() ? activeColor : color);
    }

    /**
     * The item's known number of comments; empty when none or not loaded.
     */
    public static void setCommentsItemCount(TextView view, DataBaseItem item, Boolean load) {
        Integer count = item == null ? null : CommentsManager.getInstance().getCommentsCount(item.getCollectionName(), item.getId());
        // The manager's count is null when not loaded; null and 0 both show empty text.
        view.setText(count != null && count > 0 ? String.valueOf(count) : "");
    }

    /**
     * How many users viewed the item; hidden where views are not shown.
     */
    public static void setObjectReadCount(TextView view, DataBaseItem item, BaseNavigationActor actor, Boolean load) {
        // A null item is checked first, so it hides the view without asking the manager.
        boolean shown = item != null && ObjectViewsManager.getInstance().isShowEnabledForCollection(item.getCollectionName());
        ObjectViewsManager.ViewInfo info = shown ? ObjectViewsManager.getInstance().getViewInfo(item.getCollectionName(), item.getId()) : null;
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        // When views are shown but no view info exists yet, the text is empty.
        view.setText(info != null ? String.valueOf(info.getViewsCount()) : "");
    }

    /**
     * A dot in the accent colour while the user has not viewed the published item.
     */
    public static void setObjectReadIndicator(ImageView view, DataBaseItem item, BaseNavigationActor actor, int accentColor, boolean published) {
        ObjectViewsManager.ViewInfo info = item == null ? null : ObjectViewsManager.getInstance().getViewInfo(item.getCollectionName(), item.getId());
        view.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        // The dot needs all three: published, known view info, and not viewed. Unknown view info
        // hides it.
        view.setVisibility(published && info != null && !info.isViewed() ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the shown item viewed by the user.
     */
    public static void objectMarkRead(View view, DataBaseItem item, BaseNavigationActor actor) {
        // A null item marks nothing.
        if (item != null) {
            ObjectViewsManager.getInstance().markViewed(item.getCollectionName(), item.getId(), null);
        }
    }

    /**
     * The favourite star, filled in the accent colour for a favourite; hidden where the collection
     * has no favourites.
     */
    public static void setFavoriteItem(ImageView view, DataBaseItem item, int accentColor, BaseNavigationActor actor) {
        boolean enabled = item != null && FavoritesManager.getInstance().isEnabledForCollection(item.getCollectionName());
        view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            // A non-null favourite record from the manager means the item is a favourite.
            boolean favorite = FavoritesManager.getInstance().getItemFavorite(item.getCollectionName(), item.getId()) != null;
            // The platform star drawables are used, tinted with the accent colour in both states.
            view.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            view.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Online mark of a user who was active lately (where activity is shown).
     */
    public static void setActivityIndicatorItem(View view, UserProfileItem profile, int accentColor, Float size) {
        // Short-circuit order matters: getUserActivity may load activity from the backend and wait
        // for it when the user is not known yet. It runs only when the profile has a user id and
        // the indicator is enabled.
        boolean active = profile != null && profile.getUserId() != null && UserProfileManager.getInstance().isActivityIndicatorEnabled()
                && UserProfileManager.getInstance().getUserActivity(profile.getUserId()) != null;
        view.setVisibility(active ? View.VISIBLE : View.GONE);
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same background.
        view.getBackground().mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        // A null size keeps the size from the layout.
        if (size != null) {
            setWidth(view, size);
            setHeight(view, size);
        }
    }

    //endregion

    //region colours, margins and sizes

    public static void setAccentColor(ImageView view, int color) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The item's tag colour; hidden without one.
     */
    public static void setTagsForColor(View view, DataBaseItem item) {
        // Items that do not implement TagColorShowing have no colour; INVISIBLE keeps the view's
        // space in the row, unlike GONE.
        Integer color = item instanceof TagColorShowing ? ((TagColorShowing) item).getTagColor() : null;
        view.setVisibility(color == null ? View.INVISIBLE : View.VISIBLE);
        if (color != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setTopMargin(View view, float margin) {
        // The view's layout params must be MarginLayoutParams. Margins are rounded, so 12.5
        // becomes 13, and setLayoutParams applies the change.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = Math.round(margin);
        view.setLayoutParams(params);
    }

    public static void setBottomMargin(View view, float margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = Math.round(margin);
        view.setLayoutParams(params);
    }

    public static void setEndMargin(View view, float margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The end margin follows layout direction, so it lies on the left in right-to-left
        // layouts.
        params.setMarginEnd(Math.round(margin));
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, float width) {
        // The params are changed in place, so requestLayout is needed for the new size to take
        // effect.
        view.getLayoutParams().width = Math.round(width);
        view.requestLayout();
    }

    public static void setHeight(View view, float height) {
        view.getLayoutParams().height = Math.round(height);
        view.requestLayout();
    }

    public static void bindLinearWidth(TextView view, int width) {
        setWidth(view, width);
    }

    //endregion

    private static RatingsManager.RatingsStats rating(DataBaseItem item, Boolean load) {
        // A null load counts as false.
        return item == null ? null : RatingsManager.getInstance().getRating(item.getCollectionName(), item.getId(), Boolean.TRUE.equals(load));
    }

    private static void setDate(TextView view, Date date, String pattern) {
        // DateFormat.format takes month names from the device locale.
        view.setText(date == null ? "" : DateFormat.format(pattern, date));
    }

    private static String authorName(UserProfileItem profile) {
        return profile != null ? profile.getNameText() : UserProfileManager.getInstance().getUnknownUserTitle();
    }

    /**
     * The first letters of the user's names, white on an accent-coloured circle.
     */
    private static Drawable createInitialsIcon(View view, UserProfileItem profile, int size, float textSize) {
        // Math.max guards createBitmap, which rejects a zero size: size 0 gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(view.getResources().getColor(R.color.sfa_like_icon_active_color));
        // Centre and radius are both size/2, so the circle fills the square: size 48 gives centre
        // (24, 24) and radius 24.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        StringBuilder initials = new StringBuilder();
        // Only the first and last names count; a null or empty name is skipped, so "anna" with no
        // last name gives "A".
        for (String name : new String[]{profile == null ? null : profile.getFirstName(), profile == null ? null : profile.getLastName()}) {
            if (name != null && !name.isEmpty()) {
                initials.append(Character.toUpperCase(name.charAt(0)));
            }
        }
        paint.setColor(Color.WHITE);
        // Example: size 100 and textSize 0 give 40 px text.
        paint.setTextSize(textSize > 0 ? textSize : size * CIRCLE_ICON_TEXT_SHARE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The ascent is negative, so subtracting half of descent plus ascent moves the baseline
        // down until the letters are centred vertically on size/2.
        canvas.drawText(initials.toString(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(view.getResources(), bitmap);
    }
}
