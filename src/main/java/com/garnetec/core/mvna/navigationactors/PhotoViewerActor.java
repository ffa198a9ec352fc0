package com.garnetec.core.mvna.navigationactors;

import android.text.TextUtils;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Shows backend photos full screen. The photos are given as file ids.
 */
public class PhotoViewerActor extends BaseNavigationActor {

    /**
     * Comma-separated file ids, for example "a,b".
     */
    public static final String JSON_FILE_IDS_KEY = "fileIds";

    private List<String> fileIds = new LinkedList<>();

    /**
     * Empty ids are dropped. Succeeds only when at least one id is left.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        fileIds.clear();
        if (jsonDictionary.containsKey(JSON_FILE_IDS_KEY) && jsonDictionary.get(JSON_FILE_IDS_KEY) != null) {
            for (String fileId : Arrays.asList(jsonDictionary.get(JSON_FILE_IDS_KEY).split(","))) {
                if (!fileId.trim().isEmpty()) {
                    fileIds.add(fileId.trim());
                }
            }
        }
        return !fileIds.isEmpty();
    }

    @Nonnull
    public List<String> getFileIds() {
        return fileIds;
    }

    /**
     * Presents the viewer modally from the root actor with the photo attachments that have a file
     * id. Nothing opens when no attachment is a photo with a file id.
     */
    public static void presentAttachments(@Nonnull List<FileAttachment> attachments) {
        if (attachments.isEmpty()) {
            return;
        }

        List<String> photoIdList = new LinkedList<>();
        for (FileAttachment attachment : attachments) {
            if (attachment.getAttachmentType() == FileAttachment.FileAttachmentType.photo
                    && attachment.getFileId() != null && !attachment.getFileId().isEmpty()) {
                photoIdList.add(attachment.getFileId());
            }
        }

        if (photoIdList.isEmpty()) {
            return;
        }

        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty(JSON_FILE_IDS_KEY, TextUtils.join(",", photoIdList));

        BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(PhotoViewerActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }});
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(targetActor);
    }
}
