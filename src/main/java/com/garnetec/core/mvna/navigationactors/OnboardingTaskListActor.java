package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.OnboardingBlockItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The onboarding task list screen.
 */
public class OnboardingTaskListActor extends BaseNavigationActor {

    public static final String JSON_SCHEMA_ID_KEY = "schemaId";

    /**
     * Set when the stored onboarding data no longer fits its classes (the Realm migration changed
     * them): the task list drops its cached onboarding data when it is next created.
     */
    private static boolean clearCacheOnCreate;

    private String schemaId;

    public static void clearCacheOnCreate() {
        clearCacheOnCreate = true;
    }

    /**
     * Succeeds only with the onboarding collection. Drops the stored blocks and tasks first when
     * the migration asked for it.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        if (clearCacheOnCreate) {
            DataBaseManager.getInstance().deleteAll(OnboardingBlockItem.class);
            DataBaseManager.getInstance().deleteAll(OnboardingTaskItem.class);
            clearCacheOnCreate = false;
        }
        schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        return schemaId != null;
    }

    /**
     * The current user's onboarding blocks in their order, loaded from the backend and stored with
     * their tasks (the task page reads its task from the store); the stored ones when the backend
     * can't be reached. Blocks on loading, so it runs off the UI thread.
     */
    @Nonnull
    public List<OnboardingBlockItem> loadBlocks() {
        Integer userId = AuthenticationManager.getInstance().getUserId();
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsRequest(schemaId);
        request.setBodyQuery(new WhereQuery().equals(OnboardingBlockItem.USER_ID_KEY, userId).orderBy("orderIndex"));
        RestServiceRequestResult result = CollectionManager.send(request, true);
        if (result.getSuccess()) {
            List<OnboardingBlockItem> blocks = new Gson().fromJson(result.getResponse(), new TypeToken<List<OnboardingBlockItem>>() {
            }.getType());
            DataBaseManager.getInstance().deleteAll(OnboardingBlockItem.class, OnboardingBlockItem.USER_ID_KEY, userId);
            for (OnboardingBlockItem block : blocks) {
                if (block.getTasks() != null) {
                    DataBaseManager.getInstance().addOrUpdate(block.getTasks());
                }
                block.updateAllRequiredTasksCompleted();
                block.updateAllAdditionalTasksCompleted();
            }
            DataBaseManager.getInstance().addOrUpdate(blocks);
        }
        List<OnboardingBlockItem> blocks = DataBaseManager.getInstance().getObjects(OnboardingBlockItem.class,
                Collections.<String, Object>singletonMap(OnboardingBlockItem.USER_ID_KEY, userId));
        Collections.sort(blocks, new Comparator<OnboardingBlockItem>() {
            @Override
            public int compare(OnboardingBlockItem first, OnboardingBlockItem second) {
                return Integer.compare(first.getOrderIndex(), second.getOrderIndex());
            }
        });
        return blocks;
    }

    /**
     * Opens the task page with the task as shown in the list.
     */
    public void navigateToTask(@Nonnull OnboardingTaskListItem taskItem) {
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty(OnboardingTaskPageActor.JSON_TASK_KEY, taskItem.getOnboardingTaskItem().getCompoundKey());
        BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(OnboardingTaskPageActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }});
        ((OnboardingTaskPageActor) actor).setTaskItem(taskItem);
        getNavigationController().navigateTo(actor);
    }
}
