/*
 * Maps the inflated contact row to its views, keeps the bound contact and new-channel actor, and
 * pushes their data into the views in one deferred pass. Setters store a variable, set a dirty bit
 * and request a rebind; executeBindings later takes the bits under a lock and refreshes only the
 * views that depend on the changed variables. The item drives the name, work text, avatar,
 * checkbox and status indicator, while the actor drives the checkbox and the indicator's accent
 * color. Clicks reach the actor through one callback object created in the constructor.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds one contact row in the new-channel list: the checkbox icon, avatar, status indicator,
 * name and work text. A click anywhere on the row goes to itemParent.onMemberClick.
 */
public class PartialNewChannelChatContactCatalogItemBindingImpl extends PartialNewChannelChatContactCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions get slots 6 to 8, after the bound views at
        // 0 to 5, so mapBindings needs an array of 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_user_profile_icon, 6);
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 7);
        sViewsWithIds.put(R.id.layout_add_to_group, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public PartialNewChannelChatContactCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The slots follow the layout: root 0, avatar 1, status layout 2, name 3, work text 4,
     * checkbox 5, then the id-only views; the 0 tells the base class that no observable fields are
     * watched.
     */
    private PartialNewChannelChatContactCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.imageAddToGroup.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Starts the first full pass, so every view, the click listener included, is set before
        // the row is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside every mask that executeBindings tests first (0x5, 0x7 and 0x4),
                // so this bit alone refreshes all views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a rebind was requested but executeBindings has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so a caller can tell that the variable is not part of
        // this layout.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 falls in both masks 0x5 and 0x7, since the item feeds the texts and avatar
            // as well as the checkbox and status indicator.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0x7: a new actor refreshes the checkbox and indicator but
            // not the texts or avatar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so only the setters and invalidateAll can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so a setter that runs during
            // this pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView itemParent = mItemParent;
        java.lang.String itemWorkText = null;
        android.graphics.drawable.Drawable imageAddToGroupAndroidDrawableIcMngcaCheckboxOnImageAddToGroupAndroidDrawableIcMngcaCheckboxOff = null;
        int itemParentAccentColor = 0;
        java.lang.String itemNameText = null;
        boolean itemWorkTextEmpty = false;
        boolean itemParentIsGroupMemberItem = false;
        int userProfileWorksAndroidViewVISIBLEAndroidViewGONE = 0;
        boolean itemWorkTextNull = false;

        if ((dirtyFlags & 0x5L) != 0) {

            // With no item, name and work text stay null and the text views receive null.
            if (item != null) {
                // read item.workText
                itemWorkText = item.getWorkText();
                // read item.nameText
                itemNameText = item.getNameText();
            }


            itemWorkTextNull = (itemWorkText) == (null);
            // 0x40 marks a null work text and 0x20 a present one; 0x20 is tested below to decide
            // whether isEmpty may be called.
            if((dirtyFlags & 0x5L) != 0) {
                if(itemWorkTextNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Without an actor the row counts as not a member and the accent color stays 0.
                if (itemParent != null) {
                    // read itemParent.isGroupMember(item)
                    itemParentIsGroupMemberItem = itemParent.isGroupMember(item);
                    // read itemParent.accentColor
                    itemParentAccentColor = itemParent.getAccentColor();
                }
                if((dirtyFlags & 0x7L) != 0) {
                    // Example: isGroupMember returns true, so the checkbox-on drawable is chosen;
                    // false, or no actor, gives checkbox-off.
                    if(itemParentIsGroupMemberItem) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read itemParentIsGroupMemberItem ? @drawable/ic_mngca_checkbox_on : @drawable/ic_mngca_checkbox_off
                imageAddToGroupAndroidDrawableIcMngcaCheckboxOnImageAddToGroupAndroidDrawableIcMngcaCheckboxOff = itemParentIsGroupMemberItem ? getDrawableFromResource(imageAddToGroup, R.drawable.ic_mngca_checkbox_on) : getDrawableFromResource(imageAddToGroup, R.drawable.ic_mngca_checkbox_off);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            if (itemWorkText != null) {
                // read item.workText.isEmpty()
                itemWorkTextEmpty = itemWorkText.isEmpty();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null work text counts as empty: null and "" both hide the work line, while
            // "Designer" shows it.
            if(itemWorkTextNull){
                itemWorkTextEmpty = true;
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemWorkTextEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read item.workText.isEmpty() ? View.GONE : View.VISIBLE
                userProfileWorksAndroidViewVISIBLEAndroidViewGONE = (itemWorkTextEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Runs when either the item or the actor changed, since both the checkbox and the
        // indicator depend on both.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageAddToGroup, imageAddToGroupAndroidDrawableIcMngcaCheckboxOnImageAddToGroupAndroidDrawableIcMngcaCheckboxOff);
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, item, itemParentAccentColor, (java.lang.Float) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The icon size and the generated-icon text size are read from dimension resources
            // each time this block runs.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemWorkText);
            // Visibility is set on every item change, so a row reused for another contact shows or
            // hides the work line to match the new data.
            this.userProfileWorks.setVisibility(userProfileWorksAndroidViewVISIBLEAndroidViewGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener object never changes, so it is attached only on a full pass.
            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;



        // The fields are copied to locals first; a click before any actor is set does nothing.
        itemParentJavaLangObjectNull = (itemParent) != (null);
        if (itemParentJavaLangObjectNull) {



            // Passes the clicked view and the row's current item, which may be null.
            itemParent.onMemberClick(callbackArg_0, item);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
        flag 3 (0x8L): itemParent.isGroupMember(item) ? @drawable/ic_mngca_checkbox_on : @drawable/ic_mngca_checkbox_off
        flag 4 (0x10L): itemParent.isGroupMember(item) ? @drawable/ic_mngca_checkbox_on : @drawable/ic_mngca_checkbox_off
        flag 5 (0x20L): item.workText == null ? true : item.workText.isEmpty()
        flag 6 (0x40L): item.workText == null ? true : item.workText.isEmpty()
        flag 7 (0x80L): item.workText.isEmpty() ? View.GONE : View.VISIBLE
        flag 8 (0x100L): item.workText.isEmpty() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
