/*
 * Shows one room's chat and sends messages to it. onCreateView creates an AttachmentsManager for
 * the actor's room id, binds the views and their handlers, registers the closures, and only then
 * starts loading the room and its messages. Room data, message rows and attachment changes come
 * back through those closures, and runOnUi moves each one onto the UI thread. The new-message
 * listener is added in onResume and removed in onDestroyView. Sending a message and joining the
 * room run asynchronously, and each keeps its button disabled until its result arrives.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.databinding.FragmentMessengerChatActorBinding;
import com.garnetec.core.databinding.PartialAttachmentPreviewItemBinding;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The chat of a room: its messages by day, the input with attachments uploaded through the
 * AttachmentsManager, and the join button for a room the user is not a member of. A tap on the
 * room's title opens the room page.
 */
public class MessengerChatActorView extends BaseNavigationActorView<MessengerChatActor> {

    /**
     * Limit passed to selectAttachment each time the attach button is tapped.
     */
    private static final int MAX_ATTACHMENTS_COUNT = 10;

    private TextView roomTitle;
    private RecyclerView messagesRecycler;
    private View inputPanel;
    private EditText messageEditText;
    private TextView sendButton;
    private TextView attachButton;
    private TextView joinButton;
    private LinearLayout attachmentsPreview;

    /**
     * Created in setUiValues with the user id from AuthenticationManager; onMessagesChangedClosure
     * replaces its rows.
     */
    private MessengerChatAdapter adapter;
    /**
     * Bound to the actor's room id; sendMessage reads its attachments and clears them once a
     * message is sent.
     */
    private AttachmentsManager attachmentsManager;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = FragmentMessengerChatActorBinding.inflate(inflater, container, false).getRoot();
        // Must exist before setNavigationActorClosures registers its count closure and before any
        // attach or send tap uses it.
        attachmentsManager = new AttachmentsManager(navigationActor.getRoomId());
        getUiVariables(rootView);
        setUiValues();
        setUiEventHandlers();
        // Closures are registered before the loads start, so their results can reach this view.
        setNavigationActorClosures();
        navigationActor.loadRoom(false);
        navigationActor.loadMessages();
        return rootView;
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setToolbarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Incoming messages go to onNewMessageListener while the view exists.
        MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);
        // Socket setup is submitted to a background thread so it does not block the UI thread
        // during resume.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessengerManager.getInstance().initMessengerSocket();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so no incoming message is handed to the actor
        // for a view that is gone.
        MessengerManager.getInstance().removeNewMessagesListener(onNewMessageListener);
        super.onDestroyView();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        MessengerRoomItem roomItem = navigationActor.getRoomItem();
        // Null until the actor has a room item; the title comes from wrapping the item in a
        // MessengerRoom with a null second argument.
        return roomItem != null ? new MessengerRoom(roomItem, null).getTitle() : null;
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        roomTitle = rootView.findViewById(R.id.text_mca_room_title);
        messagesRecycler = rootView.findViewById(R.id.recycler_mca_messages);
        inputPanel = rootView.findViewById(R.id.linear_mca_input_panel);
        messageEditText = rootView.findViewById(R.id.edit_text_mca_message);
        sendButton = rootView.findViewById(R.id.text_mca_send_button);
        attachButton = rootView.findViewById(R.id.text_mca_attach_button);
        joinButton = rootView.findViewById(R.id.text_mca_join_button);
        attachmentsPreview = rootView.findViewById(R.id.linear_mca_attachments_preview);
    }

    private void setUiValues() {
        messageEditText.setHint(navigationActor.getActorLocalizedString("MessagePlaceholder"));
        sendButton.setText(navigationActor.getActorLocalizedString("SendButton"));
        sendButton.setTextColor(navigationActor.getAccentColor());
        attachButton.setText(navigationActor.getActorLocalizedString("AttachButton"));
        joinButton.setText(navigationActor.getActorLocalizedString("JoinButton"));
        joinButton.setTextColor(navigationActor.getAccentColor());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short conversation at the bottom of the list, next to the
        // input.
        layoutManager.setStackFromEnd(true);
        messagesRecycler.setLayoutManager(layoutManager);
        // The adapter gets the current user's id and onMessageClickClosure, which handles taps on
        // its rows.
        adapter = new MessengerChatAdapter(AuthenticationManager.getInstance().getUserId(), onMessageClickClosure);
        messagesRecycler.setAdapter(adapter);
    }

    private void setUiEventHandlers() {
        roomTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationActor.openRoomPage();
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentsManager.selectAttachment(MAX_ATTACHMENTS_COUNT);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so that repeated taps cannot start a second join while one is running.
                joinButton.setEnabled(false);
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // joinRoom blocks on this background thread and returns whether the user
                        // is now a member.
                        final boolean joined = navigationActor.joinRoom();
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                joinButton.setEnabled(true);
                                // On success the input replaces the join button; on failure the
                                // join button stays and is enabled again for a retry.
                                showInputPanel(joined);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the typed text with the attachments once they are all uploaded; an empty message, or
     * one whose attachments are still uploading, is not sent.
     */
    private void sendMessage() {
        // Trimmed, so text made only of spaces counts as empty.
        String text = messageEditText.getText().toString().trim();
        // For example, "  " with no attachments returns here, and so does "hi" while one
        // attachment is still uploading; empty text with two uploaded attachments goes on and is
        // sent.
        if ((text.isEmpty() && attachmentsManager.getAttachCount() == 0) || !attachmentsManager.allAttachmentsUploaded()) {
            return;
        }
        // Unwraps each preview item into its FileAttachment, in the order the manager lists them.
        List<FileAttachment> attachments = new ArrayList<>();
        for (AttachmentPreviewItem attachment : attachmentsManager.getAttachments()) {
            attachments.add(attachment.getFileAttachment());
        }
        // Stays disabled until the actor reports the result, which blocks double sends.
        sendButton.setEnabled(false);
        navigationActor.sendMessage(text, attachments, new ExecuteWithParamOnViewClosure<Boolean>() {
            @Override
            public void execute(final Boolean sent) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        // Text and attachments are cleared only on success, so a failed send keeps
                        // the input for another try.
                        if (sent) {
                            messageEditText.setText("");
                            attachmentsManager.clearAttachments();
                        }
                    }
                });
            }
        });
    }

    /**
     * Rooms the user is not a member of show the join button instead of the input.
     */
    private void showInputPanel(boolean isMember) {
        inputPanel.setVisibility(isMember ? View.VISIBLE : View.GONE);
        joinButton.setVisibility(isMember ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a preview of each attachment, with its upload state.
     */
    private void showAttachmentsPreview() {
        // Rebuilt from scratch on each change: old previews are removed and one is inflated for
        // each attachment still listed.
        attachmentsPreview.removeAllViews();
        for (AttachmentPreviewItem attachment : attachmentsManager.getAttachments()) {
            // Inflated straight into the preview container, since attachToRoot is true.
            PartialAttachmentPreviewItemBinding binding = PartialAttachmentPreviewItemBinding.inflate(getLayoutInflater(), attachmentsPreview, true);
            binding.setAttachmentPreviewItem(attachment);
            // Applies the binding now instead of on the next frame, so the preview shows its state
            // right away.
            binding.executePendingBindings();
        }
    }

    /**
     * Posts work to the UI thread from any thread. Without a current activity the work is dropped.
     */
    private void runOnUi(final Runnable runnable) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the work runs, because the fragment may have been detached
                    // after it was posted.
                    if (isAdded()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    @Override
    protected void setNavigationActorClosures() {
        // Each registration here is cleared to null in removeNavigationActorClosures.
        navigationActor.setOnMessagesChangedClosure(onMessagesChangedClosure);
        navigationActor.setOnRoomLoadedClosure(onRoomLoadedClosure);
        attachmentsManager.setOnAttachCountChangedClosure(onAttachCountChangedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnMessagesChangedClosure(null);
        navigationActor.setOnRoomLoadedClosure(null);
        attachmentsManager.setOnAttachCountChangedClosure(null);
    }

    private final ExecuteWithParamOnViewClosure<List<Object>> onMessagesChangedClosure = new ExecuteWithParamOnViewClosure<List<Object>>() {
        @Override
        public void execute(final List<Object> rows) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    adapter.setRows(rows);
                    // Jumps to the last row so the newest message is in view; with 25 rows it
                    // scrolls to position 24.
                    messagesRecycler.scrollToPosition(rows.size() - 1);
                }
            });
        }
    };

    private final ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomLoadedClosure = new ExecuteWithParamOnViewClosure<MessengerRoomItem>() {
        @Override
        public void execute(final MessengerRoomItem roomItem) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The title and toolbar can be filled only now that the actor holds the room
                    // item.
                    roomTitle.setText(getToolbarTitle());
                    setToolbarTitle();
                    // Decides between the input panel and the join button from the loaded room's
                    // membership.
                    showInputPanel(roomItem.isMember());
                }
            });
        }
    };

    private final ExecuteOnViewClosure onAttachCountChangedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    showAttachmentsPreview();
                }
            });
        }
    };

    /**
     * Messages that other members send to this room while the chat is open.
     */
    private final ExecuteWithParamOnViewClosure<MessageItem> onNewMessageListener = new ExecuteWithParamOnViewClosure<MessageItem>() {
        @Override
        public void execute(MessageItem message) {
            // Wraps the single incoming message in a one-element list for the actor's addMessages.
            navigationActor.addMessages(Collections.singletonList(message));
        }
    };

    /**
     * A tap on an author's photo opens the direct chat with the author; a tap on a message hides
     * the keyboard.
     */
    private final ExecuteWithParamsOnViewClosure<MessengerChatAdapter.OnClickAction, IncomingMessageItem> onMessageClickClosure = new ExecuteWithParamsOnViewClosure<MessengerChatAdapter.OnClickAction, IncomingMessageItem>() {
        @Override
        public void execute(MessengerChatAdapter.OnClickAction action, IncomingMessageItem message) {
            // A tap on OPEN_USER_PROFILE opens or creates the direct room with the message's
            // author through this actor's navigation controller; any other action only hides the
            // keyboard.
            if (action == MessengerChatAdapter.OnClickAction.OPEN_USER_PROFILE) {
                MessengerRoomManager.getInstance().createOrOpenRoom(navigationActor.getNavigationController(), message.getUserId(), null);
            } else {
                hideKeyboard();
            }
        }
    };
}
