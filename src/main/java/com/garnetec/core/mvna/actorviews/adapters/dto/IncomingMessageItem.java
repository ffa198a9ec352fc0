package com.garnetec.core.mvna.actorviews.adapters.dto;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A message from another member as the chat shows it. Consecutive messages of one author form a
 * group: in group rooms the first of a group shows the author's name and the last the author's
 * photo.
 */
public class IncomingMessageItem extends BaseObservable {
    /**
     * Author names in group rooms take one of these colours, chosen by the author's user id.
     */
    private static final int[] AUTHOR_NAME_COLORS = {0xFFD84A4A, 0xFF4A9C3B, 0xFFD9822B, 0xFF3B7FC4, 0xFF8E5CC2, 0xFF2E9E9A, 0xFFC2508A};

    private final MessageItem message;
    private final UserProfileItem authorProfile;
    private final boolean groupRoom;
    private final boolean firstGroupedMessage;
    private final boolean lastGroupedMessage;

    public IncomingMessageItem(@Nonnull MessageItem message, @Nullable UserProfileItem authorProfile, boolean groupRoom,
                               boolean firstGroupedMessage, boolean lastGroupedMessage) {
        this.message = message;
        this.authorProfile = authorProfile;
        this.groupRoom = groupRoom;
        this.firstGroupedMessage = firstGroupedMessage;
        this.lastGroupedMessage = lastGroupedMessage;
    }

    @Bindable
    public UserProfileItem getAuthorProfile() {
        return authorProfile;
    }

    @Bindable
    public String getAuthorName() {
        return authorProfile != null ? authorProfile.getNameText() : null;
    }

    @Bindable
    public int getAuthorNameColor() {
        return AUTHOR_NAME_COLORS[Math.abs(message.getUserId()) % AUTHOR_NAME_COLORS.length];
    }

    /**
     * The text with its web addresses, e-mail addresses and phone numbers made links.
     */
    @Bindable
    public SpannableStringBuilder getPreparedMessage() {
        SpannableStringBuilder preparedMessage = new SpannableStringBuilder(message.getMessage() != null ? message.getMessage() : "");
        Linkify.addLinks(preparedMessage, Linkify.ALL);
        return preparedMessage;
    }

    /**
     * The local time the message was sent, as hours and minutes; empty when unknown.
     */
    @Bindable
    public String getTime() {
        Date createdAt = DateUtils.parseDate(message.getCreatedAt());
        return createdAt != null ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(createdAt) : "";
    }

    @Bindable
    public boolean getShowAttachments() {
        return message.getAttachments() != null && !message.getAttachments().isEmpty();
    }

    @Bindable
    public boolean getShowMessageText() {
        return message.getMessage() != null && !message.getMessage().isEmpty();
    }

    public boolean isGroupRoom() {
        return groupRoom;
    }

    public boolean isFirstGroupedMessage() {
        return firstGroupedMessage;
    }

    public boolean isNotFirstGroupedMessage() {
        return !firstGroupedMessage;
    }

    public boolean isLastGroupedMessage() {
        return lastGroupedMessage;
    }

    public boolean showAuthorName() {
        return groupRoom && firstGroupedMessage;
    }

    public boolean showAuthorLogo() {
        return groupRoom && lastGroupedMessage;
    }

    public int getUserId() {
        return message.getUserId();
    }

    public List<FileAttachment> getAttachments() {
        return message.getAttachments();
    }
}
