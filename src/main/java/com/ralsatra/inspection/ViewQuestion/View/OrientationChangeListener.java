/*
 * Receives state save and restore calls forwarded by ParentViewManager.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import android.os.Bundle;

public interface OrientationChangeListener {

    void onSaveInstance(Bundle outState);

    void onRestoreInstance(Bundle savedInstanceState);
}
