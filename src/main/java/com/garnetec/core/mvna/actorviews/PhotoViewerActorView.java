/*
 * For each of the actor's file ids, adds a drawee view to a vertical layout and points it at the
 * backend image URI built for that id with the screen's pixel width. The toolbar has no title, and
 * each resume sends an open-screen analytics event.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.sal.GarnetecServiceClient;

import javax.annotation.Nullable;

/**
 * Shows a PhotoViewerActor's photos one under another, each whole at the screen's width; back
 * closes the viewer.
 */
public class PhotoViewerActorView extends BaseNavigationActorView<PhotoViewerActor> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_viewer_actor, container, false);
        getUiVariables(view);
        setToolbar();

        LinearLayout photosLayout = view.findViewById(R.id.linear_photos_layout);
        // The display's width in pixels, for example 1080 on a 1080-pixel-wide screen, is passed
        // with each file id when building the image URI.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String fileId : navigationActor.getFileIds()) {
            SimpleDraweeView photo = new SimpleDraweeView(getContext());
            // Aspect ratio 1 makes every view a square; FIT_CENTER keeps the photo's proportions
            // inside it.
            photo.setAspectRatio(1);
            photo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photo.setImageURI(GarnetecServiceClient.getBackendImageUri(fileId, width, null));
            photosLayout.addView(photo);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first.
        analyticsSendOpenScreen();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * The actor updates nothing on this view.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }
}
