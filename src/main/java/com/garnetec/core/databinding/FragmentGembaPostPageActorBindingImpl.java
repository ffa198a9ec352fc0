/*
 * Data binding for the gemba post page layout. It holds the views placed by mapBindings, a bitmask
 * of changed inputs, and three click callbacks. Setters and onFieldChange only set bits and
 * request a rebind. executeBindings copies and clears the mask, reads values from item and
 * itemParent, updates only the view groups whose bits are set, and then runs the two included
 * comment bindings. Clicks reach _internalCallbackOnClick with a source id that picks navigation
 * or the like toggle.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.RatingsManager;

/**
 * Binds a GembaFeedPostItem and its GembaPostPageActor to the gemba post page. Each bit of
 * mDirtyFlags marks one changed input, so executeBindings only touches the views that depend on it.
 */
public class FragmentGembaPostPageActorBindingImpl extends FragmentGembaPostPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Tells mapBindings which layouts are included and at which binding indices.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indices, so mapBindings puts these views into the given slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root, index 0, carries the two included layouts at indices 17 and 18.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[]{"partial_comments_delete_indicator", "partial_comments_edit"}, new int[]{17, 18}, new int[]{com.garnetec.core.R.layout.partial_comments_delete_indicator, com.garnetec.core.R.layout.partial_comments_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 14, 15, 16 and 19 hold views found by id; the constructor passes them to the
        // superclass.
        sViewsWithIds.put(com.garnetec.core.R.id.include_internal_toolbar, 14);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 15);
        sViewsWithIds.put(com.garnetec.core.R.id.partial_forbidden_error_placeholder, 16);
        sViewsWithIds.put(com.garnetec.core.R.id.linear_page_content, 19);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Bound views without an id field in the superclass, kept here so executeBindings can set
     * them; each number is the view's binding index.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.view.View mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback207;
    private final android.view.View.OnClickListener mCallback208;
    private final android.view.View.OnClickListener mCallback209;

    /**
     * The 20 slots cover indices 0 to 19 used by sIncludes and sViewsWithIds.
     */
    public FragmentGembaPostPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the highest index used below is 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Each bindings[n] cast must match the view type at index n in the layout; a wrong index fails
     * here with ClassCastException.
     */
    private FragmentGembaPostPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observation slots, matching onFieldChange cases 0 to 2: itemParent and the two
        // includes.
        super(bindingComponent, root, 3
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
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[4]
        );
        // Clears the tag that each bound view carried, after mapBindings has used it to place the
        // view.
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
        this.textGemboFeedItemAuthor.setTag(null);
        this.textGemboFeedItemTitle.setTag(null);
        this.textReadCount.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        // Stores this binding on the root so it can be found from the view.
        setRootTag(root);
        // listeners
        mCallback207 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback208 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback209 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones starting mask with 0x20 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns the mask instead of OR-ing into it. No pending bit is lost, because 0x20 passes
        // every test in executeBindings: 0x28, 0x29, 0x20 and 0x30.
        synchronized (this) {
                // 0x20 alone enters every variable-driven block, so the first pass binds every
                // view.
                mDirtyFlags = 0x20L;
        }
        // The includes keep their own state, so each is invalidated as well.
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any dirty bit here, or pending work in either include, counts as pending.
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
        // Returns false for a variable id this layout does not use, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.GembaFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.GembaPostPageActor) variable);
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
    public void setItem(@Nullable com.garnetec.core.dal.dto.GembaFeedPostItem Item) {
        // item is not registered for observation, so changes inside the post show only after
        // setItem runs again or the binding is invalidated.
        this.mItem = Item;
        synchronized(this) {
            // 0x8 is the item bit; it enters the 0x28 and 0x29 blocks.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.GembaPostPageActor ItemParent) {
        // Slot 0 observes the new itemParent; its BR._all changes set 0x1 through onFieldChange.
        updateRegistration(0, ItemParent);
        // Unlike item, itemParent is observed, so its whole-object notifications rebind without
        // another setter call.
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    @Override
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        // commentsView only feeds the included layouts.
        this.mCommentsView = CommentsView;
        synchronized(this) {
            // 0x10 is the commentsView bit; executeBindings passes the value to both includes when
            // 0x10 or 0x20 is set.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both includes get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        this.partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true reports that a bit was set and a rebind is needed; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.GembaPostPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.GembaPostPageActor ItemParent, int fieldId) {
        // Only whole-object notifications mark the binding dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2. The include's own bindings then run through executeBindingsOn at the end of the
     * next pass.
     */
    private boolean onChangePartialCommentsEdit(com.garnetec.core.databinding.PartialCommentsEditBinding PartialCommentsEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4 for the delete indicator include, in the same way.
     */
    private boolean onChangePartialCommentsDeleteIndicator(com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change during binding schedules another
        // pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so the whole pass works on one set of values even
        // if a setter runs meanwhile.
        com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.GembaPostPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        // These defaults are pushed into views only by blocks that use the same mask as the block
        // that computes them, so a skipped computation never overwrites a view with a default.
        java.lang.String itemCollectionName = null;
        java.util.Date itemCreatedAtDate = null;
        java.lang.String itemTitle = null;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemId = null;
        java.lang.String itemParentCommentId = null;
        boolean itemParentScrollToCommentOnOpen = false;
        boolean itemParentRatingEnabled = false;
        boolean itemShowAttachments = false;
        boolean isEnabledForCollectionAndItem = false;
        int nestedScrollViewVisibility = 0;
        int commentsVisibility = 0;
        int linearAttachmentLayoutVisibility = 0;
        int titleVisibility = 0;
        int ratingVisibility = 0;
        int likeBarVisibility = 0;

        // 0x28 is the item bit (0x8) or a full rebind (0x20); a change to itemParent or
        // commentsView alone skips these reads.
        if ((dirtyFlags & 0x28L) != 0) {

                // With a null item every value keeps its default and the scroll view is GONE.
                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                    itemCreatedAtDate = item.getCreatedAtDate();
                    itemTitle = item.getTitle();
                    itemOwnerId = item.getOwnerId();
                    itemId = item.getId();
                    itemShowAttachments = item.getShowAttachments();
                }

                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                isEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // read item == null ? View.GONE : View.VISIBLE
                nestedScrollViewVisibility = ((item == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isEnabledForCollectionAndItem ? View.VISIBLE : View.GONE
                commentsVisibility = ((isEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.showAttachments ? View.VISIBLE : View.GONE
                linearAttachmentLayoutVisibility = ((itemShowAttachments) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (item.title == null || item.title.isEmpty()) ? View.GONE : View.VISIBLE
                titleVisibility = ((itemTitle == null || itemTitle.isEmpty()) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The like bar reads both item.showAttachments and itemParent.ratingEnabled, so the
        // parent values are read for either change.
        if ((dirtyFlags & 0x29L) != 0) {

                // When only itemParent changed, 0x1 & 0x28 is 0 and the block above was skipped,
                // so showAttachments is read again here for the like bar.
                if (item != null) {
                    // read item.showAttachments
                    itemShowAttachments = item.getShowAttachments();
                }
                // A null itemParent leaves commentId null and both flags false, so the rating view
                // and the like bar are GONE.
                if (itemParent != null) {
                    // read itemParent.commentId
                    itemParentCommentId = itemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                    // read itemParent.ratingEnabled
                    itemParentRatingEnabled = itemParent.isRatingEnabled();
                }

                // read itemParent.ratingEnabled ? View.VISIBLE : View.GONE
                ratingVisibility = ((itemParentRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (item.showAttachments || !itemParent.ratingEnabled) ? View.GONE : View.VISIBLE
                likeBarVisibility = ((itemShowAttachments || !itemParentRatingEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Views fed only by item are rebound when item changes or on a full rebind. The gemba
        // counters take a GembaFeedActor parent, which this page has not, so they get null.
        if ((dirtyFlags & 0x28L) != 0) {

            // commentsLayout and mboundView12 share commentsVisibility, so they show and hide
            // together.
            this.commentsLayout.setVisibility(commentsVisibility);
            this.commentsLayout.setEnabledForItem(isEnabledForCollectionAndItem);
            this.commentsLayout.setObjectId(itemId);
            this.commentsLayout.setSchemaId(itemCollectionName);
            // Passes the owner id with the icon size and text size read from dimension resources.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId, this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_generated_icon_textSize));
            this.linearAttachmentLayout.setVisibility(linearAttachmentLayoutVisibility);
            // Attaches the post's files to the layout; the two options are passed as null.
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, item, ((java.lang.Boolean)null), ((java.lang.Boolean)null));
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView10, item, ((com.garnetec.core.mvna.navigationactors.GembaFeedActor)null), getColorFromResource(mboundView10, R.color.sfa_like_icon_active_color), getColorFromResource(mboundView10, R.color.sfa_item_like_count_color), ((java.lang.Boolean)null));
            this.mboundView12.setVisibility(commentsVisibility);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
            // The edit include receives the item here and binds it in executeBindingsOn at the end
            // of the pass.
            this.partialCommentsEdit.setItem(item);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textGemboFeedItemAuthor, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGemboFeedItemTitle, itemTitle);
            this.textGemboFeedItemTitle.setVisibility(titleVisibility);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.textReadCount, item, ((com.garnetec.core.mvna.navigationactors.GembaFeedActor)null), true);
            com.garnetec.core.binding.BindingAdapters.setPublishedAtDate(this.textSocialFeedItemPublishedAtTime, itemCreatedAtDate);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The comment id and scroll flag come from itemParent, so they are refreshed when
            // itemParent changes.
            this.commentsLayout.setCommentId(itemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
            // The like icon reads item but sits in the 0x29 block, so it also updates when only
            // itemParent changes.
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, ((com.garnetec.core.mvna.navigationactors.GembaFeedActor)null), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), ((java.lang.Boolean)null));
            this.mboundView7.setVisibility(likeBarVisibility);
            this.mboundView8.setVisibility(ratingVisibility);
        }
        // The listeners and the edit panel background depend on no variable, so they are set only
        // on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {

            this.imageUserProfileIcon.setOnClickListener(mCallback207);
            this.linearAttachmentLayout.setOnClickListener(mCallback208);
            this.mboundView8.setOnClickListener(mCallback209);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), R.color.npa_background));
        }
        // 0x30 is a commentsView change or a full rebind.
        if ((dirtyFlags & 0x30L) != 0) {

            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // The included layouts run last, so they bind the values pushed into them above.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }

    /**
     * sourceId is the id given to each OnClickListener in the constructor: 1 for the author icon,
     * 2 for the attachment layout, 3 for mboundView8.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mItem and mItemParent at click time.
        com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.GembaPostPageActor itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                // The author icon opens the author's contact page when both values are set.
                if (itemParent != null && item != null) {
                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParent.getNavigationController(), item.getAuthorProfile());
                }
                break;
            }
            case 2: {
                // item may be null here; only itemParent is checked.
                if (itemParent != null) {
                    itemParent.navigateToAttachments(item);
                }
                break;
            }
            case 3: {
                // The like button toggles the like state of the post.
                if (RatingsManager.getInstance() != null) {
                    // With no RatingsManager instance the click does nothing; item is passed
                    // without a null check.
                    RatingsManager.getInstance().toggleLikeState(item);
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
        flag 3 (0x8L): item
        flag 4 (0x10L): commentsView
        flag 5 (0x20L): null flag
    flag mapping end*/
}
