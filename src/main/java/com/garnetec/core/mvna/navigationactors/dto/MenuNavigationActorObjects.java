/*
 * Hold the menu configuration read from JSON: sections, their items and headers, and the footer,
 * plus helpers that give each colour string a fallback. Colour getters create their
 * PlatformDependValue on first call and write the default into it when the value is missing or
 * empty, so the default then stays even if the fallback setting changes later. Fields marked
 * transient are not part of the serialized form; they are filled at runtime through setters
 * (selectors, header, parent section, fallback colours). Set a fallback colour before first
 * reading a colour that depends on it. Every type except PlatformDependValue is an inner class, so
 * creating one needs an enclosing MenuNavigationActorObjects instance.
 */
package com.garnetec.core.mvna.navigationactors.dto;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.LocalizationManager;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Entity classes for working with json config data
 */
public class MenuNavigationActorObjects  {

    /**
     * Класс-обертка для кроссплатформенной установки значений
     */
    public static class PlatformDependValue {
        private String android;
        private String iOS;

        /**
         * Never returns null: a missing Android value is replaced by an empty string and stored,
         * so callers test emptiness instead of null.
         */
        @Nonnull
        public String getAndroidValue() {
            if (android == null) {
                android = "";
            }

            return android;
        }

        public void setAndroidValue(String androidValue) {
            android = androidValue;
        }
    }

    /**
     * Constant names must match the config "template" string exactly, because getSectionTemplate
     * converts it with valueOf.
     */
    public enum SectionTemplate {
        list,
        tiles
    }

    /**
     * One menu section: colours come from config, while the template enum, selectors, header,
     * child items and fallback colours are derived or set at runtime.
     */
    public class Section {
        private PlatformDependValue   textColor;
        /**
         * The DEFAULT_* constants are instance fields, so each Section carries its own copy; they
         * are the fallbacks used when the matching config colour is absent or empty.
         */
        private final transient String DEFAULT_TEXT_COLOR = "#FF000000";
        private PlatformDependValue   iconsColor;
        private PlatformDependValue   backgroundColor;
        private PlatformDependValue   dividerColor;
        private PlatformDependValue   activeItemTextColor;
        private final transient String DEFAULT_ACTIVE_TEXT_COLOR = "#FFFFFFFF";
        private PlatformDependValue   activeItemIconColor;
        private PlatformDependValue   activeItemBackgroundColor;
        private final transient String DEFAULT_ACTIVE_BACKGROUND_COLOR = "#FF000000";
        private final transient String DEFAULT_ITEM_BACKGROUND_COLOR = "#00000000";
        /**
         * Cached result of parsing the template field; computed once by getSectionTemplate.
         */
        private transient SectionTemplate sectionTemplate;
        private transient ColorStateList  iconSelector;
        private transient ColorStateList  textSelector;
        private transient Drawable        backgroundSelector;
        private transient MenuItem        header;
        private transient List<MenuItem>  childItems;
        private List<String>              allowedGroups;
        private List<String>              forbiddenGroups;

        /**
         * Fallbacks for divider and background colours, set from outside; they are null until
         * their setters are called.
         */
        private transient String defaultDividerColor;
        private transient String defaultBackgroundColor;
        private String template;

        private transient String badgeBackgroundColor;
        private transient String badgeForegroundColor;

        public Section () {

        }

        /**
         * Two checks are needed: the first covers a colour missing from config, the second a
         * colour present but with an empty Android value; both end up returning
         * DEFAULT_TEXT_COLOR.
         */
        @Nonnull
        public String getTextColor() {
            if (textColor == null) {
                textColor = new PlatformDependValue();
                textColor.setAndroidValue(DEFAULT_TEXT_COLOR);
            }

            if (textColor.getAndroidValue().isEmpty()) {
                textColor.setAndroidValue(DEFAULT_TEXT_COLOR);
            }

            return textColor.getAndroidValue();
        }

        /**
         * Has no default, so an unconfigured icon colour comes back as an empty string and callers
         * must handle that case themselves.
         */
        @Nonnull
        public String getIconsColor() {
            if (iconsColor == null) {
                iconsColor = new PlatformDependValue();
                iconsColor.setAndroidValue("");
            }

            return iconsColor.getAndroidValue();
        }

        /**
         * The fallback is read from getDefaultBackgroundColor, so setDefaultBackgroundColor must
         * run first. Trace without it: the fallback is null, setAndroidValue(null) stores null,
         * getAndroidValue turns it into "", the empty check writes null again, and the method
         * returns "".
         */
        @Nonnull
        public String getBackgroundColor() {
            if (backgroundColor == null) {
                backgroundColor = new PlatformDependValue();
                backgroundColor.setAndroidValue(getDefaultBackgroundColor());
            }

            if (backgroundColor.getAndroidValue().isEmpty()) {
                backgroundColor.setAndroidValue(getDefaultBackgroundColor());
            }

            return backgroundColor.getAndroidValue();
        }

        /**
         * Same fallback pattern as getBackgroundColor, but it depends on setDefaultDividerColor;
         * without that call the result is an empty string.
         */
        @Nonnull
        public String getDividerColor() {
            if (dividerColor == null) {
                dividerColor = new PlatformDependValue();
                dividerColor.setAndroidValue(getDefaultDividerColor());
            }

            if (dividerColor.getAndroidValue().isEmpty()) {
                dividerColor.setAndroidValue(getDefaultDividerColor());
            }

            return dividerColor.getAndroidValue();
        }

        @Nonnull
        public String getActiveItemTextColor() {
            if (activeItemTextColor == null) {
                activeItemTextColor = new PlatformDependValue();
                activeItemTextColor.setAndroidValue(DEFAULT_ACTIVE_TEXT_COLOR);
            }

            if (activeItemTextColor.getAndroidValue().isEmpty()) {
                activeItemTextColor.setAndroidValue(DEFAULT_ACTIVE_TEXT_COLOR);
            }

            return activeItemTextColor.getAndroidValue();
        }

        /**
         * Like getIconsColor, there is no default, so the result is empty when not configured.
         */
        @Nonnull
        public String getActiveItemIconColor() {
            if (activeItemIconColor == null) {
                activeItemIconColor = new PlatformDependValue();
                activeItemIconColor.setAndroidValue("");
            }

            return activeItemIconColor.getAndroidValue();
        }

        @Nonnull
        public String getActiveItemBackgroundColor() {
            if (activeItemBackgroundColor == null) {
                activeItemBackgroundColor = new PlatformDependValue();
                activeItemBackgroundColor.setAndroidValue(DEFAULT_ACTIVE_BACKGROUND_COLOR);
            }

            if (activeItemBackgroundColor.getAndroidValue().isEmpty()) {
                activeItemBackgroundColor.setAndroidValue(DEFAULT_ACTIVE_BACKGROUND_COLOR);
            }

            return activeItemBackgroundColor.getAndroidValue();
        }

        /**
         * Parses template once and caches the result. Missing, empty or unknown text falls back to
         * list: valueOf is case-sensitive, so "tiles" gives tiles but "Tiles" throws, the
         * exception is swallowed and list remains.
         */
        @Nonnull
        public SectionTemplate getSectionTemplate() {

            if (sectionTemplate == null) {
                sectionTemplate = SectionTemplate.list;

                if (template != null && !template.isEmpty()) {
                    try {
                        sectionTemplate = SectionTemplate.valueOf(template);
                    } catch (Exception ignored) {}
                }
            }

            return sectionTemplate;
        }

        /**
         * Creates the list on first use and hands out the same mutable list, so callers add
         * children through it directly.
         */
        public List<MenuItem> getChildItems() {
            if (childItems == null) {
                childItems = new LinkedList<>();
            }
            return childItems;
        }

        public void setBackgroundSelector(@Nullable Drawable drawable) {
            backgroundSelector = drawable;
        }

        /**
         * Returns a fresh Drawable built from the stored one's constant state, so separate views
         * do not share one Drawable instance; null when nothing is set or the drawable has no
         * constant state.
         */
        @Nullable
        public Drawable getBackgroundSelector() {
            if (backgroundSelector != null && backgroundSelector.getConstantState() != null) {
                return backgroundSelector.getConstantState().newDrawable();
            }

            return null;
        }

        public void setIconSelector(ColorStateList colorSelector) {
            iconSelector = colorSelector;
        }

        public void setTextSelector(ColorStateList colorSelector) {
            textSelector = colorSelector;
        }

        public ColorStateList getIconSelector() {
            return iconSelector;
        }

        public ColorStateList getTextSelector() {
            return textSelector;
        }

        public MenuItem getHeader() {
            return header;
        }

        public void setHeader(MenuItem header) {
            this.header = header;
        }

        @Nullable
        public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        @Nullable
        public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        /**
         * Must be called before getDividerColor is first used; otherwise that getter returns an
         * empty string.
         */
        public void setDefaultDividerColor(@Nonnull String defaultDividerColor) {
            this.defaultDividerColor = defaultDividerColor;
        }

        @Nonnull
        public String getDefaultDividerColor() {
            return defaultDividerColor;
        }

        /**
         * A null argument is replaced by DEFAULT_ITEM_BACKGROUND_COLOR, so after this call
         * getDefaultBackgroundColor never returns null.
         */
        public void setDefaultBackgroundColor(@Nullable String defaultBackgroundColor) {
            this.defaultBackgroundColor = defaultBackgroundColor == null ?
                    DEFAULT_ITEM_BACKGROUND_COLOR : defaultBackgroundColor;
        }

        @Nonnull
        public String getDefaultBackgroundColor() {
            return defaultBackgroundColor;
        }

        public void setBadgeBackgroundColor(@Nonnull String badgeBackgroundColor) {
            this.badgeBackgroundColor = badgeBackgroundColor;
        }

        public void setBadgeForegroundColor(@Nonnull String badgeForegroundColor) {
            this.badgeForegroundColor = badgeForegroundColor;
        }

        public String getBadgeBackgroundColor() {
            return badgeBackgroundColor;
        }

        public String getBadgeForegroundColor() {
            return badgeForegroundColor;
        }

        /**
         * Ignores config and the fallback field; it always returns DEFAULT_ITEM_BACKGROUND_COLOR.
         */
        public String getItemBackgroundColor() {
            return DEFAULT_ITEM_BACKGROUND_COLOR;
        }
    }

    /**
     * A single menu entry; parentSection is set at runtime to link the item back to the Section
     * that owns it.
     */
    public class MenuItem extends TabsNavigationActorObjects.ActorInfoTuple {

        private PlatformDependValue icon;
        private String              title;
        private transient Section   parentSection;
        private BaseNavigationActor actor;
        private List<String>        allowedGroups;
        private List<String>        forbiddenGroups;
        private String              badgeId;

        /**
         * Never null: the wrapper is created on demand, and an unconfigured icon yields an empty
         * string.
         */
        @Nonnull
        public String getIcon() {
            if (icon == null) {
                icon = new PlatformDependValue();
            }

            return icon.getAndroidValue();
        }

        @Nonnull
        public String getTitle() {
            return title;
        }

        protected void setTitle(@Nonnull String title) {
            this.title = title;
        }

        /**
         * Creates the wrapper if needed, so it can be called before any icon came from config.
         */
        public void setIcon(String iconValue) {
            if (icon == null) {
                icon = new PlatformDependValue();
            }

            icon.setAndroidValue(iconValue);
        }

        @Nullable
        public Section getParentSection() {
            return parentSection;
        }

        public void setParentSection(@Nonnull Section parentSection) {
            this.parentSection = parentSection;
        }

        public void setActor(BaseNavigationActor actor) {
            this.actor = actor;
        }

        public BaseNavigationActor getActor() {
            return actor;
        }

        @Nullable
        public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        @Nullable
        public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        @Nullable
        public String getBadgeId() {
            return badgeId;
        }

        public void setBadgeId(@Nullable String badgeId) {
            this.badgeId = badgeId;
        }
    }

    /**
     * Adds background and foreground colours to a menu item, using the same lazy-default pattern
     * as Section.
     */
    public class BaseHeader extends MenuItem {

        private PlatformDependValue backgroundColor;
        private PlatformDependValue foregroundColor;
        private final transient String DEFAULT_FOREGROUND_COLOR = "#FF000000";

        private transient String defaultBackgroundColor;

        /**
         * Depends on setDefaultBackgroundColor having been called; without it the result is an
         * empty string, as traced for Section.getBackgroundColor.
         */
        @Nonnull
        public String getBackgroundColor() {
            if (backgroundColor == null) {
                backgroundColor = new PlatformDependValue();
                backgroundColor.setAndroidValue(getDefaultBackgroundColor());
            }

            if (backgroundColor.getAndroidValue().isEmpty()) {
                backgroundColor.setAndroidValue(getDefaultBackgroundColor());
            }

            return backgroundColor.getAndroidValue();
        }

        @Nonnull
        public String getForegroundColor() {
            if (foregroundColor == null) {
                foregroundColor = new PlatformDependValue();
                foregroundColor.setAndroidValue(DEFAULT_FOREGROUND_COLOR);
            }

            if (foregroundColor.getAndroidValue().isEmpty()) {
                foregroundColor.setAndroidValue(DEFAULT_FOREGROUND_COLOR);
            }

            return foregroundColor.getAndroidValue();
        }

        /**
         * Null becomes the same "#00000000" string used for sections and the footer, so the
         * fallback is never null after this call.
         */
        public void setDefaultBackgroundColor(@Nullable String defaultBackgroundColor) {
            this.defaultBackgroundColor = defaultBackgroundColor == null ?
                    "#00000000" : defaultBackgroundColor;
        }

        @Nonnull
        public String getDefaultBackgroundColor() {
            return defaultBackgroundColor;
        }
    }

    /**
     * Overrides getIcon to return the logo field instead of the inherited icon wrapper, so a logo
     * header shows its logo where items show icons.
     */
    public class LogoHeader extends BaseHeader {

        private String logo;

        /**
         * Returns the raw logo field, which is null when the config has no logo, whatever the
         * annotation says.
         */
        @Nonnull
        public String getIcon() {
            return logo;
        }
    }

    public class SubtitleHeader extends BaseHeader {

    }

    /**
     * Header whose title depends on the current user's login state instead of on config.
     */
    public class ProfileHeader extends BaseHeader {

        public static final String LOCALIZATION_PROFILE_HEADER_KEY = "ProfileHeader";
        public static final String LOCALIZATION_EMPTY_NAME_KEY     = "EmptyName";
        public static final String LOCALIZATION_LOGIN_BUTTON_KEY   = "LoginButton";

        /**
         * Only the default value is set here; getUserLoggedIn asks AuthenticationManager directly
         * instead of reading this field.
         */
        private boolean userLoggedIn      = false;

        /**
         * Title rules: a logged-in user with a non-empty profile name gets that name; a logged-in
         * user with no profile or an empty name gets the localized EmptyName text; anyone else
         * gets the localized LoginButton text. All strings are looked up under the
         * MenuNavigationActor class and the ProfileHeader section.
         */
        @Nonnull
        public String getTitle() {
            String result = "";

            if (getUserLoggedIn()) {

                UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();

                StringBuilder stringBuilder = new StringBuilder();

                if (currentUserProfile != null) {
                    stringBuilder.append(currentUserProfile.getNameText());
                }

                if (stringBuilder.toString().isEmpty()) {
                    result = LocalizationManager.getClassLocalizedString(MenuNavigationActor.class,
                            LOCALIZATION_PROFILE_HEADER_KEY, LOCALIZATION_EMPTY_NAME_KEY);
                } else {
                    result = stringBuilder.toString();
                }

            } else {
                result = LocalizationManager.getClassLocalizedString(MenuNavigationActor.class,
                        LOCALIZATION_PROFILE_HEADER_KEY, LOCALIZATION_LOGIN_BUTTON_KEY);
            }

            return result;
        }

        /**
         * Anonymous sessions count as not logged in even when the user is authenticated, so they
         * see the login text.
         */
        public boolean getUserLoggedIn() {
            return AuthenticationManager.getInstance().userAuthenticated() &&
                    !AuthenticationManager.getInstance().isAnonymousUser();

        }
    }

    /**
     * Footer entry with an optional actor, a logo and a background colour.
     */
    public class MenuFooter extends TabsNavigationActorObjects.ActorInfoTuple {

        private BaseNavigationActor actor;
        private String              logo;
        private PlatformDependValue backgroundColor;
        private transient String defaultBackgroundColor;

        @Nonnull
        public String getLogo() {
            return logo;
        }

        /**
         * Unlike the other colour getters it creates an empty wrapper first and relies only on the
         * empty check to apply the fallback; the result is the same, and it is empty when
         * setDefaultBackgroundColor was never called.
         */
        @Nonnull
        public String getBackgroundColor() {
            if (backgroundColor == null) {
                backgroundColor = new PlatformDependValue();
            }

            if (backgroundColor.getAndroidValue().isEmpty()) {
                backgroundColor.setAndroidValue(getDefaultBackgroundColor());
            }

            return backgroundColor.getAndroidValue();
        }

        /**
         * The actor stays null until this is called, which is why getActor is nullable.
         */
        public void setActor(@Nonnull BaseNavigationActor actor) {
            this.actor = actor;
        }

        @Nullable
        public BaseNavigationActor getActor() {
            return actor;
        }

        public void setDefaultBackgroundColor(@Nullable String defaultBackgroundColor) {
            this.defaultBackgroundColor = defaultBackgroundColor == null ?
                    "#00000000" : defaultBackgroundColor;
        }

        @Nonnull
        public String getDefaultBackgroundColor() {
            return defaultBackgroundColor;
        }
    }

}
