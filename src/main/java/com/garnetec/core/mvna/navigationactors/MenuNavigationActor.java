/*
 * Builds a side menu from the params in initParams. Each allowed section is parsed with Gson and
 * given default colours, an optional typed header and its allowed items. Each item is bound to a
 * child actor made from its actor id. selectItem later switches the content to an item's actor and
 * tells the view through a closure. Any runtime error while parsing makes the whole setup fail.
 * The sections and the selection are cleared first, so a repeated call rebuilds them instead of
 * adding to them.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuFooter;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuItem;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.Section;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A side menu whose items lead to actors shown as the screen's content. Params:
 * "sections": [{"template", colours, "allowedGroups", "forbiddenGroups",
 * "header": {"type": "logo"|"subtitle"|"profile", "title", "logo", "actorId", colours},
 * "items": [{"title", "icon": {"android"}, "actorId", "allowedGroups", "forbiddenGroups"}]}],
 * "footer": {"logo", "actorId"}. Sections and items the user's groups forbid, and items whose
 * actor can't be made, are left out; the first item is selected. Fails without any item.
 */
public class MenuNavigationActor extends BaseNavigationActor {

    private static final String TAG = MenuNavigationActor.class.getSimpleName();

    public static final String JSON_SECTIONS_KEY = "sections";
    public static final String JSON_FOOTER_KEY = "footer";
    public static final String JSON_SECTION_HEADER_KEY = "header";
    public static final String JSON_SECTION_ITEMS_KEY = "items";
    public static final String JSON_HEADER_TYPE_KEY = "type";
    /**
     * Every kept section gets this as its default divider colour.
     */
    private static final String DEFAULT_DIVIDER_COLOR = "#1F000000";

    private final List<Section> sections = new LinkedList<>();
    private MenuFooter footer;
    private MenuItem selectedItem;
    private ExecuteWithParamOnViewClosure<MenuItem> onItemSelectedClosure;

    @Override
    protected boolean initParams() {
        if (!super.initParams() || !jsonDictionary.containsKey(JSON_SECTIONS_KEY)) {
            return false;
        }
        sections.clear();
        selectedItem = null;
        Gson gson = new Gson();
        try {
            // The sections string is parsed as a JSON array. A malformed or non-array value throws
            // a runtime exception, which is caught below.
            for (JsonElement sectionJson : new JsonParser().parse(jsonDictionary.get(JSON_SECTIONS_KEY)).getAsJsonArray()) {
                Section section = gson.fromJson(sectionJson, Section.class);
                // Forbidden sections are skipped before anything else, so no actor is made for any
                // of their items.
                if (!AuthenticationManager.getInstance().checkAccessByGroup(section.getAllowedGroups(), section.getForbiddenGroups())) {
                    continue;
                }
                // The default background is cleared to null here, and the same is done for the
                // header and the footer below.
                section.setDefaultBackgroundColor(null);
                section.setDefaultDividerColor(DEFAULT_DIVIDER_COLOR);
                JsonObject sectionObject = sectionJson.getAsJsonObject();
                if (sectionObject.has(JSON_SECTION_HEADER_KEY)) {
                    // The Gson target class is chosen from the header's "type"; "profile", for
                    // example, parses into ProfileHeader.
                    MenuNavigationActorObjects.BaseHeader header = gson.fromJson(sectionObject.get(JSON_SECTION_HEADER_KEY), getHeaderClass(sectionObject.getAsJsonObject(JSON_SECTION_HEADER_KEY)));
                    header.setDefaultBackgroundColor(null);
                    header.setParentSection(section);
                    // The header's actor result is ignored, so a header keeps its place even when
                    // no actor can be made for it.
                    setItemActor(header);
                    section.setHeader(header);
                }
                if (sectionObject.has(JSON_SECTION_ITEMS_KEY)) {
                    for (JsonElement itemJson : sectionObject.getAsJsonArray(JSON_SECTION_ITEMS_KEY)) {
                        MenuItem item = gson.fromJson(itemJson, MenuItem.class);
                        // The group check runs first, so no actor is made for a forbidden item. An
                        // item whose actor can't be made is dropped.
                        if (AuthenticationManager.getInstance().checkAccessByGroup(item.getAllowedGroups(), item.getForbiddenGroups()) && setItemActor(item)) {
                            item.setParentSection(section);
                            section.getChildItems().add(item);
                            // The first kept item across all sections becomes the selection. If
                            // the first section keeps no items, the second section's first kept
                            // item is selected.
                            if (selectedItem == null) {
                                selectedItem = item;
                            }
                        }
                    }
                }
                // A section is kept even when none of its items passed.
                sections.add(section);
            }
            if (jsonDictionary.containsKey(JSON_FOOTER_KEY)) {
                // A footer whose actor can't be made stays without one rather than failing the
                // setup.
                footer = gson.fromJson(jsonDictionary.get(JSON_FOOTER_KEY), MenuFooter.class);
                footer.setDefaultBackgroundColor(null);
                BaseNavigationActor footerActor = NavigationActorUtils.getNavigationActor(footer.getActorId());
                if (footerActor != null) {
                    footerActor.setParent(this);
                    footer.setActor(footerActor);
                }
            }
        } catch (RuntimeException e) {
            GarnetecLogger.logError(TAG, e);
            return false;
        }
        // Setup succeeds only when at least one item was kept, which is what lets getSelectedItem
        // return non-null.
        return selectedItem != null;
    }

    @Nonnull
    private static Class<? extends MenuNavigationActorObjects.BaseHeader> getHeaderClass(@Nonnull JsonObject header) {
        // A header with no type reads as an empty string, which the default branch maps to
        // SubtitleHeader, as it does any unknown type.
        String type = header.has(JSON_HEADER_TYPE_KEY) ? header.get(JSON_HEADER_TYPE_KEY).getAsString() : "";
        switch (type) {
            case "logo":
                return MenuNavigationActorObjects.LogoHeader.class;
            case "profile":
                return MenuNavigationActorObjects.ProfileHeader.class;
            default:
                return MenuNavigationActorObjects.SubtitleHeader.class;
        }
    }

    /**
     * Makes the item's actor, a child of this menu; false when the item leads to none.
     */
    private boolean setItemActor(@Nonnull MenuItem item) {
        BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(item.getActorId());
        if (actor == null) {
            return false;
        }
        actor.setParent(this);
        item.setActor(actor);
        return true;
    }

    /**
     * Shows the item's actor as the menu's content.
     */
    public void selectItem(@Nonnull MenuItem item) {
        // An item with no actor leaves both the selection and the view unchanged.
        if (item.getActor() == null) {
            return;
        }
        selectedItem = item;
        // The item's actor is told first, and then the view, through the closure.
        item.getActor().onNavigatingTo();
        if (onItemSelectedClosure != null) {
            onItemSelectedClosure.execute(item);
        }
    }

    @Nonnull
    public List<Section> getSections() {
        return sections;
    }

    @Nullable
    public MenuFooter getFooter() {
        return footer;
    }

    @Nonnull
    public MenuItem getSelectedItem() {
        return selectedItem;
    }

    public void setOnItemSelectedClosure(@Nullable ExecuteWithParamOnViewClosure<MenuItem> onItemSelectedClosure) {
        this.onItemSelectedClosure = onItemSelectedClosure;
    }
}
