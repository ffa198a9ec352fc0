/*
 * Turns the bindable item, itemParent and commentsView into state on the events page views, and
 * forwards them to the two included comment bindings. Setters store a value, OR a bit into
 * mDirtyFlags and request a rebind. executeBindings later snapshots those bits and re-applies only
 * the groups of views that depend on them. Bits 0x1 (itemParent), 0x8 (item), 0x10 (commentsView)
 * and 0x20 (everything) are the inputs, while the higher bits are set only on a local copy during
 * a pass to record which side of a conditional was taken. A click on one bound view is routed
 * through _internalCallbackOnClick to itemParent.navigateToBottom().
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class FragmentEventsPageActorBindingImpl extends FragmentEventsPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * The root, at slot 0, contains two included layouts whose bindings are stored in slots 12 and
     * 13 of the array built by mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(42);
        sIncludes.setIncludes(0, 
            new String[] {"partial_comments_delete_indicator", "partial_comments_edit"},
            new int[] {12, 13},
            new int[] {com.garnetec.core.R.layout.partial_comments_delete_indicator,
                com.garnetec.core.R.layout.partial_comments_edit});
        // Maps view ids to binding slots; slots 0 to 6 are absent because those views have no id
        // and are found by their binding tags, and 12 and 13 are the includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_internal_toolbar, 7);
        sViewsWithIds.put(R.id.frame_page_loading, 8);
        sViewsWithIds.put(R.id.partial_forbidden_error_placeholder, 9);
        sViewsWithIds.put(R.id.image_toolbar_shadow, 10);
        sViewsWithIds.put(R.id.refresh_panel_layout, 11);
        sViewsWithIds.put(R.id.nested_scroll_view, 14);
        sViewsWithIds.put(R.id.relative_header_container, 15);
        sViewsWithIds.put(R.id.simpledrawee_event_logo, 16);
        sViewsWithIds.put(R.id.text_event_title, 17);
        sViewsWithIds.put(R.id.relative_event_info, 18);
        sViewsWithIds.put(R.id.linear_event_time, 19);
        sViewsWithIds.put(R.id.image_event_time, 20);
        sViewsWithIds.put(R.id.text_event_time, 21);
        sViewsWithIds.put(R.id.linear_event_area, 22);
        sViewsWithIds.put(R.id.image_event_area, 23);
        sViewsWithIds.put(R.id.text_event_area, 24);
        sViewsWithIds.put(R.id.relative_action_container, 25);
        sViewsWithIds.put(R.id.relative_like_layout, 26);
        sViewsWithIds.put(R.id.image_like_icon, 27);
        sViewsWithIds.put(R.id.text_like_count, 28);
        sViewsWithIds.put(R.id.image_comments_icon, 29);
        sViewsWithIds.put(R.id.web_html_view, 30);
        sViewsWithIds.put(R.id.relative_event_read_more, 31);
        sViewsWithIds.put(R.id.text_read_more, 32);
        sViewsWithIds.put(R.id.flexbox_tags_container, 33);
        sViewsWithIds.put(R.id.relative_event_contacts, 34);
        sViewsWithIds.put(R.id.text_speakers_title, 35);
        sViewsWithIds.put(R.id.recycler_event_contacts_container, 36);
        sViewsWithIds.put(R.id.text_show_all_contacts, 37);
        sViewsWithIds.put(R.id.relative_event_child_events, 38);
        sViewsWithIds.put(R.id.recycler_event_child_events_container, 39);
        sViewsWithIds.put(R.id.text_show_all_events, 40);
        sViewsWithIds.put(R.id.relative_comments_container, 41);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView1;
    /**
     * Clicking this view runs mCallback34; its visibility follows the same comments-enabled test
     * as commentsLayout.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback34;

    /**
     * mapBindings walks the inflated tree once and fills a 42-slot array (indices 0 to 41) using
     * the include table, the id table and the views' binding tags.
     */
    public FragmentEventsPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast and passed in the base constructor's positional order; 3 is the number of
     * observable slots handled by onFieldChange.
     */
    private FragmentEventsPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[6]
            , (com.google.android.flexbox.FlexboxLayout) bindings[33]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[27]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (com.garnetec.core.controls.comments.CommentsNestedScrollView) bindings[14]
            , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[12]
            , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[13]
            , (android.view.View) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (android.view.View) bindings[11]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[26]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[4]
            , (android.webkit.WebView) bindings[30]
            );
        // Clears the binding tag by which mapBindings located this id-less view, freeing the tag;
        // the other tag-located views below get the same treatment.
        this.commentsLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textCommentsTitle.setTag(null);
        this.textStatusButton.setTag(null);
        // Marks the root view with this binding so it can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback34 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The first call replaces the all-ones initial flag value with 0x20, so the first pass
        // applies every group, including the one-time listener and colour.
        invalidateAll();
    }

    /**
     * Setting exactly 0x20 is enough for a full rebind, because every condition tested in
     * executeBindings includes 0x20 (0x29, 0x28, 0x21, 0x20, 0x30, 0x29).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The included bindings hold their own flags, so they must be invalidated separately or
        // they would keep stale values.
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any dirty bit, or if either included binding still has work to
     * do.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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

    /**
     * Dispatches a BR id to the matching setter; a value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.EventCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.EventsPageActor) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            // Unknown ids are ignored and reported by returning false, so nothing is marked dirty.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 re-runs the item-dependent groups (0x29 and 0x28) and the width, but not the
     * commentId group (0x21) or the commentsView group (0x30).
     */
    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.EventsPageActor ItemParent) {
        // Registers the new value, and drops the old one, as observable slot 0, so its change
        // notifications reach onFieldChange case 0.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    /**
     * Bit 0x10 only matches the 0x30 test, so setting commentsView just pushes it to the two
     * included bindings.
     */
    @Override
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    /**
     * The included bindings receive the same owner, so any lifecycle-aware observation in them
     * follows this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot numbers match the registrations: 0 for itemParent, and 1 and 2 for the included
     * bindings; any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.EventsPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks itemParent dirty; a notification for a
     * single property returns false and triggers no rebind.
     */
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.EventsPageActor ItemParent, int fieldId) {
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

    /**
     * Runs on the rebind schedule; each block below tests a mask of input bits, so only the views
     * whose inputs changed are touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, then works without it; a setter called
        // meanwhile sets fresh bits and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCollectionName = null;
        com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
        boolean itemRatingEnabled = false;
        java.lang.String itemParentCommentId = null;
        java.lang.String itemId = null;
        com.garnetec.core.mvna.navigationactors.EventsPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        int isEnabledForCollectionAndItemItemViewVISIBLEViewGONE = 0;
        float textStatusButtonRatingEnableddimenEpa_small_buttonWidthTextStatusButtonWidth = 0;
        boolean isEnabledForCollectionAndItemItem = false;
        boolean itemParentScrollToCommentOnOpen = false;
        boolean currentItemEquals = false;
        int currentItemEqualsViewGONEViewVISIBLE = 0;
        boolean isEnabledForCollectionAndItemItemBooleanTrueItemRatingEnabled = false;

        // Mask 0x29 is itemParent, item or a full rebind; the comments-enabled test is recomputed
        // for any of them, with a null item passing a null collection name.
        if ((dirtyFlags & 0x29L) != 0) {


                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }


                // read com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item)
                isEnabledForCollectionAndItemItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            // These branch bits are written only to the local copy and are lost when the pass
            // ends.
            if((dirtyFlags & 0x28L) != 0) {
                if(isEnabledForCollectionAndItemItem) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Bit 0x1000 records that comments are disabled, which is the only case in which
            // itemParent.isRatingEnabled() has to be read below.
            if((dirtyFlags & 0x29L) != 0) {
                if(isEnabledForCollectionAndItemItem) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Mask 0x28 covers only item changes and full rebinds; a bare itemParent change
            // computes the enabled flag but does not apply visibility.
            if ((dirtyFlags & 0x28L) != 0) {

                // read isEnabledForCollectionAndItemItem ? View.VISIBLE : View.GONE
                isEnabledForCollectionAndItemItemViewVISIBLEViewGONE = ((isEnabledForCollectionAndItemItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (item == null)
                currentItemEquals = (item == null);
                if(currentItemEquals) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }

                if (item != null) {
                    // read item.getId()
                    itemId = item.getId();
                }
                // read (item == null) ? View.GONE : View.VISIBLE
                currentItemEqualsViewGONEViewVISIBLE = ((currentItemEquals) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The comment id and scroll flag stay null and false when itemParent is null.
        if ((dirtyFlags & 0x21L) != 0) {



                if (itemParent != null) {
                    // read itemParent.commentId
                    itemParentCommentId = itemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                }
        }
        // When comments are enabled, isRatingEnabled() is never called; itemRatingEnabled stays
        // false, but the ternary below yields true regardless.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (itemParent != null) {
                    // read itemParent.isRatingEnabled()
                    itemRatingEnabled = itemParent.isRatingEnabled();
                }
        }
        // Example: with comments disabled and isRatingEnabled() true, the width is the
        // epa_small_buttonWidth dimension; with both false, -1f is passed to setWidth.
        if ((dirtyFlags & 0x29L) != 0) {

                // read isEnabledForCollectionAndItemItem ? true : itemParent.isRatingEnabled()
                isEnabledForCollectionAndItemItemBooleanTrueItemRatingEnabled = ((isEnabledForCollectionAndItemItem) ? (true) : (itemRatingEnabled));
            if((dirtyFlags & 0x29L) != 0) {
                if(isEnabledForCollectionAndItemItemBooleanTrueItemRatingEnabled) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read isEnabledForCollectionAndItemItemBooleanTrueItemRatingEnabled ? textStatusButton.getResources().getDimension(R.dimen.epa_small_buttonWidth) : -1f
            textStatusButtonRatingEnableddimenEpa_small_buttonWidthTextStatusButtonWidth = (isEnabledForCollectionAndItemItemBooleanTrueItemRatingEnabled? textStatusButton.getResources().getDimension(R.dimen.epa_small_buttonWidth) : -1f);
        }

        // An item of null hides mboundView1 (GONE); the comments views, mboundView2 and the
        // comments title are shown only when comments are enabled for the item.
        if ((dirtyFlags & 0x28L) != 0) {

            this.commentsLayout.setVisibility(isEnabledForCollectionAndItemItemViewVISIBLEViewGONE);
            this.commentsLayout.setEnabledForItem(isEnabledForCollectionAndItemItem);
            this.commentsLayout.setObjectId(itemId);
            this.commentsLayout.setSchemaId(itemCollectionName);
            this.mboundView1.setVisibility(currentItemEqualsViewGONEViewVISIBLE);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView3, item, null);
            this.mboundView2.setVisibility(isEnabledForCollectionAndItemItemViewVISIBLEViewGONE);
            // The included edit binding receives the item here, but it only applies it when
            // executeBindingsOn runs at the end of this pass.
            this.partialCommentsEdit.setItem(item);
            this.textCommentsTitle.setVisibility(isEnabledForCollectionAndItemItemViewVISIBLEViewGONE);
        }
        // Runs on itemParent changes and full rebinds, so the comments view always gets the values
        // read above, nulls included.
        if ((dirtyFlags & 0x21L) != 0) {

            this.commentsLayout.setCommentId(itemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
        }
        // Runs only under 0x20, that is, after invalidateAll, so the listener and background
        // colour are set once per full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView2.setOnClickListener(mCallback34);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), R.color.epa_background_color));
        }
        // Mask 0x30 covers commentsView changes and full rebinds.
        if ((dirtyFlags & 0x30L) != 0) {

            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // Recomputed whenever item or itemParent changes, because the result depends on both.
        if ((dirtyFlags & 0x29L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setWidth(this.textStatusButton, textStatusButtonRatingEnableddimenEpa_small_buttonWidthTextStatusButtonWidth);
        }
        // Flushes the included bindings in the same pass, so values set on them above take effect
        // immediately.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }
    /**
     * Only mboundView2 uses this callback, so sourceId is not checked; mItemParent is copied once,
     * so the null check and the call use the same object even if it is replaced concurrently.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemParent
        com.garnetec.core.mvna.navigationactors.EventsPageActor itemParent = mItemParent;



        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;


        itemParentJavaLangObjectNull = (itemParent) != (null);
        if (itemParentJavaLangObjectNull) {


            // With itemParent null, the click does nothing.
            itemParent.navigateToBottom();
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
        flag 5 (0x20L): null
        flag 6 (0x40L): isEnabledForCollectionAndItem(item.collectionName, item) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): isEnabledForCollectionAndItem(item.collectionName, item) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): (item == null) ? View.GONE : View.VISIBLE
        flag 9 (0x200L): (item == null) ? View.GONE : View.VISIBLE
        flag 10 (0x400L): (isEnabledForCollectionAndItem ? true : itemParent.isRatingEnabled()) ? epa_small_buttonWidth : -1f
        flag 11 (0x800L): (isEnabledForCollectionAndItem ? true : itemParent.isRatingEnabled()) ? epa_small_buttonWidth : -1f
        flag 12 (0x1000L): isEnabledForCollectionAndItem(item.collectionName, item) ? true : itemParent.isRatingEnabled()
        flag 13 (0x2000L): isEnabledForCollectionAndItem(item.collectionName, item) ? true : itemParent.isRatingEnabled()
    flag mapping end*/
}
