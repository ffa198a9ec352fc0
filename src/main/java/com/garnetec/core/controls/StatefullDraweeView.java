package com.garnetec.core.controls;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView that remembers the image it shows: binding the same URI again keeps the
 * image instead of loading it anew, so rebound list rows do not flicker.
 */
public class StatefullDraweeView extends SimpleDraweeView {

    private Uri imageUri;

    public StatefullDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public StatefullDraweeView(Context context) {
        super(context);
    }

    public StatefullDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        if (uri == null || !uri.equals(imageUri)) {
            imageUri = uri;
            super.setImageURI(uri, callerContext);
        }
    }
}
