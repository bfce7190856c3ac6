/*
 * Data binding mapper for a module that declares no binding layouts of its own. It lists four
 * dependency mappers for the data binding runtime to consult. It maps only BR id 0, to "_all",
 * returns 0 for every layout name, and returns null from both getDataBinder overloads.
 */
package io.lorravan.login;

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
  // This module declares no binding layouts of its own
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> list = new ArrayList<>(4);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.github.mikephil.charting.DataBinderMapperImpl());
    list.add(new com.garsaro.byw.toolslib.DataBinderMapperImpl());
    list.add(new io.lorravan.contract.common.DataBinderMapperImpl());
    return list;
  }

  @Override
  public String convertBrIdToString(int i) {
    // Only key 0 is registered, so SparseArray.get returns null for any other id, for example 5.
    return InnerBrLookup.sKeys.get(i);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
    // With an empty lookup, get(i) returns its default of 0, so this check does not throw and null
    // is returned for every id.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(i) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String s) {
    // A null name and a name absent from the empty map both give 0, so getLayoutId("x") returns 0.
    int i = 0;
    if (s == null) {
      return 0;
    }
    Integer integer = InnerLayoutIdLookup.sKeys.get(s);
    return integer != null ? integer.intValue() : i;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
    // Null or empty arrays skip the tag check, and views[0] is read only after the length test
    // passes.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(i) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
