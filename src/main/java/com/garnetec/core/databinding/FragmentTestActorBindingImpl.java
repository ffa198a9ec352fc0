/*
 * Binds a TestNavigationActor to a layout made of a root LinearLayout, a TextView that shows the
 * actor's actorContent, and two Buttons whose clicks go to backPressed and nextPressed. Setting
 * the actor, or a whole-object change the actor reports, sets bit 0x1 in mDirtyFlags and requests
 * a rebind. invalidateAll sets bit 0x2. executeBindings later takes and clears the flags under the
 * object lock and refreshes only the views those bits cover. Click listeners are attached only
 * when bit 0x2 is set, and each click reaches _internalCallbackOnClick with the id given to its
 * listener in the constructor.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garnetec.core.BR;

public class FragmentTestActorBindingImpl extends FragmentTestActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts and no views found only by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback74;
    @Nullable
    private final android.view.View.OnClickListener mCallback75;

    public FragmentTestActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root for the 4 bound views and returns them in an array indexed by
        // binding position: 0 is the root layout, 1 the text view, 2 the back button, 3 the next
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTestActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the navigation actor,
        // registered in setNavigationActor and dispatched in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        // Clears the tag that was used to find each view, so the binding no longer depends on it.
        this.actorHash.setTag(null);
        this.buttonBack.setTag(null);
        this.buttonNext.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback74 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Ids 1 and 2 are the sourceId values that _internalCallbackOnClick switches on: 1 for
        // back, 2 for next.
        mCallback75 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Forces a first binding pass so the text is set and the listeners are attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone passes both the 0x3 text mask and the 0x2
                // listener mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the setters use, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only navigationActor is accepted; any other id returns false and nothing changes.
        if (BR.navigationActor == variableId) {
            setNavigationActor((com.garnetec.core.mvna.navigationactors.TestNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.TestNavigationActor NavigationActor) {
        // Puts the actor in observed slot 0 so its change notifications arrive in onFieldChange; a
        // null actor clears the slot.
        updateRegistration(0, NavigationActor);
        this.mNavigationActor = NavigationActor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.navigationActor);
        // Schedules executeBindings instead of running it immediately, so several setter calls can
        // share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationActor((com.garnetec.core.mvna.navigationactors.TestNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationActor(com.garnetec.core.mvna.navigationactors.TestNavigationActor NavigationActor, int fieldId) {
        // Only a whole-object change marks the text dirty; a notification for a single property
        // returns false and triggers no rebind here.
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
            // Flags are copied and cleared together under the lock, so a change made during the
            // pass sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String navigationActorActorContent = null;
        com.garnetec.core.mvna.navigationactors.TestNavigationActor navigationActor = mNavigationActor;

        // Mask 0x3 covers the actor bit and the invalidate bit. For example, right after
        // construction the flags are 0x2, so the text is still refreshed. With a null actor the
        // content stays null and the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (navigationActor != null) {
                    // read navigationActor.actorContent
                    navigationActorActorContent = navigationActor.getActorContent();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.actorHash, navigationActorActorContent);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full invalidation. Setting a new actor does not reattach the
            // listeners, because the handlers read mNavigationActor when the click happens.
            this.buttonBack.setOnClickListener(mCallback74);
            this.buttonNext.setOnClickListener(mCallback75);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // navigationActor
                com.garnetec.core.mvna.navigationactors.TestNavigationActor navigationActor = mNavigationActor;
                // navigationActor != null
                boolean navigationActorJavaLangObjectNull = false;

                // The actor is read into a local once, so the null check and the call use the same
                // reference; a click while no actor is set does nothing.
                navigationActorJavaLangObjectNull = (navigationActor) != (null);
                if (navigationActorJavaLangObjectNull) {

                    navigationActor.backPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // navigationActor
                com.garnetec.core.mvna.navigationactors.TestNavigationActor navigationActor = mNavigationActor;
                // navigationActor != null
                boolean navigationActorJavaLangObjectNull = false;

                navigationActorJavaLangObjectNull = (navigationActor) != (null);
                if (navigationActorJavaLangObjectNull) {

                    navigationActor.nextPressed();
                }
                break;
            }
        }
    }
}
