/*
 * Keeps its children in step with three inputs: the event, the show flag and the named-speaker
 * limit. Each setter stores its value and calls showSpeakers, which throws away all children and
 * inflates one data-bound view per speaker. The navigation actor is only read when a speaker is
 * tapped, so it may be set before or after the others.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import java.util.List;

/**
 * The speakers of an event in a row: the first maxSpeakerWithName with icon and name
 * (partial_event_speakers_layout_item), the others by icon only
 * (partial_event_speakers_layout_simple_item). A tapped speaker opens his contact page. Hidden
 * while speakers are not to be shown or the event has none.
 */
public class EventSpeakersLayoutView extends LinearLayout {

    private EventCatalogItem eventItem;
    private BaseNavigationActor navigationActor;
    private boolean showSpeakers;
    /**
     * MAX_VALUE gives every speaker the named layout until a limit is set. With a limit of 2 and
     * four speakers, indices 0 and 1 get names and indices 2 and 3 get icons only; a limit of 0
     * makes every speaker icon-only.
     */
    private int maxSpeakerWithName = Integer.MAX_VALUE;

    public EventSpeakersLayoutView(Context context) {
        super(context);
    }

    public EventSpeakersLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventItem(EventCatalogItem eventItem) {
        this.eventItem = eventItem;
        showSpeakers();
    }

    public void setNavigationActor(BaseNavigationActor navigationActor) {
        this.navigationActor = navigationActor;
    }

    public void setShowSpeakers(Boolean showSpeakers) {
        // A null Boolean, as data binding may pass, counts as false.
        this.showSpeakers = showSpeakers != null && showSpeakers;
        showSpeakers();
    }

    public void setMaxSpeakerWithName(int maxSpeakerWithName) {
        this.maxSpeakerWithName = maxSpeakerWithName;
        showSpeakers();
    }

    private void showSpeakers() {
        // Each call rebuilds from scratch; without this, every setter call would add another full
        // set of speaker views.
        removeAllViews();
        List<UserProfileItem> speakers = eventItem != null && showSpeakers ? eventItem.getSpeakersProfiles() : null;
        // An empty list hides the view, and the loop below then adds nothing.
        setVisibility(speakers == null || speakers.isEmpty() ? GONE : VISIBLE);
        if (speakers == null) {
            return;
        }
        for (int i = 0; i < speakers.size(); i++) {
            final UserProfileItem speaker = speakers.get(i);
            // Passing this layout as root with attachToRoot true adds the inflated view as the
            // next child right away.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    i < maxSpeakerWithName ? R.layout.partial_event_speakers_layout_item : R.layout.partial_event_speakers_layout_simple_item, this, true);
            binding.setVariable(BR.item, speaker);
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no actor set, null is passed as the controller.
                    ContactsPageActor.navigate(navigationActor != null ? navigationActor.getNavigationController() : null, speaker);
                }
            });
        }
    }
}
