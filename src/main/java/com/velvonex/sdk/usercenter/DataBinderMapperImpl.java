/*
 * Answers data binding's requests for a binding, by layout resource id or by root-view tag, but
 * only for the six user-centre layouts; any other id gets null and is left to the mappers that
 * collectDependencies returns. A layout id is first turned into a private number 1..6 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The inflated root's tag must then match that layout's "layout/NAME_0"
 * before the Impl is made. The two Inner lookup classes go the other way: from tag to layout id,
 * and from binding id to name.
 */
package com.velvonex.sdk.usercenter;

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
 * Mapper of the user-centre module: it makes the bindings of the user-centre binding layouts.
 *
 * <p>To add a binding layout NAME (classes in the .databinding package): a constant LAYOUT_NAME
 * with the next number, its INTERNAL_LAYOUT_ID_LOOKUP entry, a case in getDataBinder(View) that
 * checks the root tag "layout/NAME_0" and makes the Impl, and its InnerLayoutIdLookup entry.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private numbers start at 1 because SparseIntArray.get returns 0 for an unknown id, and
   * getDataBinder reads 0 as not one of this module's layouts.
   */
  private static final int LAYOUT_JHWALLETBALANCEACTIVITY = 1;

  private static final int LAYOUT_JHPERSONALCENTERACTIVITY = 2;

  private static final int LAYOUT_JHPERSONALCENTERBINDEMAILFRAGMENT = 3;

  private static final int LAYOUT_JHPERSONALCENTERBINDFRAGMENT = 4;

  private static final int LAYOUT_JHPERSONALCENTERBINDITEMVIEW = 5;

  private static final int LAYOUT_JHPERSONALCENTERITEMVIEW = 6;

  /**
   * Maps R.layout ids to the private numbers above; the capacity of 6 matches the layout count.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.usercenter.R.layout.jh_wallet_balance_activity, LAYOUT_JHWALLETBALANCEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.usercenter.R.layout.jh_personal_center_activity, LAYOUT_JHPERSONALCENTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.usercenter.R.layout.jh_personal_center_bind_email_fragment, LAYOUT_JHPERSONALCENTERBINDEMAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.usercenter.R.layout.jh_personal_center_bind_fragment, LAYOUT_JHPERSONALCENTERBINDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.usercenter.R.layout.jh_personal_center_bind_item_view, LAYOUT_JHPERSONALCENTERBINDITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvonex.sdk.usercenter.R.layout.jh_personal_center_item_view, LAYOUT_JHPERSONALCENTERITEMVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag names the layout variant. Without it the view cannot be checked, so this throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_JHWALLETBALANCEACTIVITY: {
          // Only the tag "layout/jh_wallet_balance_activity_0" is accepted here. A tag of another
          // layout or variant is rejected, with the received tag in the message; each case below
          // follows the same rule for its own layout.
          if ("layout/jh_wallet_balance_activity_0".equals(tag)) {
            return new com.velvonex.sdk.usercenter.databinding.JhWalletBalanceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_wallet_balance_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHPERSONALCENTERACTIVITY: {
          if ("layout/jh_personal_center_activity_0".equals(tag)) {
            return new com.velvonex.sdk.usercenter.databinding.JhPersonalCenterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_personal_center_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JHPERSONALCENTERBINDEMAILFRAGMENT: {
          if ("layout/jh_personal_center_bind_email_fragment_0".equals(tag)) {
            return new com.velvonex.sdk.usercenter.databinding.JhPersonalCenterBindEmailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_personal_center_bind_email_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_JHPERSONALCENTERBINDFRAGMENT: {
          if ("layout/jh_personal_center_bind_fragment_0".equals(tag)) {
            return new com.velvonex.sdk.usercenter.databinding.JhPersonalCenterBindFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_personal_center_bind_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_JHPERSONALCENTERBINDITEMVIEW: {
          if ("layout/jh_personal_center_bind_item_view_0".equals(tag)) {
            return new com.velvonex.sdk.usercenter.databinding.JhPersonalCenterBindItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_personal_center_bind_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_JHPERSONALCENTERITEMVIEW: {
          if ("layout/jh_personal_center_item_view_0".equals(tag)) {
            return new com.velvonex.sdk.usercenter.databinding.JhPersonalCenterItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jh_personal_center_item_view is invalid. Received: " + tag);
        }
      }
    }
    // Only ids missing from the table get here, since every known case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of this module's binding layouts has a <merge> root.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known id the first root's tag is still checked, and a missing tag throws; with a tag
    // present the result is still null.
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
    // A null tag names no layout and is reported as 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag such as "layout/other_0" misses the map and gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 and 1 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the base adapters, the core SDK module and the binding-collection
    // libraries; the capacity of 5 matches the five added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velvonex.sdk.core.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds the same two ids as BR, with capacity 2.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Must hold the same six tags that getDataBinder's switch accepts, each mapped to its R.layout
     * id, so that a tag found here can be bound there.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/jh_wallet_balance_activity_0", com.velvonex.sdk.usercenter.R.layout.jh_wallet_balance_activity);
      sKeys.put("layout/jh_personal_center_activity_0", com.velvonex.sdk.usercenter.R.layout.jh_personal_center_activity);
      sKeys.put("layout/jh_personal_center_bind_email_fragment_0", com.velvonex.sdk.usercenter.R.layout.jh_personal_center_bind_email_fragment);
      sKeys.put("layout/jh_personal_center_bind_fragment_0", com.velvonex.sdk.usercenter.R.layout.jh_personal_center_bind_fragment);
      sKeys.put("layout/jh_personal_center_bind_item_view_0", com.velvonex.sdk.usercenter.R.layout.jh_personal_center_bind_item_view);
      sKeys.put("layout/jh_personal_center_item_view_0", com.velvonex.sdk.usercenter.R.layout.jh_personal_center_item_view);
    }
  }
}
