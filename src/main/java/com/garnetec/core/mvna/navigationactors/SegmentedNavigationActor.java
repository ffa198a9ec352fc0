/*
 * Holds one child navigation actor per segment, keeping only segments the current user may access
 * by group. Segments come from the constructor list or from the JSON "segments" parameter read in
 * initParams. Each kept child is wired to this actor as parent and wrapped in an ActorViewTuple
 * whose view is left null. Navigation events are passed on to the children. tryUpdate either runs
 * the view refresh closure or rebuilds children whose class or configuration changed and then runs
 * the pager closure; both closures are set by the view and skipped while null.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NavigationActorUtils.ActorViewTuple;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class SegmentedNavigationActor extends BaseNavigationActor {

    private static final String TAG = SegmentedNavigationActor.class.getSimpleName();
    private static final String JSON_SEGMENT_KEY = "segments";

    /**
     * Live list returned by getSegments; tryUpdate writes rebuilt entries back into it by index,
     * and initParams appends to whatever the constructor already added.
     */
    private List<SegmentInfo> segments = new LinkedList<>();
    private ExecuteOnViewClosure refreshViewClosure;
    private ExecuteOnViewClosure refreshPagerClosure;
    private String currentSegmentTitle;

    public SegmentedNavigationActor(){
    }

    /**
     * The constructor path uses the actor object carried in each SegmentInfo, while initParams
     * builds actors from getActorId; a segment failing the group check is dropped, so the list can
     * end up empty.
     */
    public SegmentedNavigationActor(List<SegmentInfo> segmentsInfos){
        for (SegmentInfo segmentsInfo: segmentsInfos) {
            if (AuthenticationManager.getInstance().checkAccessByGroup(segmentsInfo.getAllowedGroups(), segmentsInfo.getForbiddenGroups())) {
                segmentsInfo.setActorViewTuple(getActorViewTuple(segmentsInfo.getActor()));
                segments.add(segmentsInfo);
            }
        }
    }

    @Override
    public void onNavigatedTo() {
        // Pushes this actor's current navigation controller to every child, since the one handed
        // over in getActorViewTuple is whatever this actor held when the tuple was built.
        for (SegmentInfo segmentInfo : getSegments()) {
            segmentInfo.getActorViewTuple().getActor().setNavigationController(getNavigationController());
        }
    }

    @Override
    public void onNavigatedBackTo() {
        super.onNavigatedBackTo();
        for (SegmentInfo segmentInfo : getSegments()) {
            final BaseNavigationActor childActor = segmentInfo.getActorViewTuple().getActor();
            // Each child's onNavigatedBackTo runs as a separate background task, so children may
            // update concurrently and after this method has returned.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    childActor.onNavigatedBackTo();
                }
            });
        }
    }

    @Override
    protected boolean initParams(){
        // The result of the parent's initParams is ignored; only the segment count decides the
        // return value.
        super.initParams();
        BaseNavigationActor currentActor;
        // Any exception while parsing or building child actors is logged and makes initialisation
        // fail; a JSON value that parses to null falls through to the final return false.
        if (jsonDictionary.containsKey(JSON_SEGMENT_KEY)) {
            try {
                Gson gson = new Gson();
                String segmentsFromJson = jsonDictionary.get(JSON_SEGMENT_KEY);
                List<SegmentInfo> segmentsInfos = gson.fromJson(segmentsFromJson, new TypeToken<List<SegmentInfo>>(){}.getType());
                if (segmentsInfos != null) {
                    for (SegmentInfo segmentsInfo: segmentsInfos) {
                        if (AuthenticationManager.getInstance().checkAccessByGroup(segmentsInfo.getAllowedGroups(), segmentsInfo.getForbiddenGroups())) {
                            currentActor = NavigationActorUtils.getNavigationActor(segmentsInfo.getActorId());
                            segmentsInfo.setActorViewTuple(getActorViewTuple(currentActor));
                            segments.add(segmentsInfo);
                        }
                    }
                    // Valid only with one or two accessible segments; for example three segments
                    // that all pass the group check give size 3 and false.
                    return segments.size() > 0 && segments.size() <= 2;
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                return false;
            }
        } else {
            // Without the JSON key the actor is valid only if the constructor already supplied one
            // or two accessible segments.
            return segments.size()>0 && segments.size()<=2;
        }
        return false;
    }

    @Override
    public boolean tryUpdate(boolean refresh) {
        // A refresh request only re-renders through the view closure and leaves the children
        // untouched; tryUpdate reports true on every path.
        if(refresh){
            if(refreshViewClosure !=null){
                refreshViewClosure.execute();
            }
        } else {
            BaseNavigationActor currentActor;
            for(int i = 0; i<getSegments().size(); i++){
                SegmentInfo segmentInfo = getSegments().get(i);
                currentActor = segmentInfo.getActorViewTuple().getActor();
                // A child whose class changed is replaced by a fresh actor built from the same id,
                // and that actor goes through onNavigatingTo again in getActorViewTuple.
                if(NavigationActorUtils.isActorClassChanged(currentActor)) {
                    currentActor = NavigationActorUtils.getNavigationActor(currentActor.getActorId());
                    segmentInfo.setActorViewTuple(getActorViewTuple(currentActor));
                    getSegments().set(i, segmentInfo);
                } else if(NavigationActorUtils.isActorConfigurationChanged(currentActor)){
                    // Tab and bottom-navigation children get their parameters updated first; the
                    // segment switches to the updated actor only when the result is no longer one
                    // of those two types.
                    if(currentActor instanceof TabsNavigationActor || currentActor instanceof BottomNavigationActor){
                        BaseNavigationActor updatedActor = NavigationActorUtils.updateActorParams(currentActor);
                        if(!(updatedActor instanceof TabsNavigationActor || updatedActor instanceof BottomNavigationActor)){
                            segmentInfo.setActorViewTuple(getActorViewTuple(updatedActor));
                            getSegments().set(i, segmentInfo);
                        }
                    }
                    // When a child cannot refresh itself in place, it is rebuilt from its actor
                    // id.
                    if(!currentActor.tryUpdate(true)) {
                        segmentInfo.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(currentActor.getActorId())));
                        getSegments().set(i, segmentInfo);
                    }
                }
            }
            // Runs once, after every segment has been checked, so the pager sees all replacements
            // together.
            if (refreshPagerClosure != null) {
                refreshPagerClosure.execute();
            }
        }
        return true;
    }

    @Nonnull
    private ActorViewTuple getActorViewTuple(BaseNavigationActor actor){
        actor.setParent(this);
        actor.setHasOptionsMenu(false);
        actor.setNavigationController(getNavigationController());
        actor.onNavigatingTo();
        return new ActorViewTuple(actor, null);
    }

    @Nonnull
    public List<SegmentInfo> getSegments() {
        return segments;
    }

    public void setRefreshViewClosure(ExecuteOnViewClosure refreshViewClosure) {
        this.refreshViewClosure = refreshViewClosure;
    }

    public void setRefreshPagerClosure(ExecuteOnViewClosure refreshPagerClosure) {
        this.refreshPagerClosure = refreshPagerClosure;
    }

    public String getCurrentSegmentTitle() {
        return currentSegmentTitle;
    }

    public void setCurrentSegmentTitle(String currentSegmentTitle) {
        this.currentSegmentTitle = currentSegmentTitle;
    }

    /**
     * Gson fills title, actorId and the two group lists from JSON; actorViewTuple is set only by
     * the enclosing actor, and actor is read only by the list constructor.
     */
    public static class SegmentInfo {
        private String title;
        private int actorId;
        private ActorViewTuple actorViewTuple;
        private BaseNavigationActor actor;
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getActorId() {
            return actorId;
        }

        public void setActorId(int actorId) {
            this.actorId = actorId;
        }

        public void setActorViewTuple(ActorViewTuple actorViewTuple) {
            this.actorViewTuple = actorViewTuple;
        }

        public ActorViewTuple getActorViewTuple() {
            return actorViewTuple;
        }

        public BaseNavigationActor getActor() {
            return actor;
        }

        public void setActor(BaseNavigationActor actor) {
            this.actor = actor;
        }

        public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        public void setAllowedGroups(List<String> allowedGroups) {
            this.allowedGroups = allowedGroups;
        }

        public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        public void setForbiddenGroups(List<String> forbiddenGroups) {
            this.forbiddenGroups = forbiddenGroups;
        }
    }


}
