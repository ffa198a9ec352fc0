/*
 * Binds one social feed post and the feed actor that owns it onto a tablet-width post row. The
 * constructor maps the inflated view tree into fields, creates seven click listeners and marks
 * everything dirty. setItem and setItemParent store the new object, set a dirty bit and request a
 * rebind. executeBindings later snapshots and clears those bits, works out visibilities and
 * padding from the post, the actor's rating switch and the comment and view-count managers, and
 * pushes them to the views. Clicks arrive through _internalCallbackOnClick, which routes each
 * listener's id to a navigation, menu or like action on the current post and actor.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.generated.callback.OnClickListener;

/**
 * Implementing OnClickListener.Listener lets all seven listener objects call back into one method,
 * each passing its own numeric id.
 */
public class PartialSocialFeedCatalogItemBindingSw600dpImpl extends PartialSocialFeedCatalogItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the comments icon is registered by id here, and it lands in slot 18 of the bindings
        // array, which the private constructor passes to the superclass as its first view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_comments_icon, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.view.View mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.RelativeLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.RelativeLayout mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback104;
    @Nullable
    private final android.view.View.OnClickListener mCallback108;
    @Nullable
    private final android.view.View.OnClickListener mCallback105;
    @Nullable
    private final android.view.View.OnClickListener mCallback109;
    @Nullable
    private final android.view.View.OnClickListener mCallback106;
    @Nullable
    private final android.view.View.OnClickListener mCallback110;
    @Nullable
    private final android.view.View.OnClickListener mCallback107;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Maps the 19-slot view tree under root and hands the array to the private constructor.
     */
    public PartialSocialFeedCatalogItemBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count because only itemParent is observed, in registration slot
     * 0 (see setItemParent). The nine views the superclass exposes come from fixed slots of
     * bindings, and the rest are kept here as mboundView fields named after their slot.
     */
    private PartialSocialFeedCatalogItemBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[13]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag of every bound view before setRootTag stores this binding on the root.
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.textExpandButton.setTag(null);
        this.textReadCount.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        this.textSocialFeedItemSubtitle.setTag(null);
        this.textSocialFeedItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback104 = new OnClickListener(this, 1);
        // Each listener carries the id that _internalCallbackOnClick switches on, matched to a
        // view in executeBindings: 1 mboundView1, 2 the profile icon, 3 mboundView6, 4 the
        // subtitle, 5 the attachment layout, 6 mboundView12 and 7 mboundView15.
        mCallback108 = new OnClickListener(this, 5);
        mCallback105 = new OnClickListener(this, 2);
        mCallback109 = new OnClickListener(this, 6);
        mCallback106 = new OnClickListener(this, 3);
        mCallback110 = new OnClickListener(this, 7);
        mCallback107 = new OnClickListener(this, 4);
        // Marks a full refresh, so the first executeBindings run sets every view and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Bit 0x1 marks itemParent dirty, 0x2 marks item dirty and 0x4 marks a full refresh. Setting
     * only 0x4 is enough here because every section of executeBindings tests a mask that contains
     * 0x4. The listener setup tests 0x4 alone, so listeners are attached only on a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit remains; executeBindings zeroes the bits when it starts.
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
     * Routes a variable id to the typed setter and returns false for any id other than item or
     * itemParent. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.SocialFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the post and sets bit 0x2. Unlike setItemParent, it registers no observer, so later
     * changes inside the same post object show only after setItem or invalidateAll is called
     * again.
     */
    public void setItem(@Nullable com.garnetec.core.dal.dto.SocialFeedPostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Registers the actor in observer slot 0 before storing it, so changes on the actor reach
     * onFieldChange; it then sets bit 0x1 and requests a rebind.
     */
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent) {
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    /**
     * Only slot 0 (itemParent) is observed, so any other slot returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks itemParent dirty; a change to a single named
     * property returns false and leaves the views as they are.
     */
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the dirty bits under the lock, so a setter that runs during this pass
     * marks bits for the next pass instead of being lost. Bits from 0x8 upward live only in the
     * local copy: each records which branch a derived boolean took, so later steps compute only
     * the values they need.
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
        java.lang.String itemCollectionName = null;
        boolean itemIsOwner = false;
        java.util.Date itemCreatedAtDate = null;
        java.lang.String itemText = null;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemReadMoreText = null;
        boolean itemTextIsNull = false;
        boolean itemTextIsEmpty = false;
        boolean textNullOrEmpty = false;
        boolean commentsEnabled = false;
        boolean commentsDisabled = false;
        boolean itemShowAttachments = false;
        boolean itemParentRatingEnabled = false;
        boolean ratingDisabled = false;
        boolean ratingOrCommentsEnabled = false;
        boolean ratingAndCommentsDisabled = false;
        boolean viewsShowEnabled = false;
        boolean viewsDisabled = false;
        boolean noFeaturesEnabled = false;
        boolean anyFeatureEnabled = false;
        boolean dividerHidden = false;
        float ownerPaddingEnd = 0;
        int ownerMenuVisibility = 0;
        int commentsVisibility = 0;
        int attachmentsVisibility = 0;
        int ratingVisibility = 0;
        int subtitleVisibility = 0;
        int featuresVisibility = 0;
        int dividerVisibility = 0;

        // 0x7 means any change: post, actor or full refresh.
        if ((dirtyFlags & 0x7L) != 0) {
            // These values depend only on the post. With a null post every local keeps its
            // default, so the owner menu is hidden and the subtitle text counts as null.
            if ((dirtyFlags & 0x6L) != 0) {
                if(item != null) {
                    itemCollectionName = item.getCollectionName();
                    itemIsOwner = item.isOwner();
                    itemCreatedAtDate = item.getCreatedAtDate();
                    itemText = item.getText();
                    itemOwnerId = item.getOwnerId();
                    itemReadMoreText = item.getReadMoreText();
                }
                if(itemIsOwner){
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                }
                // read CommentsManager.isEnabledForCollectionAndItem(item.collectionName, item)
                commentsEnabled = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // read item.isOwner ? VISIBLE : GONE
                ownerMenuVisibility = (itemIsOwner) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read (item.isOwner) ? @dimen/sfa_item_with_button_horizontalPadding : @dimen/sfa_item_horizontalPadding
                ownerPaddingEnd = mboundView2.getResources().getDimension((itemIsOwner) ? R.dimen.sfa_item_with_button_horizontalPadding : R.dimen.sfa_item_horizontalPadding);
                // Null text leads straight to hiding the subtitle. Only non-null text sets
                // 0x800000, which lets the emptiness check below run without dereferencing null.
                itemTextIsNull = (itemText) == (null);
                if(commentsEnabled){
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                if(itemTextIsNull){
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
                // read commentsEnabled ? VISIBLE : GONE
                commentsVisibility = (commentsEnabled) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // showAttachments is read on any change, not only a post change, because the divider
            // rule below also runs when only the actor changed.
            if(item != null) {
                // read item.showAttachments
                itemShowAttachments = item.getShowAttachments();
            }
            // 0x200 (attachments hidden) gates the rating, comments and view-count checks that
            // decide whether the divider can stay visible.
            if(itemShowAttachments){
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemShowAttachments){
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            // A null actor counts as rating disabled.
            if(itemParent != null) {
                // read itemParent.ratingEnabled
                itemParentRatingEnabled = itemParent.isRatingEnabled();
            }
            if(itemParentRatingEnabled){
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemParentRatingEnabled){
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                // read item.showAttachments ? VISIBLE : GONE
                attachmentsVisibility = (itemShowAttachments) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if((dirtyFlags & 0x5L) != 0) {
                // read itemParent.ratingEnabled ? VISIBLE : GONE
                ratingVisibility = (itemParentRatingEnabled) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // When rating is off, the comments check is repeated so that commentsEnabled is set even
        // when the post-only section above did not run, for example when only the actor changed.
        if ((dirtyFlags & 0x200000L) != 0) {
            if(item != null) {
                // read item.collectionName
                itemCollectionName = item.getCollectionName();
            }
            commentsEnabled = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            if((dirtyFlags & 0x6L) != 0) {
                if(commentsEnabled){
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Reached only for non-null text; the result feeds textNullOrEmpty below.
        if ((dirtyFlags & 0x800000L) != 0) {
            if(itemText != null) {
                // read item.text.isEmpty()
                itemTextIsEmpty = itemText.isEmpty();
            }
        }
        // Runs only while attachments are hidden. 0x4000 (rating off) asks for the comments check
        // further down.
        if ((dirtyFlags & 0x200L) != 0) {
            // read !itemParent.ratingEnabled
            ratingDisabled = !itemParentRatingEnabled;
            if(ratingDisabled){
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
        // Example: rating disabled with comments enabled gives true, so 0x40000000 is set and the
        // view-count setting is never queried.
        if ((dirtyFlags & 0x7L) != 0) {
            ratingOrCommentsEnabled = (itemParentRatingEnabled) ? true : commentsEnabled;
            if(ratingOrCommentsEnabled){
                    dirtyFlags |= 0x40000000L;
            }
            else {
                    dirtyFlags |= 0x20000000L;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Text that is null or has length zero hides the subtitle; any other text makes it
            // VISIBLE.
            textNullOrEmpty = (itemTextIsNull) ? true : itemTextIsEmpty;
            if(textNullOrEmpty){
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            // read textNullOrEmpty ? GONE : VISIBLE
            subtitleVisibility = (textNullOrEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // 0x20000000 means neither rating nor comments is on, so the view-count setting decides
        // whether the feature row shows. 0x4000 means rating is off while attachments are hidden,
        // so comments are checked again for the divider rule.
        if ((dirtyFlags & 0x20004000L) != 0) {
            if (item != null) {
                // read item.collectionName
                itemCollectionName = item.getCollectionName();
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                // read ObjectViewsManager.isShowEnabledForCollection(item.collectionName)
                viewsShowEnabled = com.garnetec.core.utilities.viewtracking.ObjectViewsManager.getInstance().isShowEnabledForCollection(itemCollectionName);
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                boolean commentsEnabledForItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if((dirtyFlags & 0x6L) != 0) {
                    if(commentsEnabledForItem){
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
            // True only when rating and comments are both off.
            ratingAndCommentsDisabled = (ratingDisabled) ? commentsDisabled : false;
            if(ratingAndCommentsDisabled){
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The feature row shows when rating, comments or view-count display is enabled; with
            // all three off it is GONE.
            anyFeatureEnabled = (ratingOrCommentsEnabled) ? true : viewsShowEnabled;
            if(anyFeatureEnabled){
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            // read anyFeatureEnabled ? VISIBLE : GONE
            featuresVisibility = (anyFeatureEnabled) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Queried only when rating and comments are both off, which is the last condition for
        // hiding the divider.
        if ((dirtyFlags & 0x40L) != 0) {
            // read !ObjectViewsManager.isShowEnabledForCollection(item.collectionName)
            viewsDisabled = !com.garnetec.core.utilities.viewtracking.ObjectViewsManager.getInstance().isShowEnabledForCollection((item != null) ? item.getCollectionName() : itemCollectionName);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            noFeaturesEnabled = (ratingAndCommentsDisabled) ? viewsDisabled : false;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: with attachments shown, the divider is hidden whatever the features are.
            // With attachments hidden and rating, comments and view counts all off, it is also
            // hidden. If any one of those three is on, it stays VISIBLE.
            dividerHidden = (itemShowAttachments) ? true : noFeaturesEnabled;
            if(dividerHidden){
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
            // read dividerHidden ? GONE : VISIBLE
            dividerVisibility = (dividerHidden) ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // These adapters take both the post and the actor, so they run on any change.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), (Boolean)null);
            com.garnetec.core.binding.BindingAdapters.objectMarkRead(this.mboundView0, item, itemParent);
            this.mboundView10.setVisibility(dividerVisibility);
            this.mboundView11.setVisibility(featuresVisibility);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.textReadCount, item, itemParent, true);
        }
        // The listener objects are final, and the click method reads mItem and mItemParent only
        // when a click happens. Item or actor changes therefore need no rewiring.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.imageUserProfileIcon.setOnClickListener(mCallback105);
            this.linearAttachmentLayout.setOnClickListener(mCallback108);
            this.mboundView1.setOnClickListener(mCallback104);
            this.mboundView12.setOnClickListener(mCallback109);
            this.mboundView15.setOnClickListener(mCallback110);
            this.mboundView6.setOnClickListener(mCallback106);
            this.textSocialFeedItemSubtitle.setOnClickListener(mCallback107);
        }
        // Post-only views. When the post is null, itemOwnerId, itemText and the other locals are
        // null here, and the adapters receive those nulls.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId, this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_generated_icon_textSize));
            this.linearAttachmentLayout.setVisibility(attachmentsVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, item, (Boolean)null, (Boolean)null);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView14, item, (com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor)null, getColorFromResource(this.mboundView14, R.color.sfa_like_icon_active_color), getColorFromResource(this.mboundView14, R.color.sfa_item_like_count_color), (Boolean)null);
            this.mboundView15.setVisibility(commentsVisibility);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView16, item, (Boolean)null);
            // Uses the padding chosen by the same owner test that shows or hides mboundView6.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView2, ownerPaddingEnd);
            this.mboundView6.setVisibility(ownerMenuVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExpandButton, itemReadMoreText);
            com.garnetec.core.binding.BindingAdapters.setSocialPostPublishedDate(this.textSocialFeedItemPublishedAtTime, itemCreatedAtDate);
            this.textSocialFeedItemSubtitle.setVisibility(subtitleVisibility);
            com.garnetec.core.binding.BindingAdapters.bindExpandingText(this.textSocialFeedItemSubtitle, itemText, this.textSocialFeedItemSubtitle.getResources().getInteger(R.integer.sfa_collapsed_text_lines), (Integer)null, (Boolean)null);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textSocialFeedItemTitle, item);
        }
        // The rating container depends only on the actor's rating switch, so 0x5 (actor or full
        // refresh) is enough.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.mboundView12.setVisibility(ratingVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // (itemParent != null) ? itemParent.navigationController : null
        com.garnetec.core.mvna.interfaces.NavigationController itemParentNavigationController = null;


        // Each case matches an id set in the constructor. Cases that use the actor do nothing when
        // it is null. Case 2 also needs a non-null post because it reads the author profile.
        switch(sourceId) {
            // Ids 1 (mboundView1) and 4 (the subtitle) both navigate to the post with the
            // one-argument navigateTo.
            case 1: {
                // itemParentJavaLangObjectNull = (itemParent) != (null)
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    (itemParent).navigateTo(item);
                }
                break;
            }
            case 2: {
                // itemParentJavaLangObjectNull = (itemParent) != (null)
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {
                    // itemParentNavigationController = itemParent.navigationController
                    itemParentNavigationController = itemParent.getNavigationController();
                    // itemJavaLangObjectNull = (item) != (null)
                    itemJavaLangObjectNull = (item) != (null);
                    if (itemJavaLangObjectNull) {
                        // ContactsPageActor.navigate(itemParent.navigationController, item.authorProfile)
                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentNavigationController, item.getAuthorProfile());
                    }
                }
                break;
            }
            // Id 3 comes from mboundView6, which is visible only to the owner, and opens the
            // actor's context menu for the post.
            case 3: {
                // itemParentJavaLangObjectNull = (itemParent) != (null)
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    (itemParent).openContextMenu(item);
                }
                break;
            }
            case 4: {
                // itemParentJavaLangObjectNull = (itemParent) != (null)
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    (itemParent).navigateTo(item);
                }
                break;
            }
            // Id 5 comes from the attachment layout.
            case 5: {
                // itemParentJavaLangObjectNull = (itemParent) != (null)
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    (itemParent).navigateToAttachments(item);
                }
                break;
            }
            // Id 6 (mboundView12, the rating container) toggles the like through RatingsManager
            // without needing the actor, and the post is passed even when it is null.
            case 6: {
                // RatingsManager.getInstance()
                com.garnetec.core.dal.RatingsManager.getInstance();
                if (com.garnetec.core.dal.RatingsManager.getInstance() != null) {
                    // RatingsManager.getInstance().toggleLikeState(item)
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            // Id 7 (mboundView15, the comments container) uses the two-argument navigateTo, unlike
            // ids 1 and 4.
            case 7: {
                // itemParentJavaLangObjectNull = (itemParent) != (null)
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    (itemParent).navigateTo(item, true);
                }
                break;
            }
        }
    }
}
