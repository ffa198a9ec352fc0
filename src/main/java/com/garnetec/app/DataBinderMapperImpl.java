/*
 * Maps layouts and bindable property ids for the app module but holds no layouts of its own. Both
 * layout lookup tables are empty, so every binding request returns null and getLayoutId returns 0,
 * which leaves real lookups to the mappers listed by collectDependencies. Only convertBrIdToString
 * gives a real answer. It reads the static name table, which is filled once when InnerBrLookup is
 * first loaded.
 */
package com.garnetec.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This table is empty and never written, so get(layoutId) returns the SparseIntArray default of
   * 0 for every id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Only a positive entry would mean this module owns the layout. With the empty table the test
    // is false, so the tag check is skipped and null is returned.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
          if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
          return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
          return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
          if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
          return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing tag becomes 0. With the empty map, every
    // tag ends up here.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so an id outside 0 to 68, such as 69, yields
    // null instead of a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added. Data binding consults these for layouts and ids
    // this class does not hold.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnetec.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Sized for 70 entries. The static block fills keys 0 to 68, one per BR field, when
     * convertBrIdToString first touches the class.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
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
      sKeys.put(68, "teaser");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds no entries, so getLayoutId returns 0 for every non-null tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
