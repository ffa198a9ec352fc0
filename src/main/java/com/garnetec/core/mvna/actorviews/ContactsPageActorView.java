/*
 * Fills a contact page from its actor. onCreateView finds the views, registers the loaded closure,
 * sets up the chat button and the events list, then shows the progress frame and starts the load.
 * The closure is registered before loadCollectionData is called, so it is in place when the result
 * comes. The actor calls it from its loading thread, and it posts to the UI thread to fill the
 * icon, the header texts, the chat button's visibility and the events list.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of one user profile (fragment_contacts_page_actor): the profile's icon, name, and company
 * and position, with a button that starts a chat with the user when the messenger is offered, and
 * the events the user belongs to, each opening its event page.
 */
public class ContactsPageActorView extends BaseNavigationActorView<ContactsPageActor> {

    private SimpleDraweeView profileIcon;
    private TextView headerTitle;
    private TextView headerSubTitle;
    private TextView messageButton;
    private TextView eventsTitle;
    private RecyclerView eventsRecycler;
    private BaseCatalogRecyclerAdapter<EventCatalogItem, ContactsPageActor> eventsAdapter;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_page_actor, container, false);
        // The views are found first, because everything below uses the fields.
        getUiVariables(view);
        setNavigationActorClosures();
        setToolbar();

        messageButton.setText(navigationActor.getActorLocalizedString("MessageButton"));
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The actor starts the chat with the shown user.
                navigationActor.openMessages();
            }
        });

        eventsTitle.setText(navigationActor.getActorLocalizedString("Events"));
        eventsAdapter = new BaseCatalogRecyclerAdapter<>(EventCatalogItem.class, R.layout.partial_event_catalog_item);
        eventsAdapter.setItemsParentModel(navigationActor);
        // Events form a vertical list whose rows get the actor as parent model, which opens a
        // touched event.
        eventsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        eventsRecycler.setAdapter(eventsAdapter);

        // The progress frame stays until the closure hides it, which the closure does even when no
        // profile came.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadCollectionData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is the actor's header title, which the closure sets again after the load.
        setToolbarTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        profileIcon = (SimpleDraweeView) view.findViewById(R.id.image_user_profile_icon);
        headerTitle = (TextView) view.findViewById(R.id.text_contact_title);
        headerSubTitle = (TextView) view.findViewById(R.id.text_contact_subtitle);
        messageButton = (TextView) view.findViewById(R.id.text_contact_message_button);
        eventsTitle = (TextView) view.findViewById(R.id.text_contact_events_title);
        eventsRecycler = (RecyclerView) view.findViewById(R.id.recycler_contact_events);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getHeaderTitle();
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Cleared so a later result no longer reaches this view.
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    /**
     * Shows the loaded profile; the chat button only when the actor offers the messenger, the
     * events under their title only when the user has some.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view can be destroyed before this runs; then nothing is touched.
                    if (getView() == null) {
                        return;
                    }
                    loadingProgressFrame.setVisibility(View.GONE);
                    // With no profile the page stays unfilled once the progress frame is hidden;
                    // no error placeholder is shown.
                    if (navigationActor.getPageActorItem() == null) {
                        return;
                    }
                    // Draws the profile icon at the sizes given by the two dimension resources.
                    BindingAdapters.setUserProfileIcon(profileIcon, navigationActor.getPageActorItem(),
                            getResources().getDimension(R.dimen.cca_user_profile_icon_size),
                            getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
                    headerTitle.setText(navigationActor.getHeaderTitle());
                    headerSubTitle.setText(navigationActor.getHeaderSubTitle());
                    messageButton.setVisibility(navigationActor.isMessengerEnabled() ? View.VISIBLE : View.GONE);
                    List<EventCatalogItem> events = navigationActor.getChildEventItems();
                    // Example: null or an empty list hides the title and the list and leaves the
                    // adapter as it was; two events go into the adapter and both views show.
                    boolean hasEvents = events != null && !events.isEmpty();
                    if (hasEvents) {
                        eventsAdapter.setChildItems(events);
                    }
                    eventsTitle.setVisibility(hasEvents ? View.VISIBLE : View.GONE);
                    eventsRecycler.setVisibility(hasEvents ? View.VISIBLE : View.GONE);
                    setToolbarTitle();
                }
            });
        }
    };
}
