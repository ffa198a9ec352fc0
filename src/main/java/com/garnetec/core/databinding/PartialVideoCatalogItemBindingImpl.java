/*
 * Binds one video catalog entry to a card layout (thumbnail, title, description and a published-at
 * row) and forwards card clicks to a navigation actor. The setters, the parent's change callback
 * and invalidateAll OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, and writes to views only for the bits that were set. A null
 * item field hides its view, and the title and description are also hidden when their text is
 * empty. The parent is never read while binding; the click handler reads it when the click
 * happens.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.mvna.navigationactors.VideoCatalogActor;

import java.util.Date;

/**
 * Keeps the current item and parent in inherited fields and guards mDirtyFlags with the instance
 * lock, because setters and binding passes may run on different threads.
 */
@SuppressWarnings("unchecked")
public class PartialVideoCatalogItemBindingImpl extends PartialVideoCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views have ids but no bound values; they only get fixed slots 6 and 7 in the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frame_video_catalog_item_thumbnail, 6);
        sViewsWithIds.put(R.id.image_video_catalog_item_published_at, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView boundCardView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickCallback;
    // dirty flags: 0x1 itemParent, 0x2 item, 0x4 initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialVideoCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 views: tagged bound views in slots 0 to 5 and the two
        // id-only views in slots 6 and 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PartialVideoCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, the one used by updateRegistration(0, ...) and by
        // case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.boundCardView = (androidx.cardview.widget.CardView) bindings[0];
        // The tags served only to find views during mapping, so they are cleared once the
        // references are held.
        this.boundCardView.setTag(null);
        this.relativeVideoCatalogItemPublishedAt.setTag(null);
        this.simpledraweeVideoCatalogItemThumbnail.setTag(null);
        this.textVideoCatalogItemDescription.setTag(null);
        this.textVideoCatalogItemPublishedAtTime.setTag(null);
        this.textVideoCatalogItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value with just 0x4, so the first pass installs the click
        // listener and aspect ratio and also reads the item, since 0x4 falls within the 0x6 test.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the parent-only bit 0x1, even though that bit updates
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and change nothing; a value of the wrong type fails the cast
        // with ClassCastException.
        if (BR.item == variableId) {
            setItem((VideoCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((VideoCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable VideoCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable VideoCatalogActor ItemParent) {
        // Moves the change observer from the previous parent to the new one; null leaves slot 0
        // unobserved.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((VideoCatalogActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(VideoCatalogActor ItemParent, int fieldId) {
        // Only a whole-object change of the parent counts; a change to a single property returns
        // false and schedules nothing. Bit 0x1 alone updates no view, because executeBindings
        // tests only 0x4 and 0x6.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass marks the next pass and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        java.lang.String itemImageFileId = null;
        Date itemPublishedAtDate = null;
        VideoCatalogItem item = mItem;
        boolean itemTitleIsNull = false;
        boolean itemSubtitleIsNull = false;
        boolean itemTitleIsEmpty = false;
        boolean itemSubtitleIsEmpty = false;
        boolean titleHidden = true;
        boolean subtitleHidden = false;
        int imageVisibility = 0;
        int publishedAtVisibility = 0;
        int titleVisibility = 0;
        int descriptionVisibility = 0;
        java.lang.Boolean nullObject = null;

        // 0x6 means the item changed or a full invalidation is pending; without either, every view
        // keeps its current state.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null item all four values stay null, so the thumbnail, published-at row,
            // title and description are all hidden and both texts are set to null.
            if (item != null) {
                // read Item.title
                itemTitle = item.getTitle();
                // read Item.subtitle
                itemSubtitle = item.getSubtitle();
                // read Item.imageFileId
                itemImageFileId = item.getImageFileId();
                // read Item.publishedAt.date
                itemPublishedAtDate = item.getPublishedAtDate();
            }
            // read Item.title == null
            itemTitleIsNull = itemTitle == null;
            // read Item.subtitle == null
            itemSubtitleIsNull = itemSubtitle == null;
            // read Item.imageFileId == null
            boolean itemImageFileIdIsNull = itemImageFileId == null;
            // read Item.publishedAt.date == null
            boolean itemPublishedAtDateIsNull = itemPublishedAtDate == null;
            // These higher bits exist only in the local copy; 0x800 (title present) and 0x80
            // (subtitle present) decide below whether isEmpty is called.
            if ((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleIsNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(itemImageFileIdIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(itemPublishedAtDateIsNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read Item.imageFileId == null ? 8 : 0
            imageVisibility = (itemImageFileIdIsNull) ? (8) : (0);
            // read Item.publishedAt.date == null ? 8 : 0
            publishedAtVisibility = (itemPublishedAtDateIsNull) ? (8) : (0);
        }
        // isEmpty runs only on a non-null string, so a null title is handled by the null test and
        // never dereferenced.
        if ((dirtyFlags & 0x800L) != 0) {
                if (itemTitle != null) {
                    // read Item.title.isEmpty()
                    itemTitleIsEmpty = itemTitle.isEmpty();
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                if (itemSubtitle != null) {
                    // read Item.subtitle.isEmpty()
                    itemSubtitleIsEmpty = itemSubtitle.isEmpty();
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // read Item.subtitle == null ? true : Item.subtitle.isEmpty()
            subtitleHidden = (itemSubtitleIsNull) ? (true) : (itemSubtitleIsEmpty);
            // read Item.title == null ? true : Item.title.isEmpty()
            titleHidden = (itemTitleIsNull) ? (true) : (itemTitleIsEmpty);
            if ((dirtyFlags & 0x6L) != 0) {
                if(subtitleHidden) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(titleHidden) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            descriptionVisibility = (subtitleHidden) ? (8) : (0);
            titleVisibility = (titleHidden) ? (8) : (0);
        }
        // Runs on any pass where invalidateAll set 0x4, including the one after construction; item
        // changes alone do not reinstall the listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.boundCardView.setOnClickListener(clickCallback);
            BindingAdapters.setAspectRatio(this.simpledraweeVideoCatalogItemThumbnail, 1.776f);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.relativeVideoCatalogItemPublishedAt.setVisibility(publishedAtVisibility);
            this.simpledraweeVideoCatalogItemThumbnail.setVisibility(imageVisibility);
            // The image id is passed even when null, along with nulls for both extra arguments, so
            // the adapter receives every change, including clears.
            BindingAdapters.setImageId(this.simpledraweeVideoCatalogItemThumbnail, itemImageFileId, nullObject, nullObject);
            TextViewBindingAdapter.setText(this.textVideoCatalogItemDescription, itemSubtitle);
            this.textVideoCatalogItemDescription.setVisibility(descriptionVisibility);
            BindingAdapters.setPublishedAtDate(this.textVideoCatalogItemPublishedAtTime, itemPublishedAtDate);
            TextViewBindingAdapter.setText(this.textVideoCatalogItemTitle, itemTitle);
            this.textVideoCatalogItemTitle.setVisibility(titleVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Item and parent are read at click time, so a click uses the latest values even before a
        // rebind; a null parent ignores the click, and a null item is passed on unchanged.
        VideoCatalogItem item = mItem;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // itemParent
        VideoCatalogActor itemParent = mItemParent;

        itemParentJavaLangObjectNull = (itemParent) != (null);
        if (itemParentJavaLangObjectNull) {
            itemParent.navigateTo(item);
        }
    }
}
