/*
 * Binds a social feed post and its page actor to the post page layout, including the author icon
 * and name, publish date, text, attachments, like and read counts, and a comments list with two
 * included layouts for deleting and editing comments. Setters store a variable, set its dirty bit
 * and request a rebind, and broadcasts from the observed actor reach onFieldChange, which also
 * sets bits. executeBindings snapshots and clears those bits, derives visibility values only for
 * the groups whose inputs changed, applies them to the views, then runs the included bindings.
 * Clicks on the profile icon, attachment area and rating area all go through one handler keyed by
 * source id, which either navigates or toggles the like.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.RatingsManager;

/**
 * Implements the click Listener interface so the three callback objects made in the constructor
 * can call back into _internalCallbackOnClick with their source id.
 */
public class FragmentSocialPostPageActorBindingImpl extends FragmentSocialPostPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Describes the two layouts included under the root (slot 0), which mapBindings places in
     * slots 17 and 18 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for views that have an id but no bound expression, such as the
     * toolbar include and the loading frame.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 20 must equal the slot count passed to mapBindings in the public constructor, since slot
        // indices 0 to 19 are used throughout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[]{"partial_comments_delete_indicator", "partial_comments_edit"}, new int[]{17, 18}, new int[]{com.garnetec.core.R.layout.partial_comments_delete_indicator, com.garnetec.core.R.layout.partial_comments_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.include_internal_toolbar, 14);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 15);
        sViewsWithIds.put(com.garnetec.core.R.id.partial_forbidden_error_placeholder, 16);
        sViewsWithIds.put(com.garnetec.core.R.id.linear_page_content, 19);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shows the post's like count and is bound through setLikeItemCount whenever the item group is
     * rebound.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Shown and hidden together with the comments layout, using the same comments visibility
     * value.
     */
    @NonNull
    private final android.view.View mboundView12;
    /**
     * Like bar: visible only when attachments are not shown and the actor has rating enabled.
     */
    @NonNull
    private final android.view.View mboundView7;
    /**
     * Rating area: visible when the actor has rating enabled, and a click on it toggles the like
     * state of the current item (source id 3).
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback23;
    /**
     * Each callback carries a source id (1 profile icon, 2 attachment layout, 3 rating area) that
     * _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback22;

    /**
     * mapBindings walks the inflated root and returns the 20-slot array of views and include
     * bindings that the private constructor casts into place.
     */
    public FragmentSocialPostPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentSocialPostPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, matching cases 0 to 3 in onFieldChange, and
        // the cast order must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 4
                , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[13]
                , (android.view.View) bindings[15]
                , (android.widget.ImageView) bindings[9]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
                , (android.view.View) bindings[14]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[19]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[17]
                , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[18]
                , (android.view.View) bindings[16]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the layout tags by which mapBindings located these bound views.
        this.commentsLayout.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.nestedScrollView.setTag(null);
        this.textReadCount.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        this.textSocialFeedItemSubtitle.setTag(null);
        this.textSocialFeedItemTitle.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback23 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // Callbacks hold this binding, not the current item, so the item and actor are read when
        // the click happens.
        mCallback21 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Leaves only the null flag set, so the first executeBindings pass runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs: 0x40 is part of every mask tested in executeBindings,
                // so this bit alone forces a full rebind, and any other pending bits are dropped.
                mDirtyFlags = 0x40L;
        }
        // The included layouts are invalidated too, so their own bindings also run in full.
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding or either included binding still has dirty bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (partialCommentsDeleteIndicator.hasPendingBindings()) {
            return true;
        }
        if (partialCommentsEdit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown variable id returns false, and a value of the wrong type for a known id fails
        // on the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.SocialFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.SocialPostPageActor) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.SocialFeedPostItem Item) {
        // The item is not registered for observation, so changes inside it only show after setItem
        // is called again or a rebind is forced.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialPostPageActor ItemParent) {
        // Registers the actor in observed slot 0, so a BR._all broadcast from it sets bit 0x1, and
        // passing a different actor replaces the earlier registration.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    @Override
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        // Bit 0x20 drives only the hand-off of the comments view to both included layouts.
        this.mCommentsView = CommentsView;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to both included bindings so they observe with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        this.partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observed slot: 0 and 3 both refer to the actor (as page actor and as
        // base navigation actor), while 1 and 2 refer to the included bindings.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialPostPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
            case 3 :
                return onChangeItemParentNavigationActor((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialPostPageActor ItemParent, int fieldId) {
        // Only a BR._all broadcast marks the actor dirty; a notification for a single named
        // property returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartialCommentsEdit(com.garnetec.core.databinding.PartialCommentsEditBinding PartialCommentsEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartialCommentsDeleteIndicator(com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParentNavigationActor(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParentNavigationActor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 is part of mask 0x59, so a broadcast from the actor in its base
                    // navigation actor slot rebinds the read count.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so changes arriving while views are bound
        // set new bits in mDirtyFlags and cause a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once, so a single pass binds a consistent set even if a
        // setter runs meanwhile.
        com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.SocialPostPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.String itemCollectionName = null;
        java.util.Date itemCreatedAtDate = null;
        java.lang.String itemText = null;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemId = null;
        java.lang.String itemParentCommentId = null;
        boolean itemParentScrollToCommentOnOpen = false;
        boolean itemParentRatingEnabled = false;
        boolean itemShowAttachments = false;
        boolean itemNull = false;
        boolean itemTextNull = false;
        boolean itemTextEmpty = false;
        boolean isEnabledForCollectionAndItem = false;
        boolean likeBarHidden = false;
        int nestedScrollViewVisibility = 0;
        int commentsVisibility = 0;
        int linearAttachmentLayoutVisibility = 0;
        int ratingVisibility = 0;
        int subtitleVisibility = 0;
        int likeBarVisibility = 0;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor readCountActor = null;

        // 0x59 covers item, actor, actor-as-base and the null flag; the higher bits set below go
        // only into the local copy and steer later steps of this same pass.
        if ((dirtyFlags & 0x59L) != 0) {

            if ((dirtyFlags & 0x50L) != 0) {

                // With a null item these reads are skipped and the values stay null, so the views
                // below are bound with a null text, id, date and owner.
                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                    itemCreatedAtDate = item.getCreatedAtDate();
                    itemText = item.getText();
                    itemOwnerId = item.getOwnerId();
                    itemId = item.getId();
                }

                // read item == null
                itemNull = (item) == (null);
                if(itemNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }

                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                isEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // read item.text == null
                itemTextNull = (itemText) == (null);
                // read item == null ? View.GONE : View.VISIBLE
                nestedScrollViewVisibility = ((itemNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                if(isEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                // 0x2000 (text not null) lets the isEmpty check run later, while 0x4000 means the
                // text is treated as empty.
                if(itemTextNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }

                // read isEnabledForCollectionAndItem ? View.VISIBLE : View.GONE
                commentsVisibility = ((isEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Attachment visibility depends on the item alone, but this block also runs on an
            // actor change because its 0x8000 bit feeds the like bar, which needs the actor's
            // rating flag.
            if ((dirtyFlags & 0x51L) != 0) {

                if (item != null) {
                    // read item.showAttachments
                    itemShowAttachments = item.getShowAttachments();
                }
                if(itemShowAttachments) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                if((dirtyFlags & 0x50L) != 0) {
                    if(itemShowAttachments) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read item.showAttachments ? View.VISIBLE : View.GONE
                linearAttachmentLayoutVisibility = ((itemShowAttachments) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x41 is the actor or the null flag; a null actor leaves the comment id null,
            // scrolling off and rating off, so the rating area is hidden.
            if ((dirtyFlags & 0x41L) != 0) {

                if (itemParent != null) {
                    // read itemParent.commentId
                    itemParentCommentId = itemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                    // read itemParent.ratingEnabled
                    itemParentRatingEnabled = itemParent.isRatingEnabled();
                }
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }

                // read itemParent.ratingEnabled ? View.VISIBLE : View.GONE
                ratingVisibility = ((itemParentRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The actor is registered again in slot 3 as a base navigation actor, so its
            // broadcasts set 0x8 and rebind the read count.
            readCountActor = itemParent;
            updateRegistration(3, readCountActor);
        }
        // Reached only when attachments are hidden. If only the item changed, the 0x41 block was
        // skipped and the rating flag still holds false, so it is read again here; for example,
        // attachments hidden with rating enabled gives likeBarHidden false.
        if ((dirtyFlags & 0x8000L) != 0) {

            if (itemParent != null) {
                // read itemParent.ratingEnabled
                itemParentRatingEnabled = itemParent.isRatingEnabled();
            }
            if((dirtyFlags & 0x41L) != 0) {
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }

            likeBarHidden = !itemParentRatingEnabled;
        }
        // Runs only when the text was found non-null above, so a null text never reaches isEmpty.
        if ((dirtyFlags & 0x2000L) != 0) {

            if (itemText != null) {
                // read item.text.isEmpty()
                itemTextEmpty = itemText.isEmpty();
            }
        }
        // Example: a null text is forced to empty and hides the subtitle, "" also hides it, and
        // "Hi" shows it.
        if ((dirtyFlags & 0x50L) != 0) {

            if (itemTextNull) {
                itemTextEmpty = true;
            }
            if(itemTextEmpty) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }

            // read (item.text == null || item.text.isEmpty()) ? View.GONE : View.VISIBLE
            subtitleVisibility = ((itemTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Shown attachments always hide the like bar; otherwise likeBarHidden comes from the block
        // above, so disabled rating also hides it.
        if ((dirtyFlags & 0x51L) != 0) {

            if (itemShowAttachments) {
                likeBarHidden = true;
            }
            if(likeBarHidden) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }

            // read (item.showAttachments || !itemParent.ratingEnabled) ? View.GONE : View.VISIBLE
            likeBarVisibility = ((likeBarHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Item-driven bindings cover the comments target, profile icon, attachments, like count,
        // date, text and author name; the icon and text sizes are read from resources on each
        // pass.
        if ((dirtyFlags & 0x50L) != 0) {
            this.commentsLayout.setVisibility(commentsVisibility);
            this.commentsLayout.setEnabledForItem(isEnabledForCollectionAndItem);
            this.commentsLayout.setObjectId(itemId);
            this.commentsLayout.setSchemaId(itemCollectionName);
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId, this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_generated_icon_textSize));
            this.linearAttachmentLayout.setVisibility(linearAttachmentLayoutVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, item, ((java.lang.Boolean)null), ((java.lang.Boolean)null));
            // The like count is bound with a null actor, unlike the like icon below, which
            // receives the actor.
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView10, item, ((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor)null), getColorFromResource(mboundView10, com.garnetec.core.R.color.sfa_like_icon_active_color), getColorFromResource(mboundView10, com.garnetec.core.R.color.sfa_item_like_count_color), ((java.lang.Boolean)null));
            this.mboundView12.setVisibility(commentsVisibility);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
            // Gives the edit include the item before its own bindings run at the end of this
            // method.
            this.partialCommentsEdit.setItem(item);
            com.garnetec.core.binding.BindingAdapters.setPublishedAtDate(this.textSocialFeedItemPublishedAtTime, itemCreatedAtDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSocialFeedItemSubtitle, itemText);
            this.textSocialFeedItemSubtitle.setVisibility(subtitleVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textSocialFeedItemTitle, item);
        }
        // Actor-driven bindings cover the comment to open, whether to scroll to it, and the rating
        // area's visibility.
        if ((dirtyFlags & 0x41L) != 0) {
            this.commentsLayout.setCommentId(itemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
            this.mboundView8.setVisibility(ratingVisibility);
        }
        // The like icon and like bar depend on both item and actor, so they rebind when either one
        // changes.
        if ((dirtyFlags & 0x51L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), ((java.lang.Boolean)null));
            this.mboundView7.setVisibility(likeBarVisibility);
        }
        // Listeners and the edit background depend on no variable, so they are set only on a full
        // invalidation (0x40).
        if ((dirtyFlags & 0x40L) != 0) {
            this.imageUserProfileIcon.setOnClickListener(mCallback21);
            this.linearAttachmentLayout.setOnClickListener(mCallback22);
            this.mboundView8.setOnClickListener(mCallback23);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), com.garnetec.core.R.color.npa_background));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // The read count takes the item and the actor registered in slot 3, so it rebinds on item
        // or actor changes and on actor broadcasts (0x8).
        if ((dirtyFlags & 0x59L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.textReadCount, item, readCountActor, ((java.lang.Boolean)null));
        }
        // Included bindings run after this binding's own views, so they see the item and comments
        // view just set on them.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mItem and mItemParent at click time, and nothing happens for a source id other
        // than 1 to 3.
        switch(sourceId) {
            case 1: {
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialPostPageActor itemParent = mItemParent;

                // Navigating to the author's contacts page needs both the actor, for its
                // navigation controller, and the item; if either is null the click is ignored.
                if (itemParent != null) {
                    com.garnetec.core.mvna.interfaces.NavigationController itemParentNavigationController = itemParent.getNavigationController();
                    if (item != null) {
                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentNavigationController, item.getAuthorProfile());
                    }
                }
                break;
            }
            case 3: {
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;

                RatingsManager.getInstance();
                // toggleLikeState receives the current item as it is, with no null check on the
                // item.
                if (RatingsManager.getInstance() != null) {
                    RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            case 2: {
                // item
                com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.SocialPostPageActor itemParent = mItemParent;

                // Attachments open through the actor, so with no actor the click does nothing.
                if (itemParent != null) {
                    itemParent.navigateToAttachments(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): partialCommentsEdit
        flag 2 (0x4L): partialCommentsDeleteIndicator
        flag 3 (0x8L): itemParent as BaseNavigationActor
        flag 4 (0x10L): item
        flag 5 (0x20L): commentsView
        flag 6 (0x40L): null flag
        flag 7 (0x80L): comments not enabled for item
        flag 8 (0x100L): comments enabled for item
        flag 9 (0x200L): item != null
        flag 10 (0x400L): item == null
        flag 11 (0x800L): item.text not empty
        flag 12 (0x1000L): item.text null or empty
        flag 13 (0x2000L): item.text != null
        flag 14 (0x4000L): item.text == null
        flag 15 (0x8000L): !item.showAttachments (like bar)
        flag 16 (0x10000L): item.showAttachments (like bar)
        flag 17 (0x20000L): !item.showAttachments (attachment layout)
        flag 18 (0x40000L): item.showAttachments (attachment layout)
        flag 19 (0x80000L): !itemParent.ratingEnabled
        flag 20 (0x100000L): itemParent.ratingEnabled
        flag 21 (0x200000L): like bar visible
        flag 22 (0x400000L): like bar hidden
    flag mapping end*/
}
