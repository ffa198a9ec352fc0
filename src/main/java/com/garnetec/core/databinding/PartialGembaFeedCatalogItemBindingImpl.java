/*
 * Binds one feed post item and its parent actor onto a card layout's views (texts, visibilities,
 * end padding, like/comment/read counts), and routes seven clickable views back to the actor or to
 * shared managers. setItem and setItemParent store their value, set a dirty bit and request a
 * rebind. Changes reported by the item's showAll field and by the parent reach onFieldChange and
 * set bits too. executeBindings takes the bits under a lock, derives only the values those bits
 * affect, and writes them to the views. mDirtyFlags, guarded by synchronized(this), is the only
 * state shared between setters, change callbacks and the binding pass.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.GembaFeedActor;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;

import java.util.Date;

/**
 * Implements the callback Listener so each of the seven click wrappers created in the constructor
 * reports back here with its own source id, handled in _internalCallbackOnClick.
 */
public class PartialGembaFeedCatalogItemBindingImpl extends PartialGembaFeedCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because this layout maps no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no bound expression; only the comments icon is here, and
        // its entry makes mapBindings store it in slot 24 so the constructor can hand it to the
        // superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_comments_icon, 24);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    /**
     * The view at slot 16 acts as a divider; its visibility comes from dividerVisibility, worked
     * out from attachments, rating, comments and view-count settings.
     */
    @NonNull
    private final android.view.View mboundView16;
    /**
     * Row at slot 17 whose visibility is statsVisibility: shown when rating, comments or view
     * counts are enabled.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    /**
     * Like control at slot 18, wired to source id 6 and shown only while the parent reports rating
     * enabled.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView18;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView20;
    /**
     * Comments control at slot 21, wired to source id 7 and shown only when CommentsManager
     * enables comments for the item's collection and item.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    /**
     * Image at slot 6 that opens the context menu (source id 3); it is visible only when the item
     * reports its viewer as owner.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Each callback wraps this binding with a fixed source id: 36→1 whole row, 37→2 profile icon,
     * 38→3 menu image, 39→4 show-all text, 40→5 attachments, 41→6 like control, 42→7 comments
     * control.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;

    /**
     * mapBindings walks the inflated root and fills a 25-slot array, one slot per view index 0 to
     * 24, which the private constructor then casts into typed fields.
     */
    public PartialGembaFeedCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private PartialGembaFeedCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 is the number of observable slots used by updateRegistration: slot 0 for the
        // item's showAll field and slot 1 for the parent, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[19]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Every captured view has its tag reset to null once it is held in a field, so its tag is
        // left free for other use.
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.view.View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.RelativeLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.RelativeLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.textGemboFeedItemAuthor.setTag(null);
        this.textGemboFeedItemTitle.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        // listeners
        mCallback39 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        // Callbacks are built after the views are assigned; they are attached to views only in
        // executeBindings, on a pass with bit 0x8.
        mCallback42 = new com.garnetec.core.generated.callback.OnClickListener(this, 7);
        mCallback37 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback40 = new com.garnetec.core.generated.callback.OnClickListener(this, 5);
        mCallback38 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback41 = new com.garnetec.core.generated.callback.OnClickListener(this, 6);
        mCallback36 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass; until executeBindings runs, none of the views show item
        // data.
        invalidateAll();
    }

    /**
     * Assigns 0x8 instead of OR-ing it. Bit 0x8 is part of every mask tested in executeBindings
     * (0xf, 0xe, 0xd, 0xc, 0xa and 0x8), so the next pass recomputes every value, rewrites every
     * view and attaches the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set; executeBindings resets the bits to zero under the
     * same lock.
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
     * Dispatches by BR id to the two typed setters and returns false for any other id. A value of
     * the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.GembaFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.GembaFeedActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The item itself is not registered for change notifications; only its showAll field is
     * registered, during executeBindings. Other changes inside the item show up only after it is
     * set again or the binding is invalidated.
     */
    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.GembaFeedPostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x4 marks the item as changed; masks 0xc, 0xd and 0xe in executeBindings all
            // include it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.GembaFeedActor ItemParent) {
        // Registering the parent as observable slot 1 routes its own notifications to
        // onChangeItemParent, which sets bit 0x2.
        updateRegistration(1, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    /**
     * Maps the observable slot back to its handler. A true result means a bit was set and another
     * binding pass is needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemShowAll((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.GembaFeedActor) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object notifications (BR._all) count. Any other field id returns false and leaves
     * the bits untouched, so a property-specific notification from showAll does not redraw the
     * item.
     */
    private boolean onChangeItemShowAll(androidx.databinding.ObservableField<java.lang.Boolean> ItemShowAll, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Parent changes set the same bit 0x2 as setItemParent, so a notifying parent recomputes
     * rating-dependent views just as replacing it would.
     */
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.GembaFeedActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock lets setters called during this pass set
        // fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals so the whole pass uses one consistent item and
        // parent.
        GembaFeedPostItem item = mItem;
        GembaFeedActor itemParent = mItemParent;
        String itemCollectionName = null;
        boolean commentsEnabled = false;
        boolean itemTaskNotNull = false;
        boolean itemTaskNull = false;
        boolean itemReportNull = false;
        boolean itemShowAttachments = false;
        float mboundView2PaddingEnd = 0f;
        int commentsVisibility = 0;
        Date itemCreatedAtDate = null;
        String itemTitle = null;
        Integer itemOwnerId = null;
        String itemArea = null;
        String dateString = null;
        int attachmentsVisibility = 0;
        String itemReport = null;
        int ownerVisibility = 0;
        String itemTask = null;
        // Input bits: 0x1 showAll changed, 0x2 parent, 0x4 item, 0x8 full invalidation. Mask 0xc
        // means item or all, 0xd adds showAll, 0xe adds parent, 0xa means parent or all.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xcL) != 0) {
                boolean itemIsOwner = false;
                if (item != null) {
                    itemIsOwner = item.isOwner();
                    itemCreatedAtDate = item.getCreatedAtDate();
                    itemTitle = item.getTitle();
                    itemOwnerId = item.getOwnerId();
                    itemCollectionName = item.getCollectionName();
                    itemArea = item.getArea();
                    dateString = item.getDateString();
                }
                // Higher bits are added only to the local copy and record which way a condition
                // went; later blocks test them to decide whether a dependent value must be
                // computed at all.
                if(itemIsOwner) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400000000L;
                }

                    // owners get extra padding for the context menu button
                    mboundView2PaddingEnd = itemIsOwner ? mboundView2.getResources().getDimension(R.dimen.sfa_item_with_button_horizontalPadding) : mboundView2.getResources().getDimension(R.dimen.sfa_item_horizontalPadding);
                    ownerVisibility = itemIsOwner ? View.VISIBLE : View.GONE;

                    // commentsEnabled is computed here only on item or full passes; when only the
                    // parent changed it stays false, which the 0x1000 block below compensates for.
                    commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if(commentsEnabled) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
                    commentsVisibility = commentsEnabled ? View.VISIBLE : View.GONE;
            }
            // Task and report are read on item, showAll or full passes. Their null checks set
            // marker bits that later pick whether emptiness must be measured.
            if ((dirtyFlags & 0xdL) != 0) {

                if (item != null) {
                    itemTask = item.getTask();
                    itemReport = item.getReport();
                }
                itemTaskNotNull = itemTask != null;
                itemTaskNull = itemTask == null;
                itemReportNull = itemReport == null;
                if(itemTaskNotNull) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
                if(itemTaskNull) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000L;
                }
                if(itemReportNull) {
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000L;
                }
            }
            // Attachments feed both the attachment row (item-only) and the divider rule, which
            // also depends on the parent, hence the wider 0xe mask.
            if ((dirtyFlags & 0xeL) != 0) {

                if (item != null) {
                    itemShowAttachments = item.getShowAttachments();
                }
                // Visibility of the attachment row is only needed when the item changed or on a
                // full pass; a parent-only pass skips it.
                if((dirtyFlags & 0xcL) != 0) {
                    if(itemShowAttachments) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if(itemShowAttachments) {
                        // Bit 0x100000000 marks attachments as hidden and enables the rating,
                        // comments and view-count chain that decides the divider.
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
                if((dirtyFlags & 0xcL) != 0) {
                    attachmentsVisibility = itemShowAttachments ? View.VISIBLE : View.GONE;
                }
            }
        }

        boolean itemParentRatingEnabled = false;
        int ratingVisibility = 0;
        // Rating state comes only from the parent; a null parent counts as rating disabled.
        if ((dirtyFlags & 0xeL) != 0) {
            if (itemParent != null) {
                itemParentRatingEnabled = itemParent.isRatingEnabled();
            }
            if(itemParentRatingEnabled) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            // The like control's visibility depends only on the parent, so it is recomputed under
            // 0xa and left alone on item-only passes.
            if((dirtyFlags & 0xaL) != 0) {
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
                ratingVisibility = itemParentRatingEnabled ? View.VISIBLE : View.GONE;
            }
        }

        boolean itemReportIsEmpty = false;
        // Bit 0x1000 (rating disabled) forces comments to be checked again. Example: only the
        // parent changed, so commentsEnabled was never computed above; without this,
        // likesOrCommentsEnabled would be false even when comments are enabled.
        if ((dirtyFlags & 0x100000001000L) != 0) {
            if((dirtyFlags & 0x1000L) != 0) {
                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                }
                commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if((dirtyFlags & 0xcL) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
            // Bit 0x100000000000 means the report is non-null, so isEmpty can be called on it
            // without a null check failing.
            if((dirtyFlags & 0x100000000000L) != 0) {
                if (item != null) {
                    itemReport = item.getReport();
                }
                if (itemReport != null) {
                    itemReportIsEmpty = itemReport.isEmpty();
                }
            }
        }

        boolean itemTaskIsEmpty = false;
        boolean taskHasText = false;
        // Runs when the task is non-null (either marker bit); taskHasText is set only under the
        // not-null marker.
        if ((dirtyFlags & 0x1008000000000L) != 0) {
            if (itemTask != null) {
                itemTaskIsEmpty = itemTask.isEmpty();
            }
            if((dirtyFlags & 0x8000000000L) != 0) {
                taskHasText = !itemTaskIsEmpty;
            }
        }

        boolean ratingDisabled = false;
        // Evaluated only when attachments are hidden, since only then does the divider depend on
        // the rating state.
        if ((dirtyFlags & 0x100000000L) != 0) {
            ratingDisabled = !itemParentRatingEnabled;
            if(ratingDisabled) {
                    dirtyFlags |= 0x2000000000L;
            }
            else {
                    dirtyFlags |= 0x1000000000L;
            }
        }

        boolean likesOrCommentsEnabled = false;
        if ((dirtyFlags & 0xeL) != 0) {
            // Decides whether the view-count setting must be read at all: when likes or comments
            // are on, the stats row is visible regardless.
            likesOrCommentsEnabled = itemParentRatingEnabled || commentsEnabled;
            if(likesOrCommentsEnabled) {
                    dirtyFlags |= 0x800000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
        }

        boolean reportEmptyOrMissing = false;
        if ((dirtyFlags & 0xdL) != 0) {
            // A null task never has text, whatever the earlier emptiness check left behind.
            if (!itemTaskNotNull) {
                taskHasText = false;
            }
            // Example: report null gives true, report "" gives true, report "Leak found" gives
            // false.
            reportEmptyOrMissing = itemReportNull ? true : itemReportIsEmpty;
            // a missing task counts as empty
            if (itemTaskNull) {
                itemTaskIsEmpty = true;
            }
            if(taskHasText) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            if(reportEmptyOrMissing) {
                    dirtyFlags |= 0x80000000000L;
            }
            else {
                    dirtyFlags |= 0x40000000000L;
            }
            if(itemTaskIsEmpty) {
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x100000L;
            }
        }
        else {
            itemTaskIsEmpty = false;
            taskHasText = false;
        }

        ObservableField<Boolean> itemShowAll = null;
        Boolean itemShowAllGet = null;
        boolean showAllNot = false;
        boolean viewsEnabled = false;
        boolean commentsDisabled = false;
        boolean itemReportNotNull = false;
        // Each sub-block runs only if an earlier marker asked for its value, so managers and item
        // getters are not called for branches that cannot affect the views.
        if ((dirtyFlags & 0x42000504000L) != 0) {
            // showAll is read and registered only when the task or the report has text, because
            // only then does it change any visibility.
            if((dirtyFlags & 0x40000100000L) != 0) {
                if (item != null) {
                    itemShowAll = item.showAll;
                }
                updateRegistration(0, itemShowAll);
                if (itemShowAll != null) {
                    itemShowAllGet = itemShowAll.get();
                }
                // safeUnbox turns a missing value into false, so an unset showAll counts as
                // collapsed.
                showAllNot = !ViewDataBinding.safeUnbox(itemShowAllGet);
            }
            if((dirtyFlags & 0x2000400000L) != 0) {
                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                }
                if((dirtyFlags & 0x400000L) != 0) {
                    // The per-collection view-count switch is read only when neither likes nor
                    // comments are enabled.
                    viewsEnabled = ObjectViewsManager.getInstance().isShowEnabledForCollection(itemCollectionName);
                }
                if((dirtyFlags & 0x2000000000L) != 0) {
                    // Checked again here because the divider chain needs it when rating is
                    // disabled and attachments are hidden, even on passes where the item block did
                    // not run.
                    boolean commentsEnabledForItem = CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                    if((dirtyFlags & 0xcL) != 0) {
                        if(commentsEnabledForItem) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }
                    commentsDisabled = !commentsEnabledForItem;
                }
            }
            // Runs only when the task has no text, since the report then decides whether any
            // expandable text exists.
            if((dirtyFlags & 0x4000L) != 0) {
                if (item != null) {
                    itemReport = item.getReport();
                }
                itemReportNotNull = itemReport != null;
                if(itemReportNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        int taskVisibility = 0;
        int reportVisibility = 0;
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: task "Check pump" with showAll false gives hideTask true and the task row
            // GONE; after showAll becomes true it is VISIBLE. An empty or null task stays hidden
            // either way.
            boolean hideTask = itemTaskIsEmpty ? true : showAllNot;
            boolean hideReport = reportEmptyOrMissing ? true : showAllNot;
            if(hideTask) {
                    dirtyFlags |= 0x800000000000L;
            }
            else {
                    dirtyFlags |= 0x400000000000L;
            }
            if(hideReport) {
                    dirtyFlags |= 0x80000000L;
            }
            else {
                    dirtyFlags |= 0x40000000L;
            }
            taskVisibility = hideTask ? View.GONE : View.VISIBLE;
            reportVisibility = hideReport ? View.GONE : View.VISIBLE;
        }

        int statsVisibility = 0;
        if ((dirtyFlags & 0xeL) != 0) {
            // Stats row rule: visible when rating or comments are enabled, otherwise only if view
            // counts are enabled for the item's collection.
            if (likesOrCommentsEnabled) {
                viewsEnabled = true;
            }
            if(viewsEnabled) {
                    dirtyFlags |= 0x20000000L;
            }
            else {
                    dirtyFlags |= 0x10000000L;
            }
            statsVisibility = viewsEnabled ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x100000000L) != 0) {
            // commentsDisabled only matters when rating is also disabled; otherwise it is forced
            // false so the divider stays visible.
            if (!ratingDisabled) {
                commentsDisabled = false;
            }
            if(commentsDisabled) {
                    dirtyFlags |= 0x8000000L;
            }
            else {
                    dirtyFlags |= 0x4000000L;
            }
        }
        else {
            commentsDisabled = false;
        }

        boolean viewsDisabled = false;
        if ((dirtyFlags & 0x8000000L) != 0) {
            // Falls back to the collection name read earlier when the item is null.
            String collectionName = item != null ? item.getCollectionName() : itemCollectionName;
            viewsDisabled = !ObjectViewsManager.getInstance().isShowEnabledForCollection(collectionName);
        }

        // Report text counts only when the report is non-null and non-empty; the line below clears
        // it when the report branch did not run or the report is null.
        boolean hasText = (dirtyFlags & 0x80L) != 0 ? !(itemReport != null ? itemReport.isEmpty() : itemReportIsEmpty) : false;
        if ((dirtyFlags & 0x4000L) == 0 || !itemReportNotNull) {
            hasText = false;
        }
        // viewsDisabled survives only when attachments are hidden and comments are disabled, which
        // in turn required rating to be disabled.
        if ((dirtyFlags & 0x100000000L) == 0 || !commentsDisabled) {
            viewsDisabled = false;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Either a non-empty task or a non-empty report makes hasText true.
            if (taskHasText) {
                hasText = true;
            }
            if(hasText) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        else {
            hasText = false;
        }

        int dividerVisibility = 0;
        if ((dirtyFlags & 0xeL) != 0) {
            // Divider rule traced: attachments shown gives GONE. Otherwise it is GONE only when
            // rating, comments and view counts are all disabled; any one enabled keeps it VISIBLE.
            if (itemShowAttachments) {
                viewsDisabled = true;
            }
            if(viewsDisabled) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            dividerVisibility = viewsDisabled ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x20L) != 0) {
            if (item != null) {
                itemShowAll = item.showAll;
            }
            updateRegistration(0, itemShowAll);
            // Re-reads showAll and re-registers slot 0 whenever text exists, so the button rule
            // below sees the current value and later changes keep arriving as bit 0x1.
            showAllNot = !ViewDataBinding.safeUnbox(itemShowAll != null ? itemShowAll.get() : itemShowAllGet);
        }

        int showAllVisibility = 0;
        if ((dirtyFlags & 0xdL) != 0) {
            // "show all" is offered only while text exists and is still collapsed
            boolean showAllButtonVisible = hasText && showAllNot;
            if(showAllButtonVisible) {
                    dirtyFlags |= 0x20000000000L;
            }
            else {
                    dirtyFlags |= 0x10000000000L;
            }
            // Example: task "Fix valve", report null, showAll false gives a visible show-all
            // control and a hidden task; once showAll is true the control hides and the task
            // shows.
            showAllVisibility = showAllButtonVisible ? View.VISIBLE : View.GONE;
        }

            // These adapters take both item and parent, so they run when either changes; the two
            // colours are read from resources on each such pass.
            if ((dirtyFlags & 0xeL) != 0) {

                {{
                    BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), (java.lang.Boolean) null);
                    BindingAdapters.objectMarkRead(this.mboundView0, item, itemParent);
                    this.mboundView16.setVisibility(dividerVisibility);
                    this.mboundView17.setVisibility(statsVisibility);
                    BindingAdapters.setLikeItemCount(this.mboundView20, item, itemParent, getColorFromResource(mboundView20, R.color.sfa_like_icon_active_color), getColorFromResource(mboundView20, R.color.sfa_item_like_count_color), (java.lang.Boolean) null);
                    BindingAdapters.setObjectReadCount(this.mboundView23, item, itemParent, true);
                }}
            }
            // Listeners are attached only on full invalidation. The callbacks read mItem and
            // mItemParent at click time, so replacing the item needs no re-attachment.
            if ((dirtyFlags & 0x8L) != 0) {

                {{
                    this.imageUserProfileIcon.setOnClickListener(mCallback37);
                    this.linearAttachmentLayout.setOnClickListener(mCallback40);
                    this.mboundView1.setOnClickListener(mCallback36);
                    this.mboundView14.setOnClickListener(mCallback39);
                    this.mboundView18.setOnClickListener(mCallback41);
                    this.mboundView21.setOnClickListener(mCallback42);
                    this.mboundView6.setOnClickListener(mCallback38);
                }}
            }
            // Item-only values: texts, profile icon, attachments, padding, comment count and
            // owner-only controls.
            if ((dirtyFlags & 0xcL) != 0) {

                {{
                    BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId, imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_icon_size), imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_generated_icon_textSize));
                    this.linearAttachmentLayout.setVisibility(attachmentsVisibility);
                    BindingAdapters.bindAttachments(this.linearAttachmentLayout, item, (java.lang.Boolean) null, (java.lang.Boolean) null);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, itemTask);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, itemReport);
                    androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView2, mboundView2PaddingEnd);
                    this.mboundView21.setVisibility(commentsVisibility);
                    BindingAdapters.setCommentsItemCount(this.mboundView22, item, (java.lang.Boolean) null);
                    this.mboundView6.setVisibility(ownerVisibility);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, dateString);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, itemArea);
                    BindingAdapters.bindAuthorName(this.textGemboFeedItemAuthor, item);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGemboFeedItemTitle, itemTitle);
                    BindingAdapters.setPublishedAtDate(this.textSocialFeedItemPublishedAtTime, itemCreatedAtDate);
                }}
            }
            // Task, report and show-all visibilities depend on showAll as well as the item, hence
            // mask 0xd.
            if ((dirtyFlags & 0xdL) != 0) {

                {{
                    this.mboundView10.setVisibility(taskVisibility);
                    this.mboundView12.setVisibility(reportVisibility);
                    this.mboundView14.setVisibility(showAllVisibility);
                }}
            }
            // Only the parent decides whether the like control is shown.
            if ((dirtyFlags & 0xaL) != 0) {

                {{
                    this.mboundView18.setVisibility(ratingVisibility);
                }}
            }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches by the source id given to each callback in the constructor; each case copies
        // the fields into locals first so one click acts on one item and parent.
        switch(sourceId) {
            // Show-all control: asks the item to expand. If that updates its registered showAll
            // field, the change returns through slot 0 and re-runs the visibility rules.
            case 4: {
                // localize variables for thread safety
                GembaFeedPostItem item = mItem;

                if (item != null) {
                    item.changeShowAll(true);
                }
                break;
            }
            // Comments control: navigates with a true flag, unlike the whole-row click in case 1;
            // nothing happens without a parent.
            case 7: {
                // localize variables for thread safety
                GembaFeedPostItem item = mItem;
                GembaFeedActor itemParent = mItemParent;

                if (itemParent != null) {
                    itemParent.navigateTo(item, true);
                }
                break;
            }
            // Profile icon: needs both parent and item, then opens the author's contacts page
            // through the parent's navigation controller.
            case 2: {
                // localize variables for thread safety
                GembaFeedActor itemParent = mItemParent;
                GembaFeedPostItem item = mItem;

                if (itemParent != null) {
                    NavigationController itemParentNavigationController = itemParent.getNavigationController();
                    if (item != null) {
                        ContactsPageActor.navigate(itemParentNavigationController, item.getAuthorProfile());
                    }
                }
                break;
            }
            // Menu image: forwards the item to the parent, which is required; the image is only
            // shown to owners.
            case 3: {
                // localize variables for thread safety
                GembaFeedPostItem item = mItem;
                GembaFeedActor itemParent = mItemParent;

                if (itemParent != null) {
                    itemParent.openContextMenu(item);
                }
                break;
            }
            // Like control: needs no parent and toggles the like state through the RatingsManager
            // singleton whenever getInstance returns non-null.
            case 6: {
                // localize variables for thread safety
                GembaFeedPostItem item = mItem;

                RatingsManager.getInstance();
                if (RatingsManager.getInstance() != null) {
                    RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            // Attachments row: forwards the item to the parent's attachment navigation; without a
            // parent the click is ignored.
            case 5: {
                // localize variables for thread safety
                GembaFeedPostItem item = mItem;
                GembaFeedActor itemParent = mItemParent;

                if (itemParent != null) {
                    itemParent.navigateToAttachments(item);
                }
                break;
            }
            // Whole row: plain navigation to the item through the parent.
            case 1: {
                // localize variables for thread safety
                GembaFeedPostItem item = mItem;
                GembaFeedActor itemParent = mItemParent;

                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
