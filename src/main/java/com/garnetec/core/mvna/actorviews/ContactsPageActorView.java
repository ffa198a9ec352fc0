package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of one user profile (fragment_contacts_page_actor): the profile's icon, name, and company
 * and position, with a button that starts a chat with the user when the messenger is offered.
 */
public class ContactsPageActorView extends BaseNavigationActorView<ContactsPageActor> {

    private SimpleDraweeView profileIcon;
    private TextView headerTitle;
    private TextView headerSubTitle;
    private TextView messageButton;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_page_actor, container, false);
        getUiVariables(view);
        setNavigationActorClosures();
        setToolbar();

        messageButton.setText(navigationActor.getActorLocalizedString("MessageButton"));
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationActor.openMessages();
            }
        });

        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadCollectionData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        profileIcon = (SimpleDraweeView) view.findViewById(R.id.image_user_profile_icon);
        headerTitle = (TextView) view.findViewById(R.id.text_contact_title);
        headerSubTitle = (TextView) view.findViewById(R.id.text_contact_subtitle);
        messageButton = (TextView) view.findViewById(R.id.text_contact_message_button);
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
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    /**
     * Shows the loaded profile; the chat button only when the actor offers the messenger.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    loadingProgressFrame.setVisibility(View.GONE);
                    if (navigationActor.getPageActorItem() == null) {
                        return;
                    }
                    BindingAdapters.setUserProfileIcon(profileIcon, navigationActor.getPageActorItem(),
                            getResources().getDimension(R.dimen.cca_user_profile_icon_size),
                            getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
                    headerTitle.setText(navigationActor.getHeaderTitle());
                    headerSubTitle.setText(navigationActor.getHeaderSubTitle());
                    messageButton.setVisibility(navigationActor.isMessengerEnabled() ? View.VISIBLE : View.GONE);
                    setToolbarTitle();
                }
            });
        }
    };
}
