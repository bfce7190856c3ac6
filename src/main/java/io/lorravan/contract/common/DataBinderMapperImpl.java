/*
 * Resolves the app's data-binding layouts for the data-binding library in both directions.
 * getDataBinder turns an R.layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag against the expected string and builds the matching binding;
 * getLayoutId goes the other way, from a tag string to the R.layout id through
 * InnerLayoutIdLookup. Layouts not listed here give null or 0, and collectDependencies adds the
 * data-binding library's own mapper for the rest. A layout has to appear in the constants, in both
 * lookups and in the switch to be bound.
 */
package io.lorravan.contract.common;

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
 * Maps the binding layouts of the app (databinding/ and common/databinding/) to their generated
 * Impl classes; the root view of each layout carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITY_ASSETS_STATISTICS = 1;
  private static final int LAYOUT_ACTIVITY_CW_OTC = 2;
  private static final int LAYOUT_ACTIVITY_GRID_DETAILS = 3;
  private static final int LAYOUT_DIALOG_GRID_MODIFY_MARGIN = 4;
  private static final int LAYOUT_DIALOG_GRID_TRANSACTION_RECORD = 5;
  private static final int LAYOUT_FRAGMENT_BASE_LIST_BINDING = 6;
  private static final int LAYOUT_FRAGMENT_GRID_HANGING_ORDER = 7;
  private static final int LAYOUT_FRAGMENT_GRID_INFORMATION = 8;
  private static final int LAYOUT_FRAGMENT_GRID_PROFIT_DETAILS = 9;
  private static final int LAYOUT_FRAGMENT_GRID_TRANSCATION_RECORD = 10;
  private static final int LAYOUT_ITEM_CURRENT_GRID_POLICY = 11;
  private static final int LAYOUT_ITEM_GRID_HANGING_ORDER = 12;
  private static final int LAYOUT_ITEM_GRID_TRANSACTION_ORDER = 13;
  private static final int LAYOUT_LAYOUT_POSITION_SHARE_MODE1 = 14;

  /**
   * Keys are R.layout ids and values the local ids above; the capacity of 14 matches the number of
   * layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Filled once when the class is loaded, before any getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_assets_statistics, LAYOUT_ACTIVITY_ASSETS_STATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cw_otc, LAYOUT_ACTIVITY_CW_OTC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grid_details, LAYOUT_ACTIVITY_GRID_DETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_grid_modify_margin, LAYOUT_DIALOG_GRID_MODIFY_MARGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_grid_transaction_record, LAYOUT_DIALOG_GRID_TRANSACTION_RECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_list_binding, LAYOUT_FRAGMENT_BASE_LIST_BINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_grid_hanging_order, LAYOUT_FRAGMENT_GRID_HANGING_ORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_grid_information, LAYOUT_FRAGMENT_GRID_INFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_grid_profit_details, LAYOUT_FRAGMENT_GRID_PROFIT_DETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_grid_transcation_record, LAYOUT_FRAGMENT_GRID_TRANSCATION_RECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_current_grid_policy, LAYOUT_ITEM_CURRENT_GRID_POLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_hanging_order, LAYOUT_ITEM_GRID_HANGING_ORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_transaction_order, LAYOUT_ITEM_GRID_TRANSACTION_ORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_position_share_mode1, LAYOUT_LAYOUT_POSITION_SHARE_MODE1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: R.layout.activity_cw_otc maps to 2, so the LAYOUT_ACTIVITY_CW_OTC case runs; an
    // id not in the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout whose root has no tag fails here with a RuntimeException, before any case
      // is tried.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case only checks the tag and builds one binding class, failing with
      // IllegalArgumentException otherwise; there is no default because every value in the table
      // has a case.
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITY_ASSETS_STATISTICS: {
          // Calling equals on the constant string works for a tag of any type; a tag that is not a
          // String simply fails the check.
          if ("layout/activity_assets_statistics_0".equals(tag)) {
            return new io.lorravan.contract.databinding.ActivityAssetsStatisticsBindingImpl(component, view);
          }
          // Reached when the layout id is listed but the view's tag belongs to something else,
          // such as a view inflated from a different layout; the message names the tag received.
          throw new IllegalArgumentException("The tag for activity_assets_statistics is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITY_CW_OTC: {
          if ("layout/activity_cw_otc_0".equals(tag)) {
            return new io.lorravan.contract.databinding.ActivityCwOtcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cw_otc is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITY_GRID_DETAILS: {
          if ("layout/activity_grid_details_0".equals(tag)) {
            return new io.lorravan.contract.databinding.ActivityGridDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_grid_details is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOG_GRID_MODIFY_MARGIN: {
          if ("layout/dialog_grid_modify_margin_0".equals(tag)) {
            return new io.lorravan.contract.databinding.DialogGridModifyMarginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_grid_modify_margin is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOG_GRID_TRANSACTION_RECORD: {
          if ("layout/dialog_grid_transaction_record_0".equals(tag)) {
            return new io.lorravan.contract.databinding.DialogGridTransactionRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_grid_transaction_record is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENT_BASE_LIST_BINDING: {
          // The only layout whose binding class is in the common.databinding package; every other
          // one is in databinding.
          if ("layout/fragment_base_list_binding_0".equals(tag)) {
            return new io.lorravan.contract.common.databinding.FragmentBaseListBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_list_binding is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENT_GRID_HANGING_ORDER: {
          if ("layout/fragment_grid_hanging_order_0".equals(tag)) {
            return new io.lorravan.contract.databinding.FragmentGridHangingOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grid_hanging_order is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENT_GRID_INFORMATION: {
          if ("layout/fragment_grid_information_0".equals(tag)) {
            return new io.lorravan.contract.databinding.FragmentGridInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grid_information is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENT_GRID_PROFIT_DETAILS: {
          if ("layout/fragment_grid_profit_details_0".equals(tag)) {
            return new io.lorravan.contract.databinding.FragmentGridProfitDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grid_profit_details is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENT_GRID_TRANSCATION_RECORD: {
          if ("layout/fragment_grid_transcation_record_0".equals(tag)) {
            return new io.lorravan.contract.databinding.FragmentGridTranscationRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grid_transcation_record is invalid. Received: " + tag);
        }
        case LAYOUT_ITEM_CURRENT_GRID_POLICY: {
          if ("layout/item_current_grid_policy_0".equals(tag)) {
            return new io.lorravan.contract.databinding.ItemCurrentGridPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_current_grid_policy is invalid. Received: " + tag);
        }
        case LAYOUT_ITEM_GRID_HANGING_ORDER: {
          if ("layout/item_grid_hanging_order_0".equals(tag)) {
            return new io.lorravan.contract.databinding.ItemGridHangingOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_hanging_order is invalid. Received: " + tag);
        }
        case LAYOUT_ITEM_GRID_TRANSACTION_ORDER: {
          if ("layout/item_grid_transaction_order_0".equals(tag)) {
            return new io.lorravan.contract.databinding.ItemGridTransactionOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_transaction_order is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUT_POSITION_SHARE_MODE1: {
          if ("layout/layout_position_share_mode1_0".equals(tag)) {
            return new io.lorravan.contract.databinding.LayoutPositionShareMode1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_position_share_mode1 is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so there is never more than one root view.
    if (views == null || views.length == 0) {
      return null;
    }
    // For a listed layout only the tag of the first view is checked; even when that tag is present
    // no binding is built from an array, so the result is always null.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, as does any tag missing from InnerLayoutIdLookup; for example
    // "layout/activity_cw_otc_0" gives R.layout.activity_cw_otc.
    if (tag == null) {
      return 0;
    }
    // The lookup holds Integer values, so a miss comes back as null and must not be unboxed
    // directly.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for every id except 0.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data-binding library's base adapters mapper, so the layouts and ids it knows are
    // resolved as well as these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised on first use, so each table is built only when its
   * method is first called.
   */
  private static class InnerBrLookup {
    // The bindings use their own variable ids (written in each Impl), so only "_all" is named here.
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the one every binding uses to notify a change of all its properties at once.
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the root tag of each layout; these keys
     * must match the strings checked in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // Each key is the _0 root tag of one layout, listed in the same order as the constants.
      sKeys.put("layout/activity_assets_statistics_0", R.layout.activity_assets_statistics);
      sKeys.put("layout/activity_cw_otc_0", R.layout.activity_cw_otc);
      sKeys.put("layout/activity_grid_details_0", R.layout.activity_grid_details);
      sKeys.put("layout/dialog_grid_modify_margin_0", R.layout.dialog_grid_modify_margin);
      sKeys.put("layout/dialog_grid_transaction_record_0", R.layout.dialog_grid_transaction_record);
      sKeys.put("layout/fragment_base_list_binding_0", R.layout.fragment_base_list_binding);
      sKeys.put("layout/fragment_grid_hanging_order_0", R.layout.fragment_grid_hanging_order);
      sKeys.put("layout/fragment_grid_information_0", R.layout.fragment_grid_information);
      sKeys.put("layout/fragment_grid_profit_details_0", R.layout.fragment_grid_profit_details);
      sKeys.put("layout/fragment_grid_transcation_record_0", R.layout.fragment_grid_transcation_record);
      sKeys.put("layout/item_current_grid_policy_0", R.layout.item_current_grid_policy);
      sKeys.put("layout/item_grid_hanging_order_0", R.layout.item_grid_hanging_order);
      sKeys.put("layout/item_grid_transaction_order_0", R.layout.item_grid_transaction_order);
      sKeys.put("layout/layout_position_share_mode1_0", R.layout.layout_position_share_mode1);
    }
  }
}
