package com.garnetec.core.mvna.navigationactors.dto;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Entity classes of the tabs' JSON params (also used by the bottom navigation):
 * "tabs": [{"title", "icon", "actorId", "allowedGroups", "forbiddenGroups"}].
 */
public class TabsNavigationActorObjects {

    /**
     * The configured actor an entry leads to.
     */
    public static class ActorInfoTuple {
        private int actorId;

        public int getActorId() {
            return actorId;
        }
    }

    public static class Tab extends ActorInfoTuple {
        private String title;
        private String icon;
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;
        private transient BaseNavigationActor actor;

        public String getTitle() {
            return title;
        }

        /**
         * The icon's name among the app's drawables, or null.
         */
        @Nullable
        public String getIcon() {
            return icon;
        }

        public BaseNavigationActor getActor() {
            return actor;
        }
    }

    /**
     * The tabs of the JSON array that the user's groups allow and whose actor can be made, each
     * actor with the parent as its parent.
     */
    @Nonnull
    public static List<Tab> parseTabs(@Nullable String tabsJson, @Nonnull BaseNavigationActor parent) {
        List<Tab> tabs = new LinkedList<>();
        List<Tab> configuredTabs = tabsJson != null ? new Gson().<List<Tab>>fromJson(tabsJson, new TypeToken<List<Tab>>(){}.getType()) : null;
        if (configuredTabs == null) {
            return tabs;
        }
        for (Tab tab : configuredTabs) {
            if (AuthenticationManager.getInstance().checkAccessByGroup(tab.allowedGroups, tab.forbiddenGroups)) {
                tab.actor = NavigationActorUtils.getNavigationActor(tab.getActorId());
                if (tab.actor != null) {
                    tab.actor.setParent(parent);
                    tabs.add(tab);
                }
            }
        }
        return tabs;
    }
}
