/*
 * Reports media loading: AnswerDataManager calls mediaStartLoad once capture finishes and
 * mediaLoaded once an upload completes.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public interface MediaLoadCallback {
    void mediaLoad(int mediaLoadSize, int MediaCount);
    void mediaLoaded(MediaFile mediaFile);
    void mediaStartLoad();
    void openGallery(MediaFile mediaFile);
}
