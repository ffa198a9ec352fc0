/*
 * Turns the actor's onboarding blocks into one flat row list on a background thread and shows it
 * through a local two-type RecyclerView adapter. onCreateView shows the progress frame and submits
 * the load. The background task calls navigationActor.loadBlocks and adds each block followed by
 * its tasks, each wrapped as OnboardingTaskListItem. It then switches to the UI thread to hide the
 * progress frame and set a fresh adapter. The adapter picks the row layout by whether a row is a
 * block, and it binds task rows with the actor as their parent.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.OnboardingBlockItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.databinding.PartialOnboardingBlockItemBinding;
import com.garnetec.core.databinding.PartialOnboardingTaskItemBinding;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The current user's onboarding blocks (fragment_onboarding_task_list_actor), each block's header
 * followed by its tasks; touching a task opens its page. The list is loaded each time the view is
 * made, so it shows what changed on a task page once the user comes back.
 */
public class OnboardingTaskListActorView extends BaseNavigationActorView<OnboardingTaskListActor> {

    /**
     * Kept as a field so the UI-thread callback of the load can set its adapter.
     */
    private RecyclerView taskListRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_task_list_actor, container, false);
        getUiVariables(view);
        taskListRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_onboarding_task_list);
        taskListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setToolbar();

        // Stays visible until the rows arrive on the UI thread.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Built off the UI thread and only read afterwards. For example, block A with
                // tasks t1 and t2 and block B without tasks give [A, t1, t2, B].
                final List<Object> rows = new ArrayList<>();
                for (OnboardingBlockItem block : navigationActor.loadBlocks()) {
                    rows.add(block);
                    // A block with null tasks still gets its header row.
                    if (block.getTasks() != null) {
                        for (OnboardingTaskItem task : block.getTasks()) {
                            rows.add(new OnboardingTaskListItem(task, null));
                        }
                    }
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The load can outlive the view; when getView() is null the rows are
                        // dropped instead of touching views that are gone.
                        if (getView() != null) {
                            loadingProgressFrame.setVisibility(View.GONE);
                            taskListRecyclerView.setAdapter(new TaskListAdapter(rows));
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only when the view is made.
        setToolbarTitle();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getActorLocalizedString("Title");
    }

    /**
     * Empty: the list is loaded by the view itself, not through callbacks from the actor.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    /**
     * Rows of blocks (partial_onboarding_block_item) and tasks (partial_onboarding_task_item).
     */
    private class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.BindingHolder> {
        private static final int BLOCK_TYPE = 0;
        private static final int TASK_TYPE = 1;

        private final List<Object> rows;

        TaskListAdapter(@Nonnull List<Object> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemViewType(int position) {
            // Anything not a block counts as a task. This matches the rows built above, which hold
            // only blocks and OnboardingTaskListItem.
            return rows.get(position) instanceof OnboardingBlockItem ? BLOCK_TYPE : TASK_TYPE;
        }

        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new BindingHolder(viewType == BLOCK_TYPE
                    ? PartialOnboardingBlockItemBinding.inflate(inflater, parent, false)
                    : PartialOnboardingTaskItemBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
            // The binding class follows the view type chosen in onCreateViewHolder, so the casts
            // match the row at this position.
            if (holder.binding instanceof PartialOnboardingBlockItemBinding) {
                ((PartialOnboardingBlockItemBinding) holder.binding).setItem((OnboardingBlockItem) rows.get(position));
            } else {
                PartialOnboardingTaskItemBinding taskBinding = (PartialOnboardingTaskItemBinding) holder.binding;
                taskBinding.setItem((OnboardingTaskListItem) rows.get(position));
                // Only task rows get the actor as their parent.
                taskBinding.setItemParent(navigationActor);
            }
            // Applies the new values right away rather than at the next frame, so a reused holder
            // does not briefly show its previous row.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class BindingHolder extends RecyclerView.ViewHolder {
            /**
             * Typed as ViewDataBinding so one holder class serves both row layouts.
             */
            final ViewDataBinding binding;

            BindingHolder(@Nonnull ViewDataBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
