/*
 * Single-method callback that hands a Rect to whatever implements it.
 */
package com.ralsatra.vinscanner.helper.vision;

import android.graphics.Rect;

public interface DetectViewBuildedCallback {
  void detectViewBuilded(Rect rect);
}
