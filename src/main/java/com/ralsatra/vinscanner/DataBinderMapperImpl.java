/*
 * Maps the three vinscanner layouts to their binding classes for the data-binding library. Layout
 * resource ids are first turned into small local codes. The root view's tag, which names the
 * layout folder and file, then picks the portrait or landscape binding. Reverse tables turn a tag
 * back into a layout id and a variable id into its name. The base-adapters mapper is reported as a
 * dependency so that its bindings resolve too.
 */
package com.ralsatra.vinscanner;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.databinding.ActivityProcessingVinBindingImpl;
import com.ralsatra.vinscanner.databinding.FragmentManualEnterBindingImpl;
import com.ralsatra.vinscanner.databinding.FragmentManualEnterBindingLandImpl;
import com.ralsatra.vinscanner.databinding.FragmentScanVinBindingImpl;
import com.ralsatra.vinscanner.databinding.FragmentScanVinBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Called by the data-binding library with a layout id and inflated views; returns null for any
 * layout outside the three it knows.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPROCESSINGVIN = 1;

  private static final int LAYOUT_FRAGMENTMANUALENTER = 2;

  private static final int LAYOUT_FRAGMENTSCANVIN = 3;

  /**
   * Keys are R.layout ids and values are the local codes 1 to 3. SparseIntArray returns 0 for a
   * missing key, which is why the codes start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_processing_vin, LAYOUT_ACTIVITYPROCESSINGVIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manual_enter, LAYOUT_FRAGMENTMANUALENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_vin, LAYOUT_FRAGMENTSCANVIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module maps to 0, fails the check below and falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is what selects the binding class below, so an untagged root cannot be bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPROCESSINGVIN: {
          if ("layout/activity_processing_vin_0".equals(tag)) {
            return new ActivityProcessingVinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_processing_vin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUALENTER: {
          // The resource qualifier picks the variant; its root tag tells which binding to build.
          if ("layout/fragment_manual_enter_0".equals(tag)) {
            return new FragmentManualEnterBindingImpl(component, view);
          }
          if ("layout-land/fragment_manual_enter_0".equals(tag)) {
            return new FragmentManualEnterBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manual_enter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANVIN: {
          if ("layout/fragment_scan_vin_0".equals(tag)) {
            return new FragmentScanVinBindingImpl(component, view);
          }
          if ("layout-land/fragment_scan_vin_0".equals(tag)) {
            return new FragmentScanVinBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_vin is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // None of these layouts is bound through several root views. For a known layout this only
    // checks that the first view has a tag, then returns null like it does for an unknown one.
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
    if (tag == null) {
      return 0;
    }
    // A null tag and an unknown tag both give 0; both orientations of a layout give the same
    // resource id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lets bindings from the base-adapters library be looked up through this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Must match the ids declared in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Both qualifier variants of a layout map to one resource id, which is why five tags share
     * three ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_processing_vin_0", com.ralsatra.vinscanner.R.layout.activity_processing_vin);
      sKeys.put("layout/fragment_manual_enter_0", com.ralsatra.vinscanner.R.layout.fragment_manual_enter);
      sKeys.put("layout-land/fragment_manual_enter_0", com.ralsatra.vinscanner.R.layout.fragment_manual_enter);
      sKeys.put("layout/fragment_scan_vin_0", com.ralsatra.vinscanner.R.layout.fragment_scan_vin);
      sKeys.put("layout-land/fragment_scan_vin_0", com.ralsatra.vinscanner.R.layout.fragment_scan_vin);
    }
  }
}
