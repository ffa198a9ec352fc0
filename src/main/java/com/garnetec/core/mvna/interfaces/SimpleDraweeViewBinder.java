package com.garnetec.core.mvna.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An item that loads its image into the image view that its layout holds.
 */
public interface SimpleDraweeViewBinder {
    void bindSimpleDraweeView(SimpleDraweeView simpleDraweeView);
}
