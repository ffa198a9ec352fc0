/*
 * Looks up the data-binding object for a layout of this module from its Android layout resource id
 * and the tag carried by the inflated root view. A layout id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a gap-free internal number from 1 to 82. getDataBinder then splits
 * those numbers into two ranges, one for each of two helper methods, and each helper checks the
 * root view's tag before constructing the matching binding class. getLayoutId goes the other way,
 * from a tag string back to a layout id, and convertBrIdToString turns a numeric binding-variable
 * id into its name. All tables are static, are filled once in static initializers and are only
 * read after that.
 */
package com.garnetec.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.databinding.FragmentEventsPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentGembaPostPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentInitLoadingScreenBindingImpl;
import com.garnetec.core.databinding.FragmentMessengerChatActorBindingImpl;
import com.garnetec.core.databinding.FragmentNewGembaPostActorBindingImpl;
import com.garnetec.core.databinding.FragmentNewSocialPostActorBindingImpl;
import com.garnetec.core.databinding.FragmentNewsPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentSocialPostPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentStackNavigationBindingImpl;
import com.garnetec.core.databinding.FragmentTabActorBindingImpl;
import com.garnetec.core.databinding.FragmentTestActorBindingImpl;
import com.garnetec.core.databinding.ItemHeaderMessageBindingImpl;
import com.garnetec.core.databinding.ItemHeaderNotReadMessageBindingImpl;
import com.garnetec.core.databinding.ItemIncomingMessageBindingImpl;
import com.garnetec.core.databinding.ItemInfiniteScrollBindingImpl;
import com.garnetec.core.databinding.ItemMembersChangeMessageBindingImpl;
import com.garnetec.core.databinding.ItemOutgoingMessageBindingImpl;
import com.garnetec.core.databinding.LocalNotificationLayoutBindingImpl;
import com.garnetec.core.databinding.PartialApaEventCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialAreaCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialAttachmentPreviewItemBindingImpl;
import com.garnetec.core.databinding.PartialBaseCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialBaseCatalogLoadingItemIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialCommentsEditBindingImpl;
import com.garnetec.core.databinding.PartialCommentsLoadingItemIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialContactCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialCpaEventCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialDeletedCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialEventCalendarItemBindingImpl;
import com.garnetec.core.databinding.PartialEventCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialEventCatalogTitleItemBindingImpl;
import com.garnetec.core.databinding.PartialEventSpeakersLayoutItemBindingImpl;
import com.garnetec.core.databinding.PartialEventSpeakersLayoutSimpleItemBindingImpl;
import com.garnetec.core.databinding.PartialGembaFeedCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogIconItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogImageItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogLogoItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogNoiconItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogSmalliconItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesFirstLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesSecondLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTitleItemBindingImpl;
import com.garnetec.core.databinding.PartialHideCommentsItemBindingImpl;
import com.garnetec.core.databinding.PartialLoadMoreCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialLoadMoreNewCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialMembersPickerItemBindingImpl;
import com.garnetec.core.databinding.PartialMembersPickerLoadingItemIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialMenuListItemBindingImpl;
import com.garnetec.core.databinding.PartialMenuListProfileHeaderBindingImpl;
import com.garnetec.core.databinding.PartialMenuListSectionBindingImpl;
import com.garnetec.core.databinding.PartialMessengerAddRoomMemberItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerChatListItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerNewChannelRoomItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerNewChatItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerNewGroupRoomItemBindingImpl;
import com.garnetec.core.databinding.PartialNewChannelChatContactCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNewGroupChatContactCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNewsBannerCatalogBindingImpl;
import com.garnetec.core.databinding.PartialNewsBannerCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNewsCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationCampaignItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationFavoriteItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationGembaLikeItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationLikeItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationPointsItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationPostLikeItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingAddTraineItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingApprenticesListAddButtonBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingBlockItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingListTraineeItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingSelectApprenticeItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingTaskItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingTraineItemBindingImpl;
import com.garnetec.core.databinding.PartialPhotoCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialPlaceholderCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialReplyButtonCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialRoomMemberCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialSocialFeedCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialSocialFeedCatalogItemBindingSw600dpImpl;
import com.garnetec.core.databinding.PartialVideoCatalogItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The internal numbers below matter in three places that must agree: the constant, its
 * INTERNAL_LAYOUT_ID_LOOKUP entry and the case label in one of the two helper switches. They run
 * from 1 with no gaps, in alphabetical order of layout name. getDataBinder picks a helper by value
 * range, so renumbering can move a layout to the other helper. A new layout needs a constant, a
 * lookup entry, a case in the helper whose range holds its number, and a tag entry in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbering starts at 1, not 0. SparseIntArray.get returns 0 for a missing key, so
   * getDataBinder reads 0 as "not one of ours", and no real layout may use it.
   */
  private static final int LAYOUT_FRAGMENTEVENTSPAGEACTOR = 1;
  private static final int LAYOUT_FRAGMENTGEMBAPOSTPAGEACTOR = 2;
  private static final int LAYOUT_FRAGMENTINITLOADINGSCREEN = 3;
  private static final int LAYOUT_FRAGMENTMESSENGERCHATACTOR = 4;
  private static final int LAYOUT_FRAGMENTNEWGEMBAPOSTACTOR = 5;
  private static final int LAYOUT_FRAGMENTNEWSOCIALPOSTACTOR = 6;
  private static final int LAYOUT_FRAGMENTNEWSPAGEACTOR = 7;
  private static final int LAYOUT_FRAGMENTSOCIALPOSTPAGEACTOR = 8;
  private static final int LAYOUT_FRAGMENTSTACKNAVIGATION = 9;
  private static final int LAYOUT_FRAGMENTTABACTOR = 10;
  private static final int LAYOUT_FRAGMENTTESTACTOR = 11;
  /**
   * Numbers 12 to 17 are the item_ layouts. They sit between the fragment_ and partial_ groups
   * only because the numbering is alphabetical by layout name.
   */
  private static final int LAYOUT_ITEMHEADERMESSAGE = 12;
  private static final int LAYOUT_ITEMHEADERNOTREADMESSAGE = 13;
  private static final int LAYOUT_ITEMINCOMINGMESSAGE = 14;
  private static final int LAYOUT_ITEMINFINITESCROLL = 15;
  private static final int LAYOUT_ITEMMEMBERSCHANGEMESSAGE = 16;
  private static final int LAYOUT_ITEMOUTGOINGMESSAGE = 17;
  /**
   * Number 18 stands alone between the item_ group and the long run of partial_ layouts that
   * starts at 19.
   */
  private static final int LAYOUT_LOCALNOTIFICATIONLAYOUT = 18;
  /**
   * From here to 82 every constant names a partial_ layout, so this group crosses the boundary
   * between the two helper methods.
   */
  private static final int LAYOUT_PARTIALAPAEVENTCATALOGITEM = 19;
  private static final int LAYOUT_PARTIALAREACATALOGITEM = 20;
  private static final int LAYOUT_PARTIALATTACHMENTPREVIEWITEM = 21;
  private static final int LAYOUT_PARTIALBASECATALOGITEM = 22;
  private static final int LAYOUT_PARTIALBASECATALOGLOADINGITEMINDICATOR = 23;
  private static final int LAYOUT_PARTIALCOMMENTITEM = 24;
  private static final int LAYOUT_PARTIALCOMMENTSDELETEINDICATOR = 25;
  private static final int LAYOUT_PARTIALCOMMENTSEDIT = 26;
  private static final int LAYOUT_PARTIALCOMMENTSLOADINGITEMINDICATOR = 27;
  private static final int LAYOUT_PARTIALCONTACTCATALOGITEM = 28;
  private static final int LAYOUT_PARTIALCPAEVENTCATALOGITEM = 29;
  private static final int LAYOUT_PARTIALDELETEDCOMMENTITEM = 30;
  private static final int LAYOUT_PARTIALEVENTCALENDARITEM = 31;
  private static final int LAYOUT_PARTIALEVENTCATALOGITEM = 32;
  private static final int LAYOUT_PARTIALEVENTCATALOGTITLEITEM = 33;
  private static final int LAYOUT_PARTIALEVENTSPEAKERSLAYOUTITEM = 34;
  private static final int LAYOUT_PARTIALEVENTSPEAKERSLAYOUTSIMPLEITEM = 35;
  private static final int LAYOUT_PARTIALGEMBAFEEDCATALOGITEM = 36;
  private static final int LAYOUT_PARTIALGENERALCATALOGICONITEM = 37;
  private static final int LAYOUT_PARTIALGENERALCATALOGIMAGEITEM = 38;
  private static final int LAYOUT_PARTIALGENERALCATALOGLOGOITEM = 39;
  private static final int LAYOUT_PARTIALGENERALCATALOGNOICONITEM = 40;
  private static final int LAYOUT_PARTIALGENERALCATALOGSMALLICONITEM = 41;
  /**
   * Numbers 42 and 43 are the two tile levels. They are separate layouts with separate binding
   * classes, even though their names differ only in the level word.
   */
  private static final int LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELITEM = 42;
  private static final int LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELITEM = 43;
  private static final int LAYOUT_PARTIALGENERALCATALOGTITLEITEM = 44;
  private static final int LAYOUT_PARTIALHIDECOMMENTSITEM = 45;
  private static final int LAYOUT_PARTIALLOADMORECOMMENTITEM = 46;
  private static final int LAYOUT_PARTIALLOADMORENEWCOMMENTITEM = 47;
  private static final int LAYOUT_PARTIALMEMBERSPICKERITEM = 48;
  private static final int LAYOUT_PARTIALMEMBERSPICKERLOADINGITEMINDICATOR = 49;
  /**
   * Number 50 is the last value served by internalGetViewDataBinding0, because (50 - 1) / 50 = 0.
   * Moving this layout to 51 would send it to the other helper.
   */
  private static final int LAYOUT_PARTIALMENULISTITEM = 50;
  /**
   * Number 51 is the first value served by internalGetViewDataBinding1, because (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_PARTIALMENULISTPROFILEHEADER = 51;
  private static final int LAYOUT_PARTIALMENULISTSECTION = 52;
  private static final int LAYOUT_PARTIALMESSENGERADDROOMMEMBERITEM = 53;
  private static final int LAYOUT_PARTIALMESSENGERCHATLISTITEM = 54;
  private static final int LAYOUT_PARTIALMESSENGERNEWCHANNELROOMITEM = 55;
  private static final int LAYOUT_PARTIALMESSENGERNEWCHATITEM = 56;
  private static final int LAYOUT_PARTIALMESSENGERNEWGROUPROOMITEM = 57;
  private static final int LAYOUT_PARTIALNEWCHANNELCHATCONTACTCATALOGITEM = 58;
  private static final int LAYOUT_PARTIALNEWGROUPCHATCONTACTCATALOGITEM = 59;
  private static final int LAYOUT_PARTIALNEWSBANNERCATALOG = 60;
  private static final int LAYOUT_PARTIALNEWSBANNERCATALOGITEM = 61;
  private static final int LAYOUT_PARTIALNEWSCATALOGITEM = 62;
  private static final int LAYOUT_PARTIALNOTIFICATIONCAMPAIGNITEM = 63;
  private static final int LAYOUT_PARTIALNOTIFICATIONCOMMENTITEM = 64;
  private static final int LAYOUT_PARTIALNOTIFICATIONFAVORITEITEM = 65;
  private static final int LAYOUT_PARTIALNOTIFICATIONGEMBALIKEITEM = 66;
  private static final int LAYOUT_PARTIALNOTIFICATIONLIKEITEM = 67;
  private static final int LAYOUT_PARTIALNOTIFICATIONPOINTSITEM = 68;
  private static final int LAYOUT_PARTIALNOTIFICATIONPOSTLIKEITEM = 69;
  /**
   * Numbers 70 and 76 are different layouts whose names differ only by the add_ part, so each has
   * its own constant, tag and binding class.
   */
  private static final int LAYOUT_PARTIALONBOARDINGADDTRAINEITEM = 70;
  private static final int LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTADDBUTTON = 71;
  private static final int LAYOUT_PARTIALONBOARDINGBLOCKITEM = 72;
  private static final int LAYOUT_PARTIALONBOARDINGLISTTRAINEEITEM = 73;
  private static final int LAYOUT_PARTIALONBOARDINGSELECTAPPRENTICEITEM = 74;
  private static final int LAYOUT_PARTIALONBOARDINGTASKITEM = 75;
  private static final int LAYOUT_PARTIALONBOARDINGTRAINEITEM = 76;
  private static final int LAYOUT_PARTIALPHOTOCATALOGITEM = 77;
  private static final int LAYOUT_PARTIALPLACEHOLDERCOMMENTITEM = 78;
  private static final int LAYOUT_PARTIALREPLYBUTTONCOMMENTITEM = 79;
  private static final int LAYOUT_PARTIALROOMMEMBERCATALOGITEM = 80;
  /**
   * One internal number covers both social feed variants. The wide-screen variant gets no constant
   * of its own and is told apart later by its view tag.
   */
  private static final int LAYOUT_PARTIALSOCIALFEEDCATALOGITEM = 81;
  /**
   * Highest number, 82, which gives (82 - 1) / 50 = 1. A number of 101 or above would give index
   * 2, for which getDataBinder's switch has no case, so it would return null.
   */
  private static final int LAYOUT_PARTIALVIDEOCATALOGITEM = 82;
  /**
   * Maps each R.layout id of this module to its internal number. The capacity of 82 equals the
   * number of put calls below, and any id not put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(82);
  static {
    // Each put pairs a resource id with the constant of the same layout. Every R.layout name
    // appears once, so no entry overwrites another, and a layout from another module is absent
    // here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_events_page_actor, LAYOUT_FRAGMENTEVENTSPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gemba_post_page_actor, LAYOUT_FRAGMENTGEMBAPOSTPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_init_loading_screen, LAYOUT_FRAGMENTINITLOADINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_messenger_chat_actor, LAYOUT_FRAGMENTMESSENGERCHATACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_gemba_post_actor, LAYOUT_FRAGMENTNEWGEMBAPOSTACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_social_post_actor, LAYOUT_FRAGMENTNEWSOCIALPOSTACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_page_actor, LAYOUT_FRAGMENTNEWSPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_social_post_page_actor, LAYOUT_FRAGMENTSOCIALPOSTPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stack_navigation, LAYOUT_FRAGMENTSTACKNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_actor, LAYOUT_FRAGMENTTABACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_actor, LAYOUT_FRAGMENTTESTACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_message, LAYOUT_ITEMHEADERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_not_read_message, LAYOUT_ITEMHEADERNOTREADMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_message, LAYOUT_ITEMINCOMINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_infinite_scroll, LAYOUT_ITEMINFINITESCROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_members_change_message, LAYOUT_ITEMMEMBERSCHANGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outgoing_message, LAYOUT_ITEMOUTGOINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_notification_layout, LAYOUT_LOCALNOTIFICATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_apa_event_catalog_item, LAYOUT_PARTIALAPAEVENTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_area_catalog_item, LAYOUT_PARTIALAREACATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_attachment_preview_item, LAYOUT_PARTIALATTACHMENTPREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_base_catalog_item, LAYOUT_PARTIALBASECATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_base_catalog_loading_item_indicator, LAYOUT_PARTIALBASECATALOGLOADINGITEMINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comment_item, LAYOUT_PARTIALCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comments_delete_indicator, LAYOUT_PARTIALCOMMENTSDELETEINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comments_edit, LAYOUT_PARTIALCOMMENTSEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comments_loading_item_indicator, LAYOUT_PARTIALCOMMENTSLOADINGITEMINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_contact_catalog_item, LAYOUT_PARTIALCONTACTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_cpa_event_catalog_item, LAYOUT_PARTIALCPAEVENTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_deleted_comment_item, LAYOUT_PARTIALDELETEDCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_calendar_item, LAYOUT_PARTIALEVENTCALENDARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_catalog_item, LAYOUT_PARTIALEVENTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_catalog_title_item, LAYOUT_PARTIALEVENTCATALOGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_speakers_layout_item, LAYOUT_PARTIALEVENTSPEAKERSLAYOUTITEM);
    // Numbers 34 and 35 are two speaker layouts. The simple variant is a separate resource with a
    // separate binding class, not a mode of the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_speakers_layout_simple_item, LAYOUT_PARTIALEVENTSPEAKERSLAYOUTSIMPLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_gemba_feed_catalog_item, LAYOUT_PARTIALGEMBAFEEDCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_icon_item, LAYOUT_PARTIALGENERALCATALOGICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_image_item, LAYOUT_PARTIALGENERALCATALOGIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_logo_item, LAYOUT_PARTIALGENERALCATALOGLOGOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_noicon_item, LAYOUT_PARTIALGENERALCATALOGNOICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_smallicon_item, LAYOUT_PARTIALGENERALCATALOGSMALLICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_first_level_item, LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_second_level_item, LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_title_item, LAYOUT_PARTIALGENERALCATALOGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_hide_comments_item, LAYOUT_PARTIALHIDECOMMENTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_load_more_comment_item, LAYOUT_PARTIALLOADMORECOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_load_more_new_comment_item, LAYOUT_PARTIALLOADMORENEWCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_members_picker_item, LAYOUT_PARTIALMEMBERSPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_members_picker_loading_item_indicator, LAYOUT_PARTIALMEMBERSPICKERLOADINGITEMINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_menu_list_item, LAYOUT_PARTIALMENULISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_menu_list_profile_header, LAYOUT_PARTIALMENULISTPROFILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_menu_list_section, LAYOUT_PARTIALMENULISTSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_add_room_member_item, LAYOUT_PARTIALMESSENGERADDROOMMEMBERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_chat_list_item, LAYOUT_PARTIALMESSENGERCHATLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_new_channel_room_item, LAYOUT_PARTIALMESSENGERNEWCHANNELROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_new_chat_item, LAYOUT_PARTIALMESSENGERNEWCHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_new_group_room_item, LAYOUT_PARTIALMESSENGERNEWGROUPROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_new_channel_chat_contact_catalog_item, LAYOUT_PARTIALNEWCHANNELCHATCONTACTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_new_group_chat_contact_catalog_item, LAYOUT_PARTIALNEWGROUPCHATCONTACTCATALOGITEM);
    // The banner catalog (60) and banner catalog item (61) are distinct layouts. Their ids map to
    // different numbers even though one name extends the other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_news_banner_catalog, LAYOUT_PARTIALNEWSBANNERCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_news_banner_catalog_item, LAYOUT_PARTIALNEWSBANNERCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_news_catalog_item, LAYOUT_PARTIALNEWSCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_campaign_item, LAYOUT_PARTIALNOTIFICATIONCAMPAIGNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_comment_item, LAYOUT_PARTIALNOTIFICATIONCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_favorite_item, LAYOUT_PARTIALNOTIFICATIONFAVORITEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_gemba_like_item, LAYOUT_PARTIALNOTIFICATIONGEMBALIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_like_item, LAYOUT_PARTIALNOTIFICATIONLIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_points_item, LAYOUT_PARTIALNOTIFICATIONPOINTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_post_like_item, LAYOUT_PARTIALNOTIFICATIONPOSTLIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_add_traine_item, LAYOUT_PARTIALONBOARDINGADDTRAINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_apprentices_list_add_button, LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTADDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_block_item, LAYOUT_PARTIALONBOARDINGBLOCKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_list_trainee_item, LAYOUT_PARTIALONBOARDINGLISTTRAINEEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_select_apprentice_item, LAYOUT_PARTIALONBOARDINGSELECTAPPRENTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_task_item, LAYOUT_PARTIALONBOARDINGTASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_traine_item, LAYOUT_PARTIALONBOARDINGTRAINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_photo_catalog_item, LAYOUT_PARTIALPHOTOCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_placeholder_comment_item, LAYOUT_PARTIALPLACEHOLDERCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_reply_button_comment_item, LAYOUT_PARTIALREPLYBUTTONCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_room_member_catalog_item, LAYOUT_PARTIALROOMMEMBERCATALOGITEM);
    // A single entry serves both social feed variants, because the layout-sw600dp version shares
    // this R.layout id. The helper later chooses the binding class from the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_social_feed_catalog_item, LAYOUT_PARTIALSOCIALFEEDCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_video_catalog_item, LAYOUT_PARTIALVIDEOCATALOGITEM);
  }

  /**
   * Builds the binding for a single root view. There are three outcomes: an unknown layout id
   * gives null, a known id with no tag throws RuntimeException, and a known id with an unexpected
   * tag throws IllegalArgumentException from one of the helpers.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This is 0 for any layoutId that was never put into the table, including 0 itself and
    // resource ids of other modules.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers go on. A layout this class does not know skips the tag check and falls
    // through to return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other layouts
      // are never required to carry one. It is passed down so the helper compares this same
      // object.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here, before either helper runs, with a
      // RuntimeException rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split across helper methods in groups of 50; ids start at 1
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Only indices 0 and 1 have cases. Any other index leaves the switch and reaches the null
      // return below.
      switch(methodIndex) {
        // Index 0 covers internal numbers 1 to 50.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Index 1 covers internal numbers 51 to 82.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layout ids and for any index outside the two cases. Null tells the
    // caller this mapper cannot bind the given layout.
    return null;
  }

  /**
   * Serves internal numbers 1 to 50, each case with exactly one accepted tag of the form layout/,
   * layout name, then _0. equals is called on the string literal, so a tag that is not a String,
   * such as an Integer, fails the match and throws IllegalArgumentException rather than a cast
   * error.
   */
  private  ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
        int internalId, Object tag) {
    // From getDataBinder only values 1 to 50 arrive here, because the caller already dropped 0 and
    // chose this helper by range.
    switch(internalId) {
      // Case for number 1. A match returns at once and a miss reaches the throw, so no case ever
      // falls through into the next one.
      case  LAYOUT_FRAGMENTEVENTSPAGEACTOR: {
          if ("layout/fragment_events_page_actor_0".equals(tag)) {
            // Each call constructs a new binding from the given component and view; no earlier
            // binding is reused.
            return new FragmentEventsPageActorBindingImpl(component, view);
          }
          // The message includes the received tag. A root view carrying another layout's tag, or
          // the tag of another resource folder, shows up in the exception text.
          throw new IllegalArgumentException("The tag for fragment_events_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGEMBAPOSTPAGEACTOR: {
          if ("layout/fragment_gemba_post_page_actor_0".equals(tag)) {
            return new FragmentGembaPostPageActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gemba_post_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINITLOADINGSCREEN: {
          if ("layout/fragment_init_loading_screen_0".equals(tag)) {
            return new FragmentInitLoadingScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_init_loading_screen is invalid. Received: " + tag);
      }
      // Number 4. Like the other fragment_ cases, it expects the tag built from the fragment
      // layout's own name.
      case  LAYOUT_FRAGMENTMESSENGERCHATACTOR: {
          if ("layout/fragment_messenger_chat_actor_0".equals(tag)) {
            return new FragmentMessengerChatActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_messenger_chat_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWGEMBAPOSTACTOR: {
          if ("layout/fragment_new_gemba_post_actor_0".equals(tag)) {
            return new FragmentNewGembaPostActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_gemba_post_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSOCIALPOSTACTOR: {
          if ("layout/fragment_new_social_post_actor_0".equals(tag)) {
            return new FragmentNewSocialPostActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_social_post_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSPAGEACTOR: {
          if ("layout/fragment_news_page_actor_0".equals(tag)) {
            return new FragmentNewsPageActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOCIALPOSTPAGEACTOR: {
          if ("layout/fragment_social_post_page_actor_0".equals(tag)) {
            return new FragmentSocialPostPageActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_social_post_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTACKNAVIGATION: {
          if ("layout/fragment_stack_navigation_0".equals(tag)) {
            return new FragmentStackNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stack_navigation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTABACTOR: {
          if ("layout/fragment_tab_actor_0".equals(tag)) {
            return new FragmentTabActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTESTACTOR: {
          if ("layout/fragment_test_actor_0".equals(tag)) {
            return new FragmentTestActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_actor is invalid. Received: " + tag);
      }
      // Number 12, the first of the item_ layouts. Its tag check works exactly like the fragment_
      // cases above.
      case  LAYOUT_ITEMHEADERMESSAGE: {
          if ("layout/item_header_message_0".equals(tag)) {
            return new ItemHeaderMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_message is invalid. Received: " + tag);
      }
      // Numbers 12 and 13 have tags that differ only by the not_read part; equals compares whole
      // strings, so neither tag can satisfy the other case.
      case  LAYOUT_ITEMHEADERNOTREADMESSAGE: {
          if ("layout/item_header_not_read_message_0".equals(tag)) {
            return new ItemHeaderNotReadMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_not_read_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINCOMINGMESSAGE: {
          if ("layout/item_incoming_message_0".equals(tag)) {
            return new ItemIncomingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINFINITESCROLL: {
          if ("layout/item_infinite_scroll_0".equals(tag)) {
            return new ItemInfiniteScrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_infinite_scroll is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERSCHANGEMESSAGE: {
          if ("layout/item_members_change_message_0".equals(tag)) {
            return new ItemMembersChangeMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_members_change_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOUTGOINGMESSAGE: {
          if ("layout/item_outgoing_message_0".equals(tag)) {
            return new ItemOutgoingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_outgoing_message is invalid. Received: " + tag);
      }
      // Number 18 expects the tag layout/local_notification_layout_0; any other string, including
      // an empty one, throws.
      case  LAYOUT_LOCALNOTIFICATIONLAYOUT: {
          if ("layout/local_notification_layout_0".equals(tag)) {
            return new LocalNotificationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_notification_layout is invalid. Received: " + tag);
      }
      // Number 19, the first partial_ layout, handled by this first helper because (19 - 1) / 50 =
      // 0.
      case  LAYOUT_PARTIALAPAEVENTCATALOGITEM: {
          if ("layout/partial_apa_event_catalog_item_0".equals(tag)) {
            return new PartialApaEventCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_apa_event_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALAREACATALOGITEM: {
          if ("layout/partial_area_catalog_item_0".equals(tag)) {
            return new PartialAreaCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_area_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALATTACHMENTPREVIEWITEM: {
          if ("layout/partial_attachment_preview_item_0".equals(tag)) {
            return new PartialAttachmentPreviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_attachment_preview_item is invalid. Received: " + tag);
      }
      // Numbers 22 and 23 both start with partial_base_catalog, but each accepts only its own full
      // tag string.
      case  LAYOUT_PARTIALBASECATALOGITEM: {
          if ("layout/partial_base_catalog_item_0".equals(tag)) {
            return new PartialBaseCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_base_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALBASECATALOGLOADINGITEMINDICATOR: {
          if ("layout/partial_base_catalog_loading_item_indicator_0".equals(tag)) {
            return new PartialBaseCatalogLoadingItemIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_base_catalog_loading_item_indicator is invalid. Received: " + tag);
      }
      // Number 24 accepts only its own tag. The tag of the plural comments layouts at 25 to 27, or
      // of the deleted comment layout at 30, is rejected here with an exception.
      case  LAYOUT_PARTIALCOMMENTITEM: {
          if ("layout/partial_comment_item_0".equals(tag)) {
            return new PartialCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTSDELETEINDICATOR: {
          if ("layout/partial_comments_delete_indicator_0".equals(tag)) {
            return new PartialCommentsDeleteIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_comments_delete_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTSEDIT: {
          if ("layout/partial_comments_edit_0".equals(tag)) {
            return new PartialCommentsEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_comments_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTSLOADINGITEMINDICATOR: {
          if ("layout/partial_comments_loading_item_indicator_0".equals(tag)) {
            return new PartialCommentsLoadingItemIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_comments_loading_item_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCONTACTCATALOGITEM: {
          if ("layout/partial_contact_catalog_item_0".equals(tag)) {
            return new PartialContactCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_contact_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCPAEVENTCATALOGITEM: {
          if ("layout/partial_cpa_event_catalog_item_0".equals(tag)) {
            return new PartialCpaEventCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_cpa_event_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALDELETEDCOMMENTITEM: {
          if ("layout/partial_deleted_comment_item_0".equals(tag)) {
            return new PartialDeletedCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_deleted_comment_item is invalid. Received: " + tag);
      }
      // Numbers 31 and 32 are both event layouts, calendar and catalog, with different tags and
      // binding classes.
      case  LAYOUT_PARTIALEVENTCALENDARITEM: {
          if ("layout/partial_event_calendar_item_0".equals(tag)) {
            return new PartialEventCalendarItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_event_calendar_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTCATALOGITEM: {
          if ("layout/partial_event_catalog_item_0".equals(tag)) {
            return new PartialEventCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_event_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTCATALOGTITLEITEM: {
          if ("layout/partial_event_catalog_title_item_0".equals(tag)) {
            return new PartialEventCatalogTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_event_catalog_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTSPEAKERSLAYOUTITEM: {
          if ("layout/partial_event_speakers_layout_item_0".equals(tag)) {
            return new PartialEventSpeakersLayoutItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_event_speakers_layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTSPEAKERSLAYOUTSIMPLEITEM: {
          if ("layout/partial_event_speakers_layout_simple_item_0".equals(tag)) {
            return new PartialEventSpeakersLayoutSimpleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_event_speakers_layout_simple_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGEMBAFEEDCATALOGITEM: {
          if ("layout/partial_gemba_feed_catalog_item_0".equals(tag)) {
            return new PartialGembaFeedCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_gemba_feed_catalog_item is invalid. Received: " + tag);
      }
      // Numbers 37 to 44 form the general catalog family. Each variant is a separate resource, so
      // a view inflated from one variant fails the tag check of any other.
      case  LAYOUT_PARTIALGENERALCATALOGICONITEM: {
          if ("layout/partial_general_catalog_icon_item_0".equals(tag)) {
            return new PartialGeneralCatalogIconItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_icon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGIMAGEITEM: {
          if ("layout/partial_general_catalog_image_item_0".equals(tag)) {
            return new PartialGeneralCatalogImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGLOGOITEM: {
          if ("layout/partial_general_catalog_logo_item_0".equals(tag)) {
            return new PartialGeneralCatalogLogoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_logo_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGNOICONITEM: {
          if ("layout/partial_general_catalog_noicon_item_0".equals(tag)) {
            return new PartialGeneralCatalogNoiconItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_noicon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGSMALLICONITEM: {
          if ("layout/partial_general_catalog_smallicon_item_0".equals(tag)) {
            return new PartialGeneralCatalogSmalliconItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_smallicon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELITEM: {
          if ("layout/partial_general_catalog_tiles_first_level_item_0".equals(tag)) {
            return new PartialGeneralCatalogTilesFirstLevelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_first_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELITEM: {
          if ("layout/partial_general_catalog_tiles_second_level_item_0".equals(tag)) {
            return new PartialGeneralCatalogTilesSecondLevelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_second_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTITLEITEM: {
          if ("layout/partial_general_catalog_title_item_0".equals(tag)) {
            return new PartialGeneralCatalogTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_general_catalog_title_item is invalid. Received: " + tag);
      }
      // Numbers 45 to 47 are separate comment-list layouts, one per tag.
      case  LAYOUT_PARTIALHIDECOMMENTSITEM: {
          if ("layout/partial_hide_comments_item_0".equals(tag)) {
            return new PartialHideCommentsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_hide_comments_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALLOADMORECOMMENTITEM: {
          if ("layout/partial_load_more_comment_item_0".equals(tag)) {
            return new PartialLoadMoreCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_load_more_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALLOADMORENEWCOMMENTITEM: {
          if ("layout/partial_load_more_new_comment_item_0".equals(tag)) {
            return new PartialLoadMoreNewCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_load_more_new_comment_item is invalid. Received: " + tag);
      }
      // Numbers 48 and 49 are the members picker item and its loading indicator, with distinct
      // tags and bindings.
      case  LAYOUT_PARTIALMEMBERSPICKERITEM: {
          if ("layout/partial_members_picker_item_0".equals(tag)) {
            return new PartialMembersPickerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_members_picker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMEMBERSPICKERLOADINGITEMINDICATOR: {
          if ("layout/partial_members_picker_loading_item_indicator_0".equals(tag)) {
            return new PartialMembersPickerLoadingItemIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_members_picker_loading_item_indicator is invalid. Received: " + tag);
      }
      // Last case of this helper, number 50. Its neighbours 51 and 52 share the partial_menu_list
      // prefix but are served by internalGetViewDataBinding1.
      case  LAYOUT_PARTIALMENULISTITEM: {
          if ("layout/partial_menu_list_item_0".equals(tag)) {
            return new PartialMenuListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_menu_list_item is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case. Callers coming through getDataBinder's range
    // split get this null back unchanged.
    return null;
  }

  /**
   * Serves internal numbers 51 to 82 with the same one-tag-per-case check as the first helper. The
   * one exception is the social feed case, which accepts two tags.
   */
  private  ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
        int internalId, Object tag) {
    // From getDataBinder only values 51 to 82 arrive here.
    switch(internalId) {
      // Number 51, the first value for which (id - 1) / 50 equals 1.
      case  LAYOUT_PARTIALMENULISTPROFILEHEADER: {
          if ("layout/partial_menu_list_profile_header_0".equals(tag)) {
            return new PartialMenuListProfileHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_menu_list_profile_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMENULISTSECTION: {
          if ("layout/partial_menu_list_section_0".equals(tag)) {
            return new PartialMenuListSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_menu_list_section is invalid. Received: " + tag);
      }
      // Numbers 53 to 57 are the messenger layouts. Each is its own resource with its own tag and
      // binding class.
      case  LAYOUT_PARTIALMESSENGERADDROOMMEMBERITEM: {
          if ("layout/partial_messenger_add_room_member_item_0".equals(tag)) {
            return new PartialMessengerAddRoomMemberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_messenger_add_room_member_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERCHATLISTITEM: {
          if ("layout/partial_messenger_chat_list_item_0".equals(tag)) {
            return new PartialMessengerChatListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_messenger_chat_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERNEWCHANNELROOMITEM: {
          if ("layout/partial_messenger_new_channel_room_item_0".equals(tag)) {
            return new PartialMessengerNewChannelRoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_messenger_new_channel_room_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERNEWCHATITEM: {
          if ("layout/partial_messenger_new_chat_item_0".equals(tag)) {
            return new PartialMessengerNewChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_messenger_new_chat_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERNEWGROUPROOMITEM: {
          if ("layout/partial_messenger_new_group_room_item_0".equals(tag)) {
            return new PartialMessengerNewGroupRoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_messenger_new_group_room_item is invalid. Received: " + tag);
      }
      // Numbers 58 and 59 differ only by channel versus group in their names and tags; exact
      // string comparison keeps them apart.
      case  LAYOUT_PARTIALNEWCHANNELCHATCONTACTCATALOGITEM: {
          if ("layout/partial_new_channel_chat_contact_catalog_item_0".equals(tag)) {
            return new PartialNewChannelChatContactCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_new_channel_chat_contact_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWGROUPCHATCONTACTCATALOGITEM: {
          if ("layout/partial_new_group_chat_contact_catalog_item_0".equals(tag)) {
            return new PartialNewGroupChatContactCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_new_group_chat_contact_catalog_item is invalid. Received: " + tag);
      }
      // Number 60's tag ends in catalog_0, while number 61's ends in catalog_item_0. equals needs
      // the whole string, so each tag selects only its own case.
      case  LAYOUT_PARTIALNEWSBANNERCATALOG: {
          if ("layout/partial_news_banner_catalog_0".equals(tag)) {
            return new PartialNewsBannerCatalogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_news_banner_catalog is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWSBANNERCATALOGITEM: {
          if ("layout/partial_news_banner_catalog_item_0".equals(tag)) {
            return new PartialNewsBannerCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_news_banner_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWSCATALOGITEM: {
          if ("layout/partial_news_catalog_item_0".equals(tag)) {
            return new PartialNewsCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_news_catalog_item is invalid. Received: " + tag);
      }
      // Numbers 63 to 69 are the notification layouts, one binding class per notification kind,
      // each checked against its own tag.
      case  LAYOUT_PARTIALNOTIFICATIONCAMPAIGNITEM: {
          if ("layout/partial_notification_campaign_item_0".equals(tag)) {
            return new PartialNotificationCampaignItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_campaign_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONCOMMENTITEM: {
          if ("layout/partial_notification_comment_item_0".equals(tag)) {
            return new PartialNotificationCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONFAVORITEITEM: {
          if ("layout/partial_notification_favorite_item_0".equals(tag)) {
            return new PartialNotificationFavoriteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_favorite_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONGEMBALIKEITEM: {
          if ("layout/partial_notification_gemba_like_item_0".equals(tag)) {
            return new PartialNotificationGembaLikeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_gemba_like_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONLIKEITEM: {
          if ("layout/partial_notification_like_item_0".equals(tag)) {
            return new PartialNotificationLikeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_like_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONPOINTSITEM: {
          if ("layout/partial_notification_points_item_0".equals(tag)) {
            return new PartialNotificationPointsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_points_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONPOSTLIKEITEM: {
          if ("layout/partial_notification_post_like_item_0".equals(tag)) {
            return new PartialNotificationPostLikeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_notification_post_like_item is invalid. Received: " + tag);
      }
      // Number 70's tag contains add_traine, while number 76's contains only traine. A view from
      // one fails the other's check.
      case  LAYOUT_PARTIALONBOARDINGADDTRAINEITEM: {
          if ("layout/partial_onboarding_add_traine_item_0".equals(tag)) {
            return new PartialOnboardingAddTraineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_add_traine_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTADDBUTTON: {
          if ("layout/partial_onboarding_apprentices_list_add_button_0".equals(tag)) {
            return new PartialOnboardingApprenticesListAddButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_apprentices_list_add_button is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGBLOCKITEM: {
          if ("layout/partial_onboarding_block_item_0".equals(tag)) {
            return new PartialOnboardingBlockItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_block_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGLISTTRAINEEITEM: {
          if ("layout/partial_onboarding_list_trainee_item_0".equals(tag)) {
            return new PartialOnboardingListTraineeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_list_trainee_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGSELECTAPPRENTICEITEM: {
          if ("layout/partial_onboarding_select_apprentice_item_0".equals(tag)) {
            return new PartialOnboardingSelectApprenticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_select_apprentice_item is invalid. Received: " + tag);
      }
      // Number 75 accepts only the task item tag; the block item tag of number 72 is rejected
      // here.
      case  LAYOUT_PARTIALONBOARDINGTASKITEM: {
          if ("layout/partial_onboarding_task_item_0".equals(tag)) {
            return new PartialOnboardingTaskItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_task_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGTRAINEITEM: {
          if ("layout/partial_onboarding_traine_item_0".equals(tag)) {
            return new PartialOnboardingTraineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_onboarding_traine_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALPHOTOCATALOGITEM: {
          if ("layout/partial_photo_catalog_item_0".equals(tag)) {
            return new PartialPhotoCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_photo_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALPLACEHOLDERCOMMENTITEM: {
          if ("layout/partial_placeholder_comment_item_0".equals(tag)) {
            return new PartialPlaceholderCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_placeholder_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALREPLYBUTTONCOMMENTITEM: {
          if ("layout/partial_reply_button_comment_item_0".equals(tag)) {
            return new PartialReplyButtonCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_reply_button_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALROOMMEMBERCATALOGITEM: {
          if ("layout/partial_room_member_catalog_item_0".equals(tag)) {
            return new PartialRoomMemberCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_room_member_catalog_item is invalid. Received: " + tag);
      }
      // Two resource folders define this layout, so two tags are accepted. The layout folder tag
      // builds PartialSocialFeedCatalogItemBindingImpl, and the layout-sw600dp folder tag builds
      // PartialSocialFeedCatalogItemBindingSw600dpImpl. The tag on the inflated root view tells
      // which folder Android chose for the current screen width.
      case  LAYOUT_PARTIALSOCIALFEEDCATALOGITEM: {
        if ("layout/partial_social_feed_catalog_item_0".equals(tag)) {
          return new PartialSocialFeedCatalogItemBindingImpl(component, view);
        }
        // Checked only after the default-folder tag misses. The two tags differ in their folder
        // prefix, so at most one of them can match.
        if ("layout-sw600dp/partial_social_feed_catalog_item_0".equals(tag)) {
          return new PartialSocialFeedCatalogItemBindingSw600dpImpl(component, view);
        }
        // Any other tag, for example one from a third folder or another layout, is rejected after
        // both variants fail to match.
        throw new IllegalArgumentException("The tag for partial_social_feed_catalog_item is invalid. Received: " + tag);
      }
      // Last case, number 82, which has a single default-folder tag.
      case  LAYOUT_PARTIALVIDEOCATALOGITEM: {
          if ("layout/partial_video_catalog_item_0".equals(tag)) {
            return new PartialVideoCatalogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_video_catalog_item is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case in this helper.
    return null;
  }

  /**
   * Variant that receives an array of root views instead of one. It looks up the layout id the
   * same way, but reads the tag only from the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view path, so unknown layout ids again give 0 and end in
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; tags on the other views in the array are not examined.
      final Object tag = views[0].getTag();
      // As in the single-view path, a known layout with an untagged first view throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no layouts, so after the tag check every path through this method returns
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. Both social feed tags return
   * the same id, and null and unknown tags both return 0, so a caller cannot tell those two cases
   * apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, without touching the map.
    if (tag == null) {
      return 0;
    }
    // Touching sKeys here is what first builds the InnerLayoutIdLookup table, if nothing has built
    // it already.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A miss yields a null Integer, which must be checked before unboxing, since unboxing null
    // would throw NullPointerException. Example: "layout/unknown_0" gives null and then 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id, such as 15 giving "item". SparseArray.get
   * returns null for ids outside 0 to 68.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call builds the InnerBrLookup table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new list holding one new mapper from the data binding base adapters
   * library, so a caller that walks dependencies also consults that library's mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of binding variables indexed by their numeric ids, used only by convertBrIdToString. As
   * a nested static class, it fills its table the first time sKeys is read, not when the outer
   * class loads.
   */
  private static class InnerBrLookup {
    /**
     * Holds 69 entries with keys 0 to 68 and no gaps, so the capacity of 70 leaves one spare slot.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
      // Id 0 is _all. The other names follow no alphabetical or grouping order, so an id must be
      // looked up here rather than inferred from a name.
      sKeys.put(0, "_all");
      sKeys.put(1, "itemBadgeText");
      sKeys.put(2, "attachmentPreviewItem");
      sKeys.put(3, "unreadCountString");
      sKeys.put(4, "reversedLayout");
      sKeys.put(5, "unreadCount");
      sKeys.put(6, "deeplinkContainsNewUnreadItem");
      sKeys.put(7, "uploadAttachmentState");
      sKeys.put(8, "itemParent");
      sKeys.put(9, "authorNameColor");
      sKeys.put(10, "actorView");
      sKeys.put(11, "authorProfile");
      sKeys.put(12, "showAttachments");
      sKeys.put(13, "iconSize");
      sKeys.put(14, "likes");
      sKeys.put(15, "item");
      sKeys.put(16, "adapter");
      // Several names cover related values, such as unreadCount at 5, unreadCountString at 3 and
      // unreadCountColor at 29. Each is a separate variable with its own id.
      sKeys.put(17, "sectionItem");
      sKeys.put(18, "active");
      sKeys.put(19, "preparedMessage");
      sKeys.put(20, "showAllButton");
      sKeys.put(21, "localNotification");
      sKeys.put(22, "fileAttachment");
      sKeys.put(23, "userStatusIconRes");
      sKeys.put(24, "likeCountText");
      sKeys.put(25, "authorName");
      sKeys.put(26, "subtitle");
      sKeys.put(27, "header");
      sKeys.put(28, "totalTaskCount");
      sKeys.put(29, "unreadCountColor");
      // Ids 23, 30, 34, 49 and 61 all begin with userStatus and are distinct variables. A change
      // to one id leaves the others untouched.
      sKeys.put(30, "userStatusContainerSize");
      sKeys.put(31, "infiniteScrollItem");
      sKeys.put(32, "commentsView");
      sKeys.put(33, "attachments");
      sKeys.put(34, "userStatusContainerBackgroundStrokeWidth");
      sKeys.put(35, "progressVisible");
      sKeys.put(36, "showBadge");
      sKeys.put(37, "profileHeader");
      sKeys.put(38, "title");
      sKeys.put(39, "commentItem");
      sKeys.put(40, "replyButtonItem");
      sKeys.put(41, "navigationActor");
      sKeys.put(42, "expanded");
      sKeys.put(43, "ignoreDeeplinkOnOpen");
      sKeys.put(44, "lastMessageOrCreateDate");
      sKeys.put(45, "titleOrName");
      sKeys.put(46, "showSpeakerWork");
      sKeys.put(47, "childItemsLoaded");
      sKeys.put(48, "menuListActor");
      sKeys.put(49, "userStatusContainerBackgroundRes");
      sKeys.put(50, "backgroundColor");
      sKeys.put(51, "actionText");
      sKeys.put(52, "memberCount");
      // Id 53 is message, distinct from preparedMessage at 19 and showMessageText at 64.
      sKeys.put(53, "message");
      sKeys.put(54, "menuItem");
      sKeys.put(55, "commentsRecyclerView");
      sKeys.put(56, "room");
      sKeys.put(57, "actor");
      sKeys.put(58, "iconTextSize");
      sKeys.put(59, "placeholderItem");
      sKeys.put(60, "messenger");
      sKeys.put(61, "userStatusIconSize");
      sKeys.put(62, "showEventSpeakers");
      sKeys.put(63, "comment");
      sKeys.put(64, "showMessageText");
      sKeys.put(65, "completedTaskCount");
      sKeys.put(66, "time");
      sKeys.put(67, "showTags");
      // Highest id, 68; any larger id makes convertBrIdToString return null.
      sKeys.put(68, "teaser");
    }
  }

  /**
   * Maps root-view tag strings to R.layout ids for getLayoutId. It is filled the first time sKeys
   * is read, like InnerBrLookup. It has 83 entries, one more than the 82 layouts, because the
   * social feed layout is listed under both its default and its layout-sw600dp tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the hint of 83 up to 128 buckets, giving a resize threshold of 96 at the
     * default 0.75 load factor. So the 83 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(83);

    static {
      // Each key is the exact tag string that the matching helper case accepts. If one side
      // changes without the other, getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/fragment_events_page_actor_0", R.layout.fragment_events_page_actor);
      sKeys.put("layout/fragment_gemba_post_page_actor_0", R.layout.fragment_gemba_post_page_actor);
      sKeys.put("layout/fragment_init_loading_screen_0", R.layout.fragment_init_loading_screen);
      sKeys.put("layout/fragment_messenger_chat_actor_0", R.layout.fragment_messenger_chat_actor);
      sKeys.put("layout/fragment_new_gemba_post_actor_0", R.layout.fragment_new_gemba_post_actor);
      sKeys.put("layout/fragment_new_social_post_actor_0", R.layout.fragment_new_social_post_actor);
      sKeys.put("layout/fragment_news_page_actor_0", R.layout.fragment_news_page_actor);
      sKeys.put("layout/fragment_social_post_page_actor_0", R.layout.fragment_social_post_page_actor);
      sKeys.put("layout/fragment_stack_navigation_0", R.layout.fragment_stack_navigation);
      sKeys.put("layout/fragment_tab_actor_0", R.layout.fragment_tab_actor);
      sKeys.put("layout/fragment_test_actor_0", R.layout.fragment_test_actor);
      sKeys.put("layout/item_header_message_0", R.layout.item_header_message);
      sKeys.put("layout/item_header_not_read_message_0", R.layout.item_header_not_read_message);
      sKeys.put("layout/item_incoming_message_0", R.layout.item_incoming_message);
      sKeys.put("layout/item_infinite_scroll_0", R.layout.item_infinite_scroll);
      sKeys.put("layout/item_members_change_message_0", R.layout.item_members_change_message);
      sKeys.put("layout/item_outgoing_message_0", R.layout.item_outgoing_message);
      sKeys.put("layout/local_notification_layout_0", R.layout.local_notification_layout);
      sKeys.put("layout/partial_apa_event_catalog_item_0", R.layout.partial_apa_event_catalog_item);
      sKeys.put("layout/partial_area_catalog_item_0", R.layout.partial_area_catalog_item);
      sKeys.put("layout/partial_attachment_preview_item_0", R.layout.partial_attachment_preview_item);
      sKeys.put("layout/partial_base_catalog_item_0", R.layout.partial_base_catalog_item);
      sKeys.put("layout/partial_base_catalog_loading_item_indicator_0", R.layout.partial_base_catalog_loading_item_indicator);
      sKeys.put("layout/partial_comment_item_0", R.layout.partial_comment_item);
      sKeys.put("layout/partial_comments_delete_indicator_0", R.layout.partial_comments_delete_indicator);
      sKeys.put("layout/partial_comments_edit_0", R.layout.partial_comments_edit);
      sKeys.put("layout/partial_comments_loading_item_indicator_0", R.layout.partial_comments_loading_item_indicator);
      sKeys.put("layout/partial_contact_catalog_item_0", R.layout.partial_contact_catalog_item);
      sKeys.put("layout/partial_cpa_event_catalog_item_0", R.layout.partial_cpa_event_catalog_item);
      sKeys.put("layout/partial_deleted_comment_item_0", R.layout.partial_deleted_comment_item);
      sKeys.put("layout/partial_event_calendar_item_0", R.layout.partial_event_calendar_item);
      // Tag keys are matched by full-string equality, so the event catalog item tag and the event
      // catalog title item tag on the next line stay separate keys.
      sKeys.put("layout/partial_event_catalog_item_0", R.layout.partial_event_catalog_item);
      sKeys.put("layout/partial_event_catalog_title_item_0", R.layout.partial_event_catalog_title_item);
      sKeys.put("layout/partial_event_speakers_layout_item_0", R.layout.partial_event_speakers_layout_item);
      sKeys.put("layout/partial_event_speakers_layout_simple_item_0", R.layout.partial_event_speakers_layout_simple_item);
      sKeys.put("layout/partial_gemba_feed_catalog_item_0", R.layout.partial_gemba_feed_catalog_item);
      sKeys.put("layout/partial_general_catalog_icon_item_0", R.layout.partial_general_catalog_icon_item);
      sKeys.put("layout/partial_general_catalog_image_item_0", R.layout.partial_general_catalog_image_item);
      sKeys.put("layout/partial_general_catalog_logo_item_0", R.layout.partial_general_catalog_logo_item);
      sKeys.put("layout/partial_general_catalog_noicon_item_0", R.layout.partial_general_catalog_noicon_item);
      sKeys.put("layout/partial_general_catalog_smallicon_item_0", R.layout.partial_general_catalog_smallicon_item);
      sKeys.put("layout/partial_general_catalog_tiles_first_level_item_0", R.layout.partial_general_catalog_tiles_first_level_item);
      sKeys.put("layout/partial_general_catalog_tiles_second_level_item_0", R.layout.partial_general_catalog_tiles_second_level_item);
      sKeys.put("layout/partial_general_catalog_title_item_0", R.layout.partial_general_catalog_title_item);
      sKeys.put("layout/partial_hide_comments_item_0", R.layout.partial_hide_comments_item);
      sKeys.put("layout/partial_load_more_comment_item_0", R.layout.partial_load_more_comment_item);
      sKeys.put("layout/partial_load_more_new_comment_item_0", R.layout.partial_load_more_new_comment_item);
      sKeys.put("layout/partial_members_picker_item_0", R.layout.partial_members_picker_item);
      sKeys.put("layout/partial_members_picker_loading_item_indicator_0", R.layout.partial_members_picker_loading_item_indicator);
      sKeys.put("layout/partial_menu_list_item_0", R.layout.partial_menu_list_item);
      sKeys.put("layout/partial_menu_list_profile_header_0", R.layout.partial_menu_list_profile_header);
      sKeys.put("layout/partial_menu_list_section_0", R.layout.partial_menu_list_section);
      sKeys.put("layout/partial_messenger_add_room_member_item_0", R.layout.partial_messenger_add_room_member_item);
      sKeys.put("layout/partial_messenger_chat_list_item_0", R.layout.partial_messenger_chat_list_item);
      sKeys.put("layout/partial_messenger_new_channel_room_item_0", R.layout.partial_messenger_new_channel_room_item);
      sKeys.put("layout/partial_messenger_new_chat_item_0", R.layout.partial_messenger_new_chat_item);
      sKeys.put("layout/partial_messenger_new_group_room_item_0", R.layout.partial_messenger_new_group_room_item);
      sKeys.put("layout/partial_new_channel_chat_contact_catalog_item_0", R.layout.partial_new_channel_chat_contact_catalog_item);
      sKeys.put("layout/partial_new_group_chat_contact_catalog_item_0", R.layout.partial_new_group_chat_contact_catalog_item);
      // The banner catalog and banner catalog item tags are different keys that point to different
      // layout ids.
      sKeys.put("layout/partial_news_banner_catalog_0", R.layout.partial_news_banner_catalog);
      sKeys.put("layout/partial_news_banner_catalog_item_0", R.layout.partial_news_banner_catalog_item);
      sKeys.put("layout/partial_news_catalog_item_0", R.layout.partial_news_catalog_item);
      sKeys.put("layout/partial_notification_campaign_item_0", R.layout.partial_notification_campaign_item);
      sKeys.put("layout/partial_notification_comment_item_0", R.layout.partial_notification_comment_item);
      sKeys.put("layout/partial_notification_favorite_item_0", R.layout.partial_notification_favorite_item);
      sKeys.put("layout/partial_notification_gemba_like_item_0", R.layout.partial_notification_gemba_like_item);
      sKeys.put("layout/partial_notification_like_item_0", R.layout.partial_notification_like_item);
      sKeys.put("layout/partial_notification_points_item_0", R.layout.partial_notification_points_item);
      sKeys.put("layout/partial_notification_post_like_item_0", R.layout.partial_notification_post_like_item);
      sKeys.put("layout/partial_onboarding_add_traine_item_0", R.layout.partial_onboarding_add_traine_item);
      sKeys.put("layout/partial_onboarding_apprentices_list_add_button_0", R.layout.partial_onboarding_apprentices_list_add_button);
      sKeys.put("layout/partial_onboarding_block_item_0", R.layout.partial_onboarding_block_item);
      sKeys.put("layout/partial_onboarding_list_trainee_item_0", R.layout.partial_onboarding_list_trainee_item);
      sKeys.put("layout/partial_onboarding_select_apprentice_item_0", R.layout.partial_onboarding_select_apprentice_item);
      sKeys.put("layout/partial_onboarding_task_item_0", R.layout.partial_onboarding_task_item);
      sKeys.put("layout/partial_onboarding_traine_item_0", R.layout.partial_onboarding_traine_item);
      sKeys.put("layout/partial_photo_catalog_item_0", R.layout.partial_photo_catalog_item);
      sKeys.put("layout/partial_placeholder_comment_item_0", R.layout.partial_placeholder_comment_item);
      sKeys.put("layout/partial_reply_button_comment_item_0", R.layout.partial_reply_button_comment_item);
      sKeys.put("layout/partial_room_member_catalog_item_0", R.layout.partial_room_member_catalog_item);
      // Both social feed keys, on this line and the next, hold the same R.layout value. That
      // matches the single entry in INTERNAL_LAYOUT_ID_LOOKUP and the two-tag case in
      // internalGetViewDataBinding1.
      sKeys.put("layout/partial_social_feed_catalog_item_0", R.layout.partial_social_feed_catalog_item);
      // The only key with a folder prefix other than layout/. Removing it would make getLayoutId
      // return 0 for wide-screen social feed views, while getDataBinder would still accept their
      // tag.
      sKeys.put("layout-sw600dp/partial_social_feed_catalog_item_0", R.layout.partial_social_feed_catalog_item);
      // Last key, giving 83 puts in all, the value used for the capacity hint above.
      sKeys.put("layout/partial_video_catalog_item_0", R.layout.partial_video_catalog_item);
    }
  }
}
