/*
 * Binds one social-feed post item and its owning feed actor to a card layout of 19 views, and
 * sends seven click sources back to the actor, the ratings manager or contacts navigation. Each
 * setter stores its variable, sets a dirty bit (0x1 actor, 0x2 item, 0x4 full rebind) and requests
 * a rebind. executeBindings then takes and clears those bits under the instance lock, works out
 * visibility, padding and text values, and writes only the views whose inputs changed. Only the
 * actor is registered for change notifications, so an item changed in place is redrawn only after
 * setItem or invalidateAll. Click listeners are attached on a full rebind, and each click reads
 * the item and actor fields as they are at click time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.R;

/**
 * The Listener interface lets each of the seven OnClickListener instances call back into
 * _internalCallbackOnClick with its own source id.
 */
public class PartialSocialFeedCatalogItemBindingImpl extends PartialSocialFeedCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The comments icon has an id but no binding tag, so it is registered here under index 18;
        // the constructor hands bindings[18] to the base class as its first view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_comments_icon, 18);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.LinearLayout itemContainer;
    @NonNull
    private final android.view.View likeDivider;
    @NonNull
    private final android.widget.LinearLayout likeCountLayout;
    @NonNull
    private final android.widget.RelativeLayout ratingLayout;
    @NonNull
    private final android.widget.TextView likeCountText;
    @NonNull
    private final android.widget.RelativeLayout commentsLayout;
    @NonNull
    private final android.widget.TextView commentsCountText;
    @NonNull
    private final android.widget.TextView readCountText;
    /**
     * Its end padding switches between two dimensions on item ownership, the same condition that
     * decides whether contextMenuButton is shown.
     */
    @NonNull
    private final android.widget.LinearLayout ownerLayout;
    @NonNull
    private final android.widget.ImageView contextMenuButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mAttachmentsClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mLikeClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mSubtitleClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mNavigateClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mNavigateWithCommentsCallback;
    @Nullable
    private final android.view.View.OnClickListener mProfileClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mContextMenuCallback;

    /**
     * mapBindings walks the root view and collects the 19 views into an array by index, using the
     * layout tags and the sViewsWithIds entry for the one untagged view.
     */
    public PartialSocialFeedCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private PartialSocialFeedCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable variable slots; it matches the single slot 0 that
        // setItemParent registers the actor in.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[13]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , null
            , (android.widget.TextView) bindings[5]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // The tags used to locate views are cleared once each view is captured, and setRootTag
        // then attaches this binding to the root view.
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.itemContainer = (android.widget.LinearLayout) bindings[1];
        this.itemContainer.setTag(null);
        this.likeDivider = (android.view.View) bindings[10];
        this.likeDivider.setTag(null);
        this.likeCountLayout = (android.widget.LinearLayout) bindings[11];
        this.likeCountLayout.setTag(null);
        this.ratingLayout = (android.widget.RelativeLayout) bindings[12];
        this.ratingLayout.setTag(null);
        this.likeCountText = (android.widget.TextView) bindings[14];
        this.likeCountText.setTag(null);
        this.commentsLayout = (android.widget.RelativeLayout) bindings[15];
        this.commentsLayout.setTag(null);
        this.commentsCountText = (android.widget.TextView) bindings[16];
        this.commentsCountText.setTag(null);
        this.readCountText = (android.widget.TextView) bindings[17];
        this.readCountText.setTag(null);
        this.ownerLayout = (android.widget.LinearLayout) bindings[2];
        this.ownerLayout.setTag(null);
        this.contextMenuButton = (android.widget.ImageView) bindings[6];
        this.contextMenuButton.setTag(null);
        this.textExpandButton.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        this.textSocialFeedItemSubtitle.setTag(null);
        this.textSocialFeedItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mAttachmentsClickCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 5);
        // Each callback's id is the case it selects in _internalCallbackOnClick: 1 container, 2
        // profile icon, 3 context menu, 4 subtitle, 5 attachments, 6 rating layout, 7 comments
        // layout.
        mLikeClickCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 6);
        mSubtitleClickCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mNavigateClickCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mNavigateWithCommentsCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 7);
        mProfileClickCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mContextMenuCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // Schedules the first full bind. Because the click listeners are written only under bit
        // 0x4, this is also where they are first attached.
        invalidateAll();
    }

    /**
     * The flags are replaced rather than OR-ed. 0x4 falls inside every mask that executeBindings
     * tests (0x7, 0x6, 0x5, 0x4), so every view is rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including the initial all-ones value before the
     * constructor's invalidateAll replaces it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id other than item and itemParent. A value of the wrong type
     * for either id fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.garnetec.core.BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.SocialFeedPostItem) variable);
        }
        else if (com.garnetec.core.BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The item is stored without updateRegistration, so later changes inside the item object do
     * not trigger a rebind by themselves.
     */
    public void setItem(@Nullable com.garnetec.core.dal.dto.SocialFeedPostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.garnetec.core.BR.item);
        super.requestRebind();
    }
    /**
     * updateRegistration moves observation slot 0 to the new actor, so its change notifications
     * reach onFieldChange with localFieldId 0.
     */
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent) {
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.garnetec.core.BR.itemParent);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered slot, so every other localFieldId is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent, int fieldId) {
        // Only a whole-object notification marks the actor dirty. A notification for a single
        // property returns false and schedules no rebind.
        if (fieldId == com.garnetec.core.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed inside the lock. A setter that runs during the bind then
     * sets fresh bits for the next pass, and those bits are not wiped by this one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
        // The zero defaults matter: 0 equals View.VISIBLE, so a visibility local that is never
        // assigned leaves its view shown.
        java.lang.String itemCollectionName = null;
        java.util.Date itemCreatedAtDate = null;
        java.lang.String itemText = null;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemReadMoreText = null;
        boolean itemCommentsEnabled = false;
        boolean itemTextIsNull = false;
        boolean itemShowAttachments = false;
        boolean itemParentRatingEnabled = false;
        int contextMenuButtonVisibility = 0;
        float ownerLayoutPaddingEnd = 0f;
        int commentsLayoutVisibility = 0;
        int linearAttachmentLayoutVisibility = 0;
        int ratingLayoutVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // Item fields are read only when the item or everything is dirty. On an actor-only
            // change they keep their defaults, which is why later blocks read some values again.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean itemIsOwner = false;
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.isOwner()
                    itemIsOwner = item.isOwner();
                    // read item.createdAtDate
                    itemCreatedAtDate = item.getCreatedAtDate();
                    // read item.text
                    itemText = item.getText();
                    // read item.ownerId
                    itemOwnerId = item.getOwnerId();
                    // read item.readMoreText
                    itemReadMoreText = item.getReadMoreText();
                }
                // The high bits OR-ed into the local dirtyFlags act as branch markers for this
                // pass only; they are never written back to mDirtyFlags.
                if (itemIsOwner) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x20000L;
                }
                // read com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item)
                itemCommentsEnabled = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // Ownership drives two values at once: the context menu button is shown only for
                // the owner, and the owner layout gets the wider end padding.
                contextMenuButtonVisibility = itemIsOwner ? android.view.View.VISIBLE : android.view.View.GONE;
                ownerLayoutPaddingEnd = this.ownerLayout.getResources().getDimension(itemIsOwner ? R.dimen.sfa_item_with_button_horizontalPadding : R.dimen.sfa_item_horizontalPadding);
                itemTextIsNull = itemText == null;
                if (itemCommentsEnabled) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
                if (itemTextIsNull) {
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
                commentsLayoutVisibility = itemCommentsEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
            }

            // read item.showAttachments
            itemShowAttachments = item != null ? item.getShowAttachments() : false;
            // showAttachments is read on any change, including an actor-only one, because the
            // divider and rating/comments logic below depend on it.
            if (itemShowAttachments) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= itemShowAttachments ? 0x4000000L : 0x2000000L;
            }

            // read itemParent.isRatingEnabled()
            itemParentRatingEnabled = itemParent != null ? itemParent.isRatingEnabled() : false;
            if (itemParentRatingEnabled) {
                dirtyFlags |= 0x400000L;
            }
            else {
                dirtyFlags |= 0x200000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= itemParentRatingEnabled ? 0x10000000L : 0x8000000L;
            }
            // Only the hidden case is assigned. When attachments are shown the value stays 0,
            // which is View.VISIBLE.
            if ((dirtyFlags & 0x6L) != 0 && !itemShowAttachments) {
                linearAttachmentLayoutVisibility = android.view.View.GONE;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                ratingLayoutVisibility = itemParentRatingEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // without ratings the comments state is needed for the bottom bar
        if ((dirtyFlags & 0x200000L) != 0) {
            if (item != null) {
                itemCollectionName = item.getCollectionName();
            }
            // On an actor-only change the first block left itemCommentsEnabled false. Recomputing
            // it here is needed only when rating is off, because with rating on
            // ratingOrCommentsEnabled is true whatever the comments state is.
            itemCommentsEnabled = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemCommentsEnabled) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        boolean itemTextEmpty = false;
        // Emptiness is checked only when the text is non-null (marker 0x800000), so isEmpty is
        // never called on null.
        if ((dirtyFlags & 0x800000L) != 0 && itemText != null) {
            itemTextEmpty = itemText.isEmpty();
        }
        boolean ratingDisabled = false;
        // ratingDisabled is worked out only when attachments are hidden (marker 0x200); otherwise
        // it stays false.
        if ((dirtyFlags & 0x200L) != 0) {
            ratingDisabled = !itemParentRatingEnabled;
            if (ratingDisabled) {
                dirtyFlags |= 0x4000L;
            }
            else {
                dirtyFlags |= 0x2000L;
            }
        }
        boolean ratingOrCommentsEnabled = false;
        if ((dirtyFlags & 0x7L) != 0) {
            ratingOrCommentsEnabled = itemParentRatingEnabled || itemCommentsEnabled;
            if (ratingOrCommentsEnabled) {
                dirtyFlags |= 0x40000000L;
            }
            else {
                dirtyFlags |= 0x20000000L;
            }
        }
        int textSocialFeedItemSubtitleVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // For example, text "" is not null but empty, so the subtitle is GONE; text "Hi" makes
            // it VISIBLE; null text also gives GONE.
            boolean subtitleHidden = itemTextIsNull || itemTextEmpty;
            dirtyFlags |= subtitleHidden ? 0x10000L : 0x8000L;
            textSocialFeedItemSubtitleVisibility = subtitleHidden ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        boolean readCountEnabled = false;
        boolean commentsDisabled = false;
        // 0x20000000 means rating and comments are both off, so the read-count setting is needed.
        // 0x4000 means attachments are hidden and rating is off, so the comments state is needed.
        if ((dirtyFlags & 0x20004000L) != 0) {
            if (item != null) {
                itemCollectionName = item.getCollectionName();
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                // read com.garnetec.core.utilities.viewtracking.ObjectViewsManager.getInstance().isShowEnabledForCollection(itemCollectionName)
                readCountEnabled = com.garnetec.core.utilities.viewtracking.ObjectViewsManager.getInstance().isShowEnabledForCollection(itemCollectionName);
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                boolean commentsEnabledForItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if ((dirtyFlags & 0x6L) != 0) {
                    if (commentsEnabledForItem) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                commentsDisabled = !commentsEnabledForItem;
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // After this, commentsDisabled is true only when attachments are hidden, rating is off
            // and comments are off. With attachments shown it is forced to false.
            commentsDisabled = ratingDisabled && commentsDisabled;
            dirtyFlags |= commentsDisabled ? 0x40L : 0x20L;
        }
        else {
            commentsDisabled = false;
        }
        int likeCountLayoutVisibility = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            // For example, with rating off, comments off and read count shown for the collection,
            // the bar is still VISIBLE. It is GONE only when all three are off.
            boolean bottomBarVisible = ratingOrCommentsEnabled || readCountEnabled;
            dirtyFlags |= bottomBarVisible ? 0x100L : 0x80L;
            likeCountLayoutVisibility = bottomBarVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        boolean readCountDisabled = false;
        // Marker 0x40 is set only when attachments are hidden and rating and comments are both
        // off, so the read-count setting is checked only in that case.
        if ((dirtyFlags & 0x40L) != 0) {
            java.lang.String collectionName = item != null ? item.getCollectionName() : itemCollectionName;
            readCountDisabled = !com.garnetec.core.utilities.viewtracking.ObjectViewsManager.getInstance().isShowEnabledForCollection(collectionName);
        }
        // readCountDisabled ends up true only when attachments are hidden and rating, comments and
        // read count are all off.
        if ((dirtyFlags & 0x200L) == 0 || !commentsDisabled) {
            readCountDisabled = false;
        }
        int likeDividerVisibility = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            // The divider is visible only when attachments are hidden and at least one of rating,
            // comments or read count is on. For example, attachments hidden with only rating on
            // gives VISIBLE.
            boolean likeDividerHidden = itemShowAttachments || readCountDisabled;
            dirtyFlags |= likeDividerHidden ? 0x100000L : 0x80000L;
            likeDividerVisibility = likeDividerHidden ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // These adapters take both item and actor, so any change to either rewrites the like icon,
        // like count, read count and read marking.
        if ((dirtyFlags & 0x7L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.objectMarkRead(this.cardView, item, itemParent);
            this.likeDivider.setVisibility(likeDividerVisibility);
            this.likeCountLayout.setVisibility(likeCountLayoutVisibility);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.likeCountText, item, itemParent, getColorFromResource(this.likeCountText, R.color.sfa_like_icon_active_color), getColorFromResource(this.likeCountText, R.color.sfa_item_like_count_color), null);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.readCountText, item, itemParent, true);
        }
        // Listeners are set only on a full rebind. setItem and setItemParent do not reattach them,
        // but each callback reads mItem and mItemParent when clicked, so it still acts on the
        // current values.
        if ((dirtyFlags & 0x4L) != 0) {
            imageUserProfileIcon.setOnClickListener(mProfileClickCallback);
            this.linearAttachmentLayout.setOnClickListener(mAttachmentsClickCallback);
            itemContainer.setOnClickListener(mNavigateClickCallback);
            ratingLayout.setOnClickListener(mLikeClickCallback);
            commentsLayout.setOnClickListener(mNavigateWithCommentsCallback);
            contextMenuButton.setOnClickListener(mContextMenuCallback);
            textSocialFeedItemSubtitle.setOnClickListener(mSubtitleClickCallback);
        }
        // Item-only views: profile icon, attachments, comments count, owner padding, context menu,
        // read-more text, date, subtitle and author name.
        if ((dirtyFlags & 0x6L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId, this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_generated_icon_textSize));
            this.linearAttachmentLayout.setVisibility(linearAttachmentLayoutVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, item, null, null);
            this.commentsLayout.setVisibility(commentsLayoutVisibility);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.commentsCountText, item, null);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.ownerLayout, ownerLayoutPaddingEnd);
            this.contextMenuButton.setVisibility(contextMenuButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExpandButton, itemReadMoreText);
            com.garnetec.core.binding.BindingAdapters.setSocialPostPublishedDate(this.textSocialFeedItemPublishedAtTime, itemCreatedAtDate);
            this.textSocialFeedItemSubtitle.setVisibility(textSocialFeedItemSubtitleVisibility);
            // The collapsed line count comes from an integer resource and is passed to
            // bindExpandingText together with the text.
            com.garnetec.core.binding.BindingAdapters.bindExpandingText(this.textSocialFeedItemSubtitle, itemText, this.textSocialFeedItemSubtitle.getResources().getInteger(R.integer.sfa_collapsed_text_lines), null, null);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textSocialFeedItemTitle, item);
        }
        // The rating layout depends only on the actor, so it is rewritten on an actor change or a
        // full rebind.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ratingLayout.setVisibility(ratingLayoutVisibility);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mItem and mItemParent into locals first, so the null checks and the
        // calls that follow use the same values.
        switch(sourceId) {
            // Attachments tap: asks the actor to open the item's attachments. Nothing happens if
            // no actor is bound.
            case 5: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    itemParent.navigateToAttachments(item);
                }
                break;
            }
            // Rating layout tap: the like toggle goes straight to the RatingsManager singleton
            // with the current item and does not need an actor.
            case 6: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;


                com.garnetec.core.dal.RatingsManager.getInstance();
                if (com.garnetec.core.dal.RatingsManager.getInstance() != null) {


                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            // Subtitle tap: navigates to the item the same way a tap on the item container does in
            // case 1.
            case 4: {
                // localize variables for thread safety
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    itemParent.navigateTo(item);
                }
                break;
            }
            // Item container tap: asks the actor to navigate to the item. Nothing happens if no
            // actor is bound.
            case 1: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    itemParent.navigateTo(item);
                }
                break;
            }
            // Comments layout tap: the same navigation as case 1, but with the extra true argument
            // passed to navigateTo.
            case 7: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    itemParent.navigateTo(item, true);
                }
                break;
            }
            // Profile icon tap: needs both an actor and an item, then opens the contacts page for
            // the item's author profile through the actor's navigation controller.
            case 2: {
                // localize variables for thread safety
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    com.garnetec.core.mvna.interfaces.NavigationController navigationControllerItemParent = itemParent.getNavigationController();


                    if ((item) != (null)) {


                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(navigationControllerItemParent, item.getAuthorProfile());
                    }
                }
                break;
            }
            // Context menu button tap: asks the actor to open the context menu for the current
            // item. Nothing happens if no actor is bound.
            case 3: {
                // localize variables for thread safety
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    itemParent.openContextMenu(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
