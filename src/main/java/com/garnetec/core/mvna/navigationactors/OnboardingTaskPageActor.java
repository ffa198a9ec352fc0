package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import org.joda.time.LocalDateTime;

import javax.annotation.Nullable;

/**
 * Page of one onboarding task: its description, points, mentor and completion state.
 */
public class OnboardingTaskPageActor extends BaseNavigationActor {

    /**
     * The compound key of the stored task.
     */
    public static final String JSON_TASK_KEY = "taskCompoundKey";
    private static final String COMPOUND_KEY_FIELD = "compoundKey";

    private String taskCompoundKey;
    private OnboardingTaskListItem taskItem;
    private ExecuteOnViewClosure onDataLoadedClosure;
    private ExecuteOnViewClosure onTaskStateUpdatedClosure;

    /**
     * Succeeds only with a task key.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        taskCompoundKey = jsonDictionary.get(JSON_TASK_KEY);
        return taskCompoundKey != null;
    }

    /**
     * Reads the task from the store on a background thread, then runs the loaded closure. A task
     * opened without the list keeps today as its begin date.
     */
    public void loadData() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                readStoredTask();
                if (onDataLoadedClosure != null) {
                    onDataLoadedClosure.execute();
                }
            }
        });
    }

    public void updateTaskState() {
        updateTaskState(false);
    }

    /**
     * With saveState the shown task's completion is written to the store; otherwise the task is
     * read again from it. Then the state closure runs, on a background thread.
     */
    public void updateTaskState(final boolean saveState) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (saveState && taskItem != null) {
                    DataBaseManager.getInstance().addOrUpdate(taskItem.getOnboardingTaskItem());
                } else {
                    readStoredTask();
                }
                if (onTaskStateUpdatedClosure != null) {
                    onTaskStateUpdatedClosure.execute();
                }
            }
        });
    }

    private void readStoredTask() {
        OnboardingTaskItem item = DataBaseManager.getInstance().getObject(OnboardingTaskItem.class, COMPOUND_KEY_FIELD, taskCompoundKey);
        if (item != null) {
            taskItem = new OnboardingTaskListItem(item, taskItem != null ? taskItem.getBeginLocalDate() : new LocalDateTime());
        }
    }

    @Nullable
    public OnboardingTaskListItem getTaskItem() {
        return taskItem;
    }

    /**
     * The task as the list showed it, so the page can show it before the store is read.
     */
    public void setTaskItem(@Nullable OnboardingTaskListItem taskItem) {
        this.taskItem = taskItem;
    }

    public void setOnDataLoadedClosure(@Nullable ExecuteOnViewClosure onDataLoadedClosure) {
        this.onDataLoadedClosure = onDataLoadedClosure;
    }

    public void setOnTaskStateUpdatedClosure(@Nullable ExecuteOnViewClosure onTaskStateUpdatedClosure) {
        this.onTaskStateUpdatedClosure = onTaskStateUpdatedClosure;
    }
}
