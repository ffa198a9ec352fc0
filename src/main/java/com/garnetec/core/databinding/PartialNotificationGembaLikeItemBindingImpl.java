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

/**
 * Binds one gemba post like notification row: the sender's avatar, the notification text built by
 * the item, the date and the read background. A click goes to itemParent.navigate.
 */
public class PartialNotificationGembaLikeItemBindingImpl extends PartialNotificationGembaLikeItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialNotificationGembaLikeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialNotificationGembaLikeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.textDate.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of every mask used in executeBindings, so it alone forces a full pass.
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
        // The item is not observed: a change such as marking it read shows after setItem is
        // called again.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NotificationsListActor ItemParent) {
        // Bit 0x2 is in none of the masks below: the parent is read only on click.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationItem Item = mItem;
        java.lang.Boolean ItemRead = null;
        Date ItemCreatedAtDate = null;
        android.text.SpannableString ItemPreparedText = null;
        com.garnetec.core.dal.dto.UserProfileItem ItemUserProfile = null;
        boolean safeUnboxItemRead = false;
        int backgroundColor = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                if (Item != null) {
                    // read Item.createdAtDate
                    ItemCreatedAtDate = Item.getCreatedAtDate();
                    // read Item.read
                    ItemRead = Item.getRead();
                    // The text is built here from the item's type and data, with the root
                    // view's context for its styles.
                    ItemPreparedText = Item.generatePreparedText(getRoot().getContext());
                    // read Item.userProfile
                    ItemUserProfile = Item.getUserProfile();
                }
                // A null read flag unboxes to false, so it gets the not-read background.
                safeUnboxItemRead = ViewDataBinding.safeUnbox(ItemRead);
            if((dirtyFlags & 0x5L) != 0) {
                if(safeUnboxItemRead) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                backgroundColor = getColorFromResource(mboundView0, safeUnboxItemRead ? R.color.nla_item_read_color : R.color.nla_item_not_read_color);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(backgroundColor));
            BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, ItemUserProfile, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            BindingAdapters.setPublishedDate(this.textDate, ItemCreatedAtDate);
            TextViewBindingAdapter.setText(this.textTitle, ItemPreparedText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The click listener sits on the inner layout and is attached only on a full rebind.
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        NotificationsListActor itemParent = mItemParent;
        NotificationItem item = mItem;
        // A click with no parent does nothing. The item is passed as it is, even when null.
        if ((itemParent) != (null)) {
            itemParent.navigate(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
        flag 3 (0x8L): item.read ? @color/nla_item_read_color : @color/nla_item_not_read_color
        flag 4 (0x10L): item.read ? @color/nla_item_read_color : @color/nla_item_not_read_color
    flag mapping end*/
}
