/*
 * Constant binding ids: 0 for all properties and 1 for the viewModel variable.
 */
package com.velvonex.sdk.usercenter;

/**
 * Binding ids of this module's layouts and of its dependencies'; DataBinderMapperImpl.InnerBrLookup
 * maps 0 and 1 back to these names.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
