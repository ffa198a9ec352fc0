package com.garnetec.core.mvna.actorviews.adapters.dto;

import com.garnetec.core.dal.dto.OnboardingTaskItem;

import org.joda.time.LocalDateTime;

import javax.annotation.Nonnull;

/**
 * An onboarding task as the task list and task page show it: the task, the date it begins on and
 * its rating points.
 */
public class OnboardingTaskListItem {
    private final OnboardingTaskItem onboardingTaskItem;
    private final LocalDateTime beginLocalDate;

    public OnboardingTaskListItem(@Nonnull OnboardingTaskItem onboardingTaskItem, LocalDateTime beginLocalDate) {
        this.onboardingTaskItem = onboardingTaskItem;
        this.beginLocalDate = beginLocalDate;
    }

    public OnboardingTaskItem getOnboardingTaskItem() {
        return onboardingTaskItem;
    }

    public LocalDateTime getBeginLocalDate() {
        return beginLocalDate;
    }

    public String getTaskTitle() {
        return onboardingTaskItem.getTitle();
    }

    public boolean isComplete() {
        return onboardingTaskItem.isCompleted();
    }

    /**
     * The points of the task: those earned once it is complete, else those it gives. Empty when
     * the task gives no points.
     */
    @Nonnull
    public String getTaskPointsCount() {
        Integer maxPoints = onboardingTaskItem.getMaxRatingPointsCount();
        if (maxPoints == null || maxPoints <= 0) {
            return "";
        }
        Integer earnedPoints = onboardingTaskItem.getEarnedRatingPointsCount();
        return String.valueOf(isComplete() && earnedPoints != null ? earnedPoints : maxPoints);
    }

    /**
     * Earned of possible points, e.g. "5 / 10"; nothing is earned before the task is complete.
     */
    public CharSequence getFullTaskPointsCount() {
        Integer earnedPoints = onboardingTaskItem.getEarnedRatingPointsCount();
        int earned = isComplete() && earnedPoints != null ? earnedPoints : 0;
        return earned + " / " + onboardingTaskItem.getMaxRatingPointsCount();
    }
}
