/*
 * Maps layout resources to their generated binding classes so the data binding runtime can turn an
 * inflated view into a typed binding. A root view's tag string is resolved to a layout id by
 * getLayoutId, and that id is then handed to getDataBinder, which calls the bind method of the
 * matching binding class. convertBrIdToString goes the other way for variable ids, turning a
 * numeric id into the variable name held in the nested key table.
 */
package android.databinding;

import android.view.View;

import com.branobex.main.databinding.AcMusicTabBinding;
import com.branobex.main.databinding.ActivityLoginBinding;
import com.branobex.main.databinding.ActivityMainBinding;
import com.branobex.main.databinding.ActivityVolumeSettingBinding;
import com.branobex.main.databinding.BaseViewpageFragmentBinding;
import com.branobex.main.databinding.FragmentPlayerBinding;
import com.branobex.main.databinding.FragmentPullRefreshListviewBinding;
import com.branobex.main.databinding.FragmentVolumeSettingBinding;
import com.branobex.main.databinding.IncludePlayPageControllerBinding;
import com.branobex.main.databinding.ItemAlbumBinding;
import com.branobex.main.databinding.ItemArtistBinding;
import com.branobex.main.databinding.ItemDeviceBinding;
import com.branobex.main.databinding.ItemSongBinding;
import com.branobex.main.databinding.ItemTagBinding;
import com.branobex.main.databinding.ItemVolumeBinding;
import com.branobex.main.databinding.LayoutDeviceSettingBinding;
import com.branobex.main.databinding.MusicAcMainBinding;
import com.branobex.main.databinding.MusicViewpageFragmentBinding;
import com.branobex.main.databinding.SingleChoiceItemBinding;
import com.branobex.main.databinding.TabToolbarBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;
  public DataBinderMapper() {
  }
  /**
   * Dispatches on the layout id alone, so the view passed in must be the root inflated from that
   * same layout, because nothing here checks the view against the id. An id with no case,
   * including the 0 that getLayoutId returns on a failed lookup, falls through to null, so callers
   * must expect null rather than an exception.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case com.branobex.main.R.layout.ac_music_tab:
        return AcMusicTabBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.activity_login:
        return ActivityLoginBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.activity_main:
        return ActivityMainBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.activity_volume_setting:
        return ActivityVolumeSettingBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.base_viewpage_fragment:
        return BaseViewpageFragmentBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.fragment_player:
        return FragmentPlayerBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.fragment_pull_refresh_listview:
        return FragmentPullRefreshListviewBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.fragment_volume_setting:
        return FragmentVolumeSettingBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.include_play_page_controller:
        return IncludePlayPageControllerBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.item_album:
        return ItemAlbumBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.item_artist:
        return ItemArtistBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.item_device:
        return ItemDeviceBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.item_song:
        return ItemSongBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.item_tag:
        return ItemTagBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.item_volume:
        return ItemVolumeBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.layout_device_setting:
        return LayoutDeviceSettingBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.music_ac_main:
        return MusicAcMainBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.music_viewpage_fragment:
        return MusicViewpageFragmentBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.single_choice_item:
        return SingleChoiceItemBinding.bind(view, bindingComponent);
      case com.branobex.main.R.layout.tab_toolbar:
        return TabToolbarBinding.bind(view, bindingComponent);
    }
    // Reached for any layout id without a case above.
    return null;
  }
  /**
   * Variant for bindings built from several root views; the switch has no cases, so every layout
   * id returns null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    switch(layoutId) {
    }
    return null;
  }
  /**
   * Resolves a root view tag such as "layout/item_song_0" to its layout resource id. It returns 0
   * when the tag is null or matches none of the listed tags, so 0 serves as the not-found value
   * that getDataBinder then turns into null.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the string hash picks at most one candidate in a single jump, and each case
    // then confirms with equals because a different string can share the same hash. Example:
    // "layout/item_song_0" hashes to its case constant, equals succeeds and item_song is returned.
    // Another string with that hash fails equals, breaks out and ends at return 0. Each case
    // constant must stay equal to the hashCode of the literal it compares against, or that tag can
    // never match.
    final int code = tag.hashCode();
    switch(code) {
      case -1134932120: {
        if(tag.equals("layout/music_ac_main_0")) {
          return com.branobex.main.R.layout.music_ac_main;
        }
        break;
      }
      case 1812880295: {
        if(tag.equals("layout/activity_volume_setting_0")) {
          return com.branobex.main.R.layout.activity_volume_setting;
        }
        break;
      }
      case 1527895581: {
        if(tag.equals("layout/tab_toolbar_0")) {
          return com.branobex.main.R.layout.tab_toolbar;
        }
        break;
      }
      case -1658265921: {
        if(tag.equals("layout/item_artist_0")) {
          return com.branobex.main.R.layout.item_artist;
        }
        break;
      }
      case -974034771: {
        if(tag.equals("layout/music_viewpage_fragment_0")) {
          return com.branobex.main.R.layout.music_viewpage_fragment;
        }
        break;
      }
      case 1995324882: {
        if(tag.equals("layout/item_volume_0")) {
          return com.branobex.main.R.layout.item_volume;
        }
        break;
      }
      case 1134715203: {
        if(tag.equals("layout/base_viewpage_fragment_0")) {
          return com.branobex.main.R.layout.base_viewpage_fragment;
        }
        break;
      }
      case -2094390296: {
        if(tag.equals("layout/layout_device_setting_0")) {
          return com.branobex.main.R.layout.layout_device_setting;
        }
        break;
      }
      case 679319054: {
        if(tag.equals("layout/item_device_0")) {
          return com.branobex.main.R.layout.item_device;
        }
        break;
      }
      case 604467284: {
        if(tag.equals("layout/ac_music_tab_0")) {
          return com.branobex.main.R.layout.ac_music_tab;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return com.branobex.main.R.layout.activity_login;
        }
        break;
      }
      case -1970593618: {
        if(tag.equals("layout/include_play_page_controller_0")) {
          return com.branobex.main.R.layout.include_play_page_controller;
        }
        break;
      }
      case -657181703: {
        if(tag.equals("layout/item_album_0")) {
          return com.branobex.main.R.layout.item_album;
        }
        break;
      }
      case 1543967856: {
        if(tag.equals("layout/single_choice_item_0")) {
          return com.branobex.main.R.layout.single_choice_item;
        }
        break;
      }
      case 2058624168: {
        if(tag.equals("layout/fragment_pull_refresh_listview_0")) {
          return com.branobex.main.R.layout.fragment_pull_refresh_listview;
        }
        break;
      }
      case 2107487878: {
        if(tag.equals("layout/fragment_volume_setting_0")) {
          return com.branobex.main.R.layout.fragment_volume_setting;
        }
        break;
      }
      case 1205364900: {
        if(tag.equals("layout/item_tag_0")) {
          return com.branobex.main.R.layout.item_tag;
        }
        break;
      }
      case -658103364: {
        if(tag.equals("layout/fragment_player_0")) {
          return com.branobex.main.R.layout.fragment_player;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return com.branobex.main.R.layout.activity_main;
        }
        break;
      }
      case -1303875891: {
        if(tag.equals("layout/item_song_0")) {
          return com.branobex.main.R.layout.item_song;
        }
        break;
      }
    }
    // Reached on a hash miss or on a collision whose equals check failed.
    return 0;
  }
  /**
   * Turns a variable id into its name by indexing the key table, so the id is simply a position in
   * it. Ids outside 0 to 10 give null instead of throwing. Example: id 4 gives "itemSong", while
   * id 11 or -1 gives null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holds the variable names in id order, with "_all" at 0 and the ten named variables following
   * alphabetically at 1 to 10. Inserting a name in the middle would shift every later id.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"itemAlbum"
      ,"itemArtist"
      ,"itemDevice"
      ,"itemSong"
      ,"itemVolume"
      ,"listViewModel"
      ,"musicPagerViewModel"
      ,"musicViewModel"
      ,"playViewModel"
      ,"tagViewModel"};
  }
}
