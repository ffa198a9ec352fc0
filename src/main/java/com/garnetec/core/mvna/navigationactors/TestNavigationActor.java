package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;

/**
 * A screen for trying the navigation: it shows its text (params: "content", else its hash), its
 * back button goes back in its stack and its next button opens the actor "nextActorId", pushed
 * or, with "presentModally": true, presented modally.
 */
public class TestNavigationActor extends BaseNavigationActor {

    public static final String JSON_CONTENT_KEY = "content";
    public static final String JSON_NEXT_ACTOR_ID_KEY = "nextActorId";
    public static final String JSON_PRESENT_MODALLY_KEY = "presentModally";

    public String getActorContent() {
        return jsonDictionary.containsKey(JSON_CONTENT_KEY) ? jsonDictionary.get(JSON_CONTENT_KEY) : getActorHash();
    }

    public void backPressed() {
        if (getNavigationController() instanceof StackNavigationActor) {
            ((StackNavigationActor) getNavigationController()).navigateBack();
        }
    }

    public void nextPressed() {
        if (!jsonDictionary.containsKey(JSON_NEXT_ACTOR_ID_KEY)) {
            return;
        }
        BaseNavigationActor nextActor = NavigationActorUtils.getNavigationActor(Integer.parseInt(jsonDictionary.get(JSON_NEXT_ACTOR_ID_KEY)));
        if (nextActor == null) {
            return;
        }
        if (Boolean.parseBoolean(jsonDictionary.get(JSON_PRESENT_MODALLY_KEY))) {
            presentModalActor(nextActor);
        } else if (getNavigationController() != null) {
            getNavigationController().navigateTo(nextActor);
        }
    }
}
