/*
 * Callback set through which an inspection view hands answers, comments, captured media,
 * signatures and scanner requests to its host; InspectionView keeps one instance and exposes it to
 * subclasses. The scanner entry takes a permission callback object rather than a scan value, so
 * its result travels back through that object.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import android.graphics.Bitmap;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.PermissionActionScannerCallback;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public interface InspectionAnswerCallback {
    void inspectionAnswer(Question question, String answerText);

    void inspectionComment(Question question, String comment);

    void inspectionCamera(MediaFile mediaFile, int cameraType);

    void inspectionSignature(MediaFile mediaFile, Bitmap signature);

    void inspectionScanner(PermissionActionScannerCallback permissionActionScannerCallback);
}
