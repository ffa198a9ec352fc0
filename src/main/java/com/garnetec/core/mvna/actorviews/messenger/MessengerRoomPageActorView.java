/*
 * Shows a room's page. onCreateView binds the buttons and their handlers, shows the loading frame,
 * and loads the room on a background thread. After the load, showRoom updates the title and the
 * buttons on the UI thread. Leaving also runs in the background; on failure it shows a network
 * error and calls showRoom again, which enables the leave button once more. The closure hooks are
 * empty, because this view reads the room straight from the actor.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The page of a room: its title, the way to its members, adding one and the leave button.
 */
public class MessengerRoomPageActorView extends BaseNavigationActorView<MessengerRoomPageActor> {

    private TextView roomTitle;
    private TextView membersButton;
    private TextView addMemberButton;
    private TextView leaveButton;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_messenger_room_page_actor, container, false);
        getUiVariables(rootView);
        membersButton.setText(navigationActor.getActorLocalizedString("MembersButton"));
        addMemberButton.setText(navigationActor.getActorLocalizedString("AddMemberButton"));
        leaveButton.setText(navigationActor.getActorLocalizedString("LeaveButton"));
        leaveButton.setTextColor(navigationActor.getAccentColor());
        membersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationActor.navigateToMembers();
            }
        });
        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationActor.navigateToAddMember();
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled for the duration of the request. Only showRoom enables it again, and
                // here that happens only when leaving fails.
                leaveButton.setEnabled(false);
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // leaveRoom runs on the background thread and returns false when the user
                        // could not leave.
                        if (!navigationActor.leaveRoom()) {
                            NetworkErrorHandlingUtils.getInstance().showNetworkError(navigationActor.getActorLocalizedString("LeaveError"));
                            // Redraws the page from the actor's current room item and enables the
                            // leave button again.
                            showRoom();
                        }
                    }
                });
            }
        });
        // The frame stays visible until showRoom hides it on the UI thread.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Blocks on the background thread. showRoom runs afterwards whatever the load
                // returned.
                navigationActor.loadRoom();
                showRoom();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setToolbarTitle();
    }

    /**
     * Shows the loaded room on the UI thread, the add-member button only to its owner and the
     * leave button only to a member.
     */
    private void showRoom() {
        // Without a current activity nothing is posted, and the loading frame stays visible.
        if (getCurrentActivity() == null) {
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the load was running.
                if (!isAdded()) {
                    return;
                }
                loadingProgressFrame.setVisibility(View.GONE);
                roomTitle.setText(getToolbarTitle());
                setToolbarTitle();
                MessengerRoomItem roomItem = navigationActor.getRoomItem();
                // The actor decides whether the add-member button is shown.
                addMemberButton.setVisibility(navigationActor.canAddMembers() ? View.VISIBLE : View.GONE);
                // The leave button needs a loaded room item the user is a member of; if the load
                // produced no item, it stays hidden and the title is null.
                leaveButton.setVisibility(roomItem != null && roomItem.isMember() ? View.VISIBLE : View.GONE);
                leaveButton.setEnabled(true);
            }
        });
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        MessengerRoomItem roomItem = navigationActor.getRoomItem();
        return roomItem != null ? new MessengerRoom(roomItem, null).getTitle() : null;
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        roomTitle = rootView.findViewById(R.id.text_mrpa_room_title);
        membersButton = rootView.findViewById(R.id.text_mrpa_members_button);
        addMemberButton = rootView.findViewById(R.id.text_mrpa_add_member_button);
        leaveButton = rootView.findViewById(R.id.text_mrpa_leave_button);
    }

    /**
     * No closures are registered, because the room is read from the actor after each load or
     * failed leave.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }
}
