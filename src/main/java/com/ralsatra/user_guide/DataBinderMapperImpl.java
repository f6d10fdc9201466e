/*
 * Maps this module's two layouts to their binding classes. A layout resource id is first turned
 * into a local id, the root view's tag is checked against the tag expected for that layout, and
 * only then is the binding created. getLayoutId does the reverse lookup from tag to resource id,
 * and convertBrIdToString maps BR ids back to their names. Layouts this mapper doesn't know are
 * left to the base adapters mapper that collectDependencies returns.
 */
package com.ralsatra.user_guide;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.user_guide.databinding.ActivityUserGuideBindingImpl;
import com.ralsatra.user_guide.databinding.FragmentUserGuideContainerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYUSERGUIDE = 1;

  private static final int LAYOUT_FRAGMENTUSERGUIDECONTAINER = 2;

  /**
   * Maps resource id to local id. Local ids start at 1 because SparseIntArray.get returns 0 for a
   * missing key, and the callers read 0 as a layout that isn't in this table.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_guide, LAYOUT_ACTIVITYUSERGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_guide_container, LAYOUT_FRAGMENTUSERGUIDECONTAINER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module gives 0 here and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYUSERGUIDE: {
          // The root view must carry exactly this tag. Any other tag means the view doesn't match
          // this layout, so an exception is thrown and no binding is built.
          if ("layout/activity_user_guide_0".equals(tag)) {
            return new ActivityUserGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUIDECONTAINER: {
          if ("layout/fragment_user_guide_container_0".equals(tag)) {
            return new FragmentUserGuideContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_guide_container is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This variant for several views checks only the first view's tag. Neither layout here is
    // handled through it, so it either throws or returns null.
    if(views == null || views.length == 0) {
      return null;
    }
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0, the same "no layout" value that a null tag gives.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "listener");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_user_guide_0", com.ralsatra.user_guide.R.layout.activity_user_guide);
      sKeys.put("layout/fragment_user_guide_container_0", com.ralsatra.user_guide.R.layout.fragment_user_guide_container);
    }
  }
}
