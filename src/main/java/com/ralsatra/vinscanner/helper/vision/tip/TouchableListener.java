/*
 * A callback that receives the raw MotionEvent of a touch.
 */
package com.ralsatra.vinscanner.helper.vision.tip;

import android.view.MotionEvent;

public interface TouchableListener {
    void onTouch(MotionEvent event);
}
