/*
 * Turns variable changes into view updates for the news page through a bit set of dirty flags.
 * Each setter, and each whole-object change reported by the page actor or an included binding, ORs
 * one bit into mDirtyFlags and requests a rebind. executeBindings later snapshots and clears the
 * flags under the lock, then updates only the views whose inputs are marked. The bits are 0x1
 * comment-edit binding, 0x2 delete-indicator binding, 0x4 page actor, 0x8 comments view, 0x10 news
 * item and 0x20 full invalidation, and every update mask includes 0x20. Included bindings get
 * their variables and lifecycle owner from here and are executed at the end of each pass.
 */
package com.garnetec.core.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class FragmentNewsPageActorBindingImpl extends FragmentNewsPageActorBinding {

    /**
     * Describes the two layouts included under the root view (slot 0) and places their bindings at
     * slots 6 and 7 of the 26-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the bindings array. Slots 0 to 3 have no entry here; they
     * are the tagged views that expressions write to: root, scroll view, a plain view and the
     * comments list.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, 
            new String[] {"partial_comments_delete_indicator", "partial_comments_edit"},
            new int[] {6, 7},
            new int[] {com.garnetec.core.R.layout.partial_comments_delete_indicator,
                com.garnetec.core.R.layout.partial_comments_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frame_page_loading, 4);
        sViewsWithIds.put(R.id.partial_forbidden_error_placeholder, 5);
        sViewsWithIds.put(R.id.app_bar_layout, 8);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 9);
        sViewsWithIds.put(R.id.image_header_background, 10);
        sViewsWithIds.put(R.id.view_image_scrim, 11);
        sViewsWithIds.put(R.id.include_internal_toolbar, 12);
        sViewsWithIds.put(R.id.view_status_bar_shadow, 13);
        sViewsWithIds.put(R.id.text_news_page_title, 14);
        sViewsWithIds.put(R.id.relative_news_page_published_at, 15);
        sViewsWithIds.put(R.id.image_news_page_published_at, 16);
        sViewsWithIds.put(R.id.text_news_page_published_at_time, 17);
        sViewsWithIds.put(R.id.web_html_view, 18);
        sViewsWithIds.put(R.id.linear_attachment_layout, 19);
        sViewsWithIds.put(R.id.flexbox_tags_container, 20);
        sViewsWithIds.put(R.id.relative_like_layout, 21);
        sViewsWithIds.put(R.id.image_like_icon, 22);
        sViewsWithIds.put(R.id.text_like_count, 23);
        sViewsWithIds.put(R.id.linear_view_count_layout, 24);
        sViewsWithIds.put(R.id.text_read_count, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * An id-less view whose visibility is set together with the comments list in executeBindings.
     */
    @NonNull
    private final android.view.View mboundView2;

    /**
     * Resolves all 26 slots from the inflated tree using the include and id tables, then hands the
     * array to the private constructor.
     */
    public FragmentNewsPageActorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each resolved slot to its typed field. The 3 declares local field ids 0 (comment-edit
     * binding), 1 (delete-indicator binding) and 2 (page actor), matching onFieldChange.
     */
    private FragmentNewsPageActorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (AppBarLayout) bindings[8]
            , (CollapsingToolbarLayout) bindings[9]
            , (CommentsRecyclerView) bindings[3]
            , (FlexboxLayout) bindings[20]
            , (View) bindings[4]
            , (SimpleDraweeView) bindings[10]
            , (ImageView) bindings[22]
            , (ImageView) bindings[16]
            , (Toolbar) bindings[12]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[24]
            , (CommentsNestedScrollView) bindings[1]
            , (PartialCommentsDeleteIndicatorBinding) bindings[6]
            , (PartialCommentsEditBinding) bindings[7]
            , (View) bindings[5]
            , (RelativeLayout) bindings[21]
            , (RelativeLayout) bindings[15]
            , (TextView) bindings[23]
            , (TextView) bindings[17]
            , (TextView) bindings[14]
            , (TextView) bindings[25]
            , (ImageView) bindings[11]
            , (View) bindings[13]
            , (WebView) bindings[18]
            );
        // Views found through binding tags have those tags cleared once mapped; setRootTag then
        // tags the root with this binding so a later bind on the same view can find it.
        this.commentsLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.nestedScrollView.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones because its initializer runs before this body;
        // invalidateAll narrows it to 0x20. The first pass therefore applies every variable,
        // including the background color that only a full pass sets.
        invalidateAll();
    }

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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.commentsView == variableId) {
            setCommentsView((CommentsRecyclerView) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.NewsCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsPageActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The three setters share one order: store the value, OR the bit under the lock, notify
     * observers of this binding, then request a rebind. Views change only when executeBindings
     * runs. This setter uses bit 0x8.
     */
    public void setCommentsView(@Nullable CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }
    /**
     * Uses bit 0x10; with the full-pass bit this forms mask 0x30, which drives every item-derived
     * view.
     */
    public void setItem(@Nullable NewsCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Registers the actor as observed local field 2, replacing any earlier registration, before
     * storing it. A later whole-object change from the actor then sets bit 0x4 again through
     * onChangeItemParent.
     */
    public void setItemParent(@Nullable NewsPageActor ItemParent) {
        updateRegistration(2, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 1 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.NewsPageActor) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, a change to the whole object, marks bit 0x1. Any single-property id returns
     * false and triggers no rebind.
     */
    private boolean onChangePartialCommentsEdit(PartialCommentsEditBinding PartialCommentsEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the edit binding, marking bit 0x2.
     */
    private boolean onChangePartialCommentsDeleteIndicator(PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change marks bit 0x4. A notification for one actor property alone does
     * not refresh commentId or scrollToCommentOnOpen.
     */
    private boolean onChangeItemParent(NewsPageActor ItemParent, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.String schemaId2 = null;
        java.lang.String objectId2 = null;
        boolean enabledForItem2 = false;
        com.garnetec.core.mvna.navigationactors.NewsPageActor itemParent = mItemParent;
        java.lang.String commentId = null;
        int commentsViewerCommentsVisibility = 0;
        com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
        boolean scrollToCommentOnOpen = false;
        int itemCommentsViewerVisibility = 0;
        boolean commentsViewerEnabledForItem = false;

        // Item inputs use mask 0x30 (item or full pass). Collection name and id stay null when
        // item is null. Example: a non-null item that CommentsManager reports as enabled makes the
        // comments list, mboundView2 and the scroll view VISIBLE. A null item makes the scroll
        // view GONE.
        if ((dirtyFlags & 0x30L) != 0) {

                if (item != null) {
                    // read item.collectionName
                    schemaId2 = item.getCollectionName();
                    // read item.id
                    objectId2 = item.getId();
                }

            if((dirtyFlags & 0x30L) != 0) {
                if(item == null) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read item == null ? View.GONE : View.VISIBLE
                itemCommentsViewerVisibility = (((item) == (null)) ? (true) : (false)) ? (View.GONE) : (View.VISIBLE);


                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(schemaId2, item)
                commentsViewerEnabledForItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(schemaId2, item);
            if((dirtyFlags & 0x30L) != 0) {
                if(commentsViewerEnabledForItem) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(schemaId2, item) ? View.VISIBLE : View.GONE
                commentsViewerCommentsVisibility = (commentsViewerEnabledForItem) ? (View.VISIBLE) : (View.GONE);
        }
        // Actor inputs use mask 0x24. With a null actor, commentId stays null and
        // scrollToCommentOnOpen stays false, and these defaults are still pushed to the comments
        // list.
        if ((dirtyFlags & 0x24L) != 0) {

                if (itemParent != null) {
                    // read itemParent.commentId
                    commentId = itemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    scrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The comments list and mboundView2 share one visibility value, and the same item is
            // also handed to the comment-edit binding.
            this.commentsLayout.setVisibility(commentsViewerCommentsVisibility);
            this.commentsLayout.setEnabledForItem(commentsViewerEnabledForItem);
            this.commentsLayout.setObjectId(objectId2);
            this.commentsLayout.setSchemaId(schemaId2);
            this.mboundView2.setVisibility(commentsViewerCommentsVisibility);
            this.nestedScrollView.setVisibility(itemCommentsViewerVisibility);
            this.partialCommentsEdit.setItem(item);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.commentsLayout.setCommentId(commentId);
            this.commentsLayout.setScrollToCommentOnOpen(scrollToCommentOnOpen);
        }
        // The comments view uses mask 0x28 and goes to both included bindings in the same pass, so
        // they act on the same list.
        if ((dirtyFlags & 0x28L) != 0) {

            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // The background color is read from resources only on a full invalidation, because no
        // variable feeds it.
        if ((dirtyFlags & 0x20L) != 0) {

            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), R.color.npa_background));
        }
        // Included bindings run last, so the values set on them in this pass take effect now; each
        // child is executed only if it has pending work.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
