/*
 * Turns a layout resource id and an inflated root view into the matching binding object for the
 * ten binding layouts of this module, and answers the reverse lookups the data binding runtime
 * asks for. A layout id is first translated to a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP; the switch on that number checks the root view's tag and builds the
 * Impl, and ids this module doesn't own fall through to null. getLayoutId and convertBrIdToString
 * read two holder classes whose maps are filled on first use. collectDependencies hands back the
 * mappers of the modules this one depends on.
 */
package com.velvonex.sdk.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the core SDK module: it makes the bindings of the core binding layouts.
 *
 * <p>To add a binding layout NAME (classes in the .databinding package): a constant LAYOUT_NAME
 * with the next number, its INTERNAL_LAYOUT_ID_LOOKUP entry, a case in getDataBinder(View) that
 * checks the root tag "layout/NAME_0" and makes the Impl, and its InnerLayoutIdLookup entry.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an id it doesn't hold, so 0
   * must stay free to mean "not one of ours".
   */
  private static final int LAYOUT_JHPERSONALCENTERHEADVIEW = 1;
  private static final int LAYOUT_JHEMAILREGISTERACTIVITY = 2;
  private static final int LAYOUT_JHEMAILRESETPASSWORDACTIVITY = 3;
  private static final int LAYOUT_JHGUESTSCREENSHOTACTIVITY = 4;
  private static final int LAYOUT_JHLOGINACTIVITY = 5;
  private static final int LAYOUT_JHLOGINGIRDVIEWITEMS = 6;
  private static final int LAYOUT_JHLOGINLISTVIEWITEMS = 7;
  private static final int LAYOUT_JHOFFICIALLOGINACTIVITY = 8;
  private static final int LAYOUT_JHPHONELOGINACTIVITY = 9;
  private static final int LAYOUT_JHWEBVIEWFRAGMENT = 10;

  /**
   * Keyed by R.layout id with the LAYOUT_ constant as value; the capacity of 10 matches the ten
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_personal_center_head_view, LAYOUT_JHPERSONALCENTERHEADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_email_register_activity, LAYOUT_JHEMAILREGISTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_email_reset_password_activity, LAYOUT_JHEMAILRESETPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_guest_screenshot_activity, LAYOUT_JHGUESTSCREENSHOTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_login_activity, LAYOUT_JHLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_login_girdview_items, LAYOUT_JHLOGINGIRDVIEWITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_login_listview_items, LAYOUT_JHLOGINLISTVIEWITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_official_login_activity, LAYOUT_JHOFFICIALLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_phone_login_activity, LAYOUT_JHPHONELOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.core.R.layout.jh_webview_fragment, LAYOUT_JHWEBVIEWFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.jh_login_activity gives 5 and reaches the LAYOUT_JHLOGINACTIVITY case; a
    // layout id missing from the table gives 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag is the only check that the view really was inflated from the layout the
      // caller named.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_JHPERSONALCENTERHEADVIEW: {
          // Only the exact "_0" root tag is accepted; any other tag is reported with its value
          // instead of being bound to the wrong Impl class.
          if ("layout/jh_personal_center_head_view_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_personal_center_head_view is invalid. Received: " + tag);
        }
        case  LAYOUT_JHEMAILREGISTERACTIVITY: {
          if ("layout/jh_email_register_activity_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhEmailRegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_email_register_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHEMAILRESETPASSWORDACTIVITY: {
          if ("layout/jh_email_reset_password_activity_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhEmailResetPasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_email_reset_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHGUESTSCREENSHOTACTIVITY: {
          if ("layout/jh_guest_screenshot_activity_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhGuestScreenshotActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_guest_screenshot_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHLOGINACTIVITY: {
          if ("layout/jh_login_activity_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHLOGINGIRDVIEWITEMS: {
          if ("layout/jh_login_girdview_items_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhLoginGirdviewItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_login_girdview_items is invalid. Received: " + tag);
        }
        case  LAYOUT_JHLOGINLISTVIEWITEMS: {
          if ("layout/jh_login_listview_items_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhLoginListviewItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_login_listview_items is invalid. Received: " + tag);
        }
        case  LAYOUT_JHOFFICIALLOGINACTIVITY: {
          if ("layout/jh_official_login_activity_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhOfficialLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_official_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHPHONELOGINACTIVITY: {
          if ("layout/jh_phone_login_activity_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhPhoneLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_phone_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHWEBVIEWFRAGMENT: {
          if ("layout/jh_webview_fragment_0".equals(tag)) {
            return new com.velvonex.sdk.core.databinding.JhWebviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_webview_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids absent from INTERNAL_LAYOUT_ID_LOOKUP; null means this mapper makes no
    // binding for the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of this module's binding layouts has a <merge> root.
    if(views == null || views.length == 0) {
      // A null or empty array has no first view whose tag could be read.
      return null;
    }
    // The id is still looked up, so a known layout with an untagged first view throws, but no path
    // here builds a binding and the result is always null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0, the same value an unknown tag gets from the null Integer below.
    if (tag == null) {
      return 0;
    }
    // Keys are root tags such as "layout/jh_webview_fragment_0" and values are R.layout ids, the
    // inverse of the tag checks in getDataBinder.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, sized for the four dependency mappers added below, in
    // this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Must hold the same ids and names as the BR constants; a bindable name added to BR needs an
   * entry here too.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * As a nested holder class its map is built only when getLayoutId first reads sKeys, not when
   * the mapper itself is created.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // Each tag must equal the string compared in the same layout's case of getDataBinder, or
      // getLayoutId and getDataBinder disagree about the layout.
      sKeys.put("layout/jh_personal_center_head_view_0", com.velvonex.sdk.core.R.layout.jh_personal_center_head_view);
      sKeys.put("layout/jh_email_register_activity_0", com.velvonex.sdk.core.R.layout.jh_email_register_activity);
      sKeys.put("layout/jh_email_reset_password_activity_0", com.velvonex.sdk.core.R.layout.jh_email_reset_password_activity);
      sKeys.put("layout/jh_guest_screenshot_activity_0", com.velvonex.sdk.core.R.layout.jh_guest_screenshot_activity);
      sKeys.put("layout/jh_login_activity_0", com.velvonex.sdk.core.R.layout.jh_login_activity);
      sKeys.put("layout/jh_login_girdview_items_0", com.velvonex.sdk.core.R.layout.jh_login_girdview_items);
      sKeys.put("layout/jh_login_listview_items_0", com.velvonex.sdk.core.R.layout.jh_login_listview_items);
      sKeys.put("layout/jh_official_login_activity_0", com.velvonex.sdk.core.R.layout.jh_official_login_activity);
      sKeys.put("layout/jh_phone_login_activity_0", com.velvonex.sdk.core.R.layout.jh_phone_login_activity);
      sKeys.put("layout/jh_webview_fragment_0", com.velvonex.sdk.core.R.layout.jh_webview_fragment);
    }
  }
}
