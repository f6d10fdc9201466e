/*
 * Host events that InspectionViewDelegateManager forwards to every delegate: the start, resume,
 * pause and stop steps, plus activity results and permission results.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface LifecycleCallback {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
