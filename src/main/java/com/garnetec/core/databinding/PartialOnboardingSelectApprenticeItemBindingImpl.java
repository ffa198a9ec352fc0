package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds one user row of the apprentice picker: avatar, status indicator, name and work text. A
 * click on the row goes to itemParent.showAddTraineeConfirmation, which asks the screen to
 * confirm.
 */
public class PartialOnboardingSelectApprenticeItemBindingImpl extends PartialOnboardingSelectApprenticeItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no expressions, stored after the tagged views 0 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 5);
        sViewsWithIds.put(R.id.relative_user_profile_icon, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialOnboardingSelectApprenticeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingSelectApprenticeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.imageUserProfileIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks 0x5 and 0x7, so it alone rebinds every view and
                // attaches the click listener.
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
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x7: a new parent refreshes just the status indicator colour.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as observable; only calling a setter again refreshes the row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor itemParent = mItemParent;
        java.lang.String itemWorkText = null;
        java.lang.String itemNameText = null;
        int itemParentAccentColor = 0;
        boolean itemWorkTextNull = false;
        boolean itemWorkTextEmpty = false;
        int userProfileWorksAndroidViewVISIBLEAndroidViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {

            if (item != null) {
                // read item.workText
                itemWorkText = item.getWorkText();
                // read item.nameText
                itemNameText = item.getNameText();
            }


            // isEmpty is read only on the non-null path (bit 0x8).
            itemWorkTextNull = (itemWorkText) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(itemWorkTextNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // With a null parent the accent colour stays 0.
                if (itemParent != null) {
                    // read itemParent.accentColor
                    itemParentAccentColor = itemParent.getAccentColor();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            if (itemWorkText != null) {
                // read item.workText.isEmpty()
                itemWorkTextEmpty = itemWorkText.isEmpty();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            if(itemWorkTextNull){
                // A null work text counts as empty and hides the line.
                itemWorkTextEmpty = true;
            }


                // read item.workText.isEmpty() ? View.GONE : View.VISIBLE
                userProfileWorksAndroidViewVISIBLEAndroidViewGONE = (itemWorkTextEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, item, itemParentAccentColor, (java.lang.Float) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemWorkText);
            this.userProfileWorks.setVisibility(userProfileWorksAndroidViewVISIBLEAndroidViewGONE);
        }
        // The callbacks never change, so listeners are attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;



        // If the parent is null the click is dropped. A null item is still passed on.
        itemParentJavaLangObjectNull = (itemParent) != (null);
        if (itemParentJavaLangObjectNull) {



            itemParent.showAddTraineeConfirmation(item, new com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure<com.garnetec.core.dal.dto.UserProfileItem>() {
                @Override
                public void execute(com.garnetec.core.dal.dto.UserProfileItem added) {
                    // The added person's mentor is now the user: touching the row again names the mentor.
                    added.setMentorId(com.garnetec.core.authentication.UserProfileManager.getInstance().getCurrentUserProfile().getId());
                }
            });
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
        flag 3 (0x8L): item.workText == null ? true : item.workText.isEmpty()
        flag 4 (0x10L): item.workText == null ? true : item.workText.isEmpty()
    flag mapping end*/
}
