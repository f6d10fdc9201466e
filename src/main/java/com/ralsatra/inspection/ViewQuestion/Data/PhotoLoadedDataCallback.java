/*
 * A single-method callback that hands a loaded MediaFile to its listener.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public interface PhotoLoadedDataCallback {
    void photoLoadedData(MediaFile mediaFile);
}
