/*
 * Binds one notification entry, a NotificationItem plus its NotificationsListActor, onto a row of
 * six views. Setters and invalidateAll set bits in mDirtyFlags (0x1 parent, 0x2 item, 0x4 full
 * refresh) and request a rebind. executeBindings takes and clears those bits, then sets the title,
 * body and date texts, hides empty texts, picks a read or unread background and tints an image
 * with the parent's accent color. A single click callback on the inner LinearLayout asks the
 * parent to navigate to the item.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;

import java.util.Date;

public class PartialNotificationCampaignItemBindingImpl extends PartialNotificationCampaignItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view carries an id without a binding expression, so mapBindings collects only the six
        // bound views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialNotificationCampaignItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the six bound views of the root into an array indexed by their
        // layout binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialNotificationCampaignItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields, only itemParent at local field 0. The three
        // TextViews go to the superclass, which exposes them as the title, subtitle and date
        // fields used below.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.textDate.setTag(null);
        this.textSubtitle.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback48 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Starting from the single bit 0x4 makes the first pass bind every view and attach the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of every input mask in executeBindings, so a full refresh rewrites
                // all views, and it is the only bit that attaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids other than item and itemParent make this return false.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.NotificationItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NotificationsListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.NotificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The item itself is not observed; changes reach the views only through this setter or
            // invalidateAll.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NotificationsListActor ItemParent) {
        // Observing the actor as local field 0 routes its change notifications to onFieldChange.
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
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.NotificationsListActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.NotificationsListActor ItemParent, int fieldId) {
        // Only BR._all marks the parent dirty; single-property notifications are ignored.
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
        // Copying and clearing under the lock keeps bits raised by setters during this pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationItem Item = mItem;
        NotificationsListActor ItemParent = mItemParent;
        String ItemTitle = null;
        String ItemBody = null;
        java.lang.Boolean ItemRead = null;
        Date ItemCreatedAtDate = null;
        boolean safeUnboxItemRead = false;
        boolean ItemTitleNotNull = false;
        boolean ItemBodyNotNull = false;
        boolean ItemTitleNotEmpty = false;
        boolean ItemBodyNotEmpty = false;
        int backgroundColor = 0;
        int itemParentAccentColor = 0;
        int titleVisibility = 0;
        int bodyVisibility = 0;

        // This block runs when the item changed or on a full refresh. A null item leaves every
        // value null, so the title and body are hidden and the background takes the unread color.
        if ((dirtyFlags & 0x6L) != 0) {

                if (Item != null) {
                    // read Item.body
                    ItemBody = Item.getBody();
                    // read Item.createdAtDate
                    ItemCreatedAtDate = Item.getCreatedAtDate();
                    // read Item.read
                    ItemRead = Item.getRead();
                    // read Item.title
                    ItemTitle = Item.getTitle();
                }
                ItemBodyNotNull = ItemBody != null;
                // safeUnbox turns a null read flag into false, so an item with an unknown read
                // state is shown as unread.
                safeUnboxItemRead = ViewDataBinding.safeUnbox(ItemRead);
                ItemTitleNotNull = ItemTitle != null;
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemBodyNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxItemRead) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemTitleNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // Example: read true gives nla_item_read_color, while read false or null gives
                // nla_item_not_read_color.
                backgroundColor = getColorFromResource(mboundView0, safeUnboxItemRead ? R.color.nla_item_read_color : R.color.nla_item_not_read_color);
        }
        // This block runs when the parent changed or on a full refresh; a null parent leaves the
        // accent color at 0.
        if ((dirtyFlags & 0x5L) != 0) {
            if (ItemParent != null) {
                // read ItemParent.accentColor
                itemParentAccentColor = ItemParent.getAccentColor();
            }
        }
        // batch finished

        if ((dirtyFlags & 0x10L) != 0) {
            // Bit 0x10 (title non-null) gates the isEmpty check; a null title leaves
            // ItemTitleNotEmpty false.
            ItemTitleNotEmpty = !(ItemTitle != null ? ItemTitle.isEmpty() : false);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            ItemBodyNotEmpty = !(ItemBody != null ? ItemBody.isEmpty() : false);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A text shows only when it is non-null and non-empty. Example: body "" sets 0x40,
            // isEmpty is true, so ItemBodyNotEmpty is false and the subtitle view is GONE; a null
            // body skips the check and is GONE too.
            ItemTitleNotEmpty = ItemTitleNotNull ? ItemTitleNotEmpty : false;
            ItemBodyNotEmpty = ItemBodyNotNull ? ItemBodyNotEmpty : false;
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemTitleNotEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemBodyNotEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            titleVisibility = ItemTitleNotEmpty ? View.VISIBLE : View.GONE;
            bodyVisibility = ItemBodyNotEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // These are the item-dependent views; Converters wraps the background color into a
            // ColorDrawable.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(backgroundColor));
            BindingAdapters.setPublishedDate(this.textDate, ItemCreatedAtDate);
            TextViewBindingAdapter.setText(this.textSubtitle, ItemBody);
            this.textSubtitle.setVisibility(bodyVisibility);
            TextViewBindingAdapter.setText(this.textTitle, ItemTitle);
            this.textTitle.setVisibility(titleVisibility);
        }
        // The listener does not depend on data, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback48);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The accent image follows parent changes and full refreshes.
            BindingAdapters.setAccentColor(this.mboundView2, itemParentAccentColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        NotificationsListActor itemParent = mItemParent;
        // Only one callback exists, so sourceId is not examined. Without a parent the click does
        // nothing; a null item is still passed to navigate.
        NotificationItem item = mItem;
        // ItemParent != null
        boolean itemParentNotNull = (itemParent) != (null);
        if (itemParentNotNull) {
            itemParent.navigate(item);
        }
    }
}
