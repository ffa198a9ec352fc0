/*
 * Gives each bindable property name used by layout expressions a fixed int id. The fields are kept
 * in name order, while the ids run from 0 to 68 without gaps or repeats. Code that raises data
 * binding change notifications passes these ids. DataBinderMapperImpl turns an id back into its
 * name through InnerBrLookup, so the number is the only link between a property and the
 * expressions that read it.
 */
package com.garnetec.app;

/**
 * Ids of the bindable properties used in layout expressions. Each value here must equal the key
 * given to the same name in DataBinderMapperImpl.InnerBrLookup, or convertBrIdToString reports the
 * wrong name. The values also match com.garnetec.core.BR one for one.
 */
public class BR {
  /**
   * Id 0 is reserved: in Android data binding, a change notification with 0 means every property
   * changed, and convertBrIdToString(0) gives back "_all". No other property may take 0.
   */
  public static final int _all = 0;

  public static final int actionText = 51;

  public static final int active = 18;

  public static final int actor = 57;

  public static final int actorView = 10;

  public static final int adapter = 16;

  public static final int attachmentPreviewItem = 2;

  public static final int attachments = 33;

  public static final int authorName = 25;

  public static final int authorNameColor = 9;

  public static final int authorProfile = 11;

  public static final int backgroundColor = 50;

  public static final int childItemsLoaded = 47;

  public static final int comment = 63;

  public static final int commentItem = 39;

  public static final int commentsRecyclerView = 55;

  public static final int commentsView = 32;

  public static final int completedTaskCount = 65;

  public static final int deeplinkContainsNewUnreadItem = 6;

  public static final int expanded = 42;

  public static final int fileAttachment = 22;

  public static final int header = 27;

  public static final int iconSize = 13;

  public static final int iconTextSize = 58;

  public static final int ignoreDeeplinkOnOpen = 43;

  public static final int infiniteScrollItem = 31;

  public static final int item = 15;

  /**
   * Ids carry no ordering meaning. A new property can take any unused number, for example 69, as
   * long as InnerBrLookup and core BR get the same entry.
   */
  public static final int itemBadgeText = 1;

  public static final int itemParent = 8;

  public static final int lastMessageOrCreateDate = 44;

  public static final int likeCountText = 24;

  public static final int likes = 14;

  public static final int localNotification = 21;

  public static final int memberCount = 52;

  public static final int menuItem = 54;

  public static final int menuListActor = 48;

  public static final int message = 53;

  public static final int messenger = 60;

  public static final int navigationActor = 41;

  public static final int placeholderItem = 59;

  public static final int preparedMessage = 19;

  public static final int profileHeader = 37;

  public static final int progressVisible = 35;

  public static final int replyButtonItem = 40;

  public static final int reversedLayout = 4;

  public static final int room = 56;

  public static final int sectionItem = 17;

  public static final int showAllButton = 20;

  public static final int showAttachments = 12;

  public static final int showBadge = 36;

  public static final int showEventSpeakers = 62;

  public static final int showMessageText = 64;

  public static final int showSpeakerWork = 46;

  public static final int showTags = 67;

  public static final int subtitle = 26;

  /**
   * This is the highest id in use. InnerBrLookup is sized for 70 entries, so it covers 0 to 68
   * with one slot to spare.
   */
  public static final int teaser = 68;

  public static final int time = 66;

  public static final int title = 38;

  public static final int titleOrName = 45;

  public static final int totalTaskCount = 28;

  /**
   * unreadCount, unreadCountString (3) and unreadCountColor (29) have separate ids. A notification
   * for one refreshes only the expressions bound to that name, not the other two.
   */
  public static final int unreadCount = 5;

  public static final int unreadCountColor = 29;

  public static final int unreadCountString = 3;

  public static final int uploadAttachmentState = 7;

  public static final int userStatusContainerBackgroundRes = 49;

  public static final int userStatusContainerBackgroundStrokeWidth = 34;

  public static final int userStatusContainerSize = 30;

  public static final int userStatusIconRes = 23;

  public static final int userStatusIconSize = 61;
}
