/*
 * Pairs a TransferUtility TransferObserver with a MediaFile in one mutable holder. The constructor
 * sets both fields, the setters can replace them, and the getters return the stored references.
 */
package com.ralsatra.inspection.MediaUploadManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class TransferFile {

    private TransferObserver observer;
    private MediaFile file;

    public TransferFile(TransferObserver observer, MediaFile mediaFile) {
        this.observer = observer;
        this.file = mediaFile;
    }

    public TransferObserver getObserver() {
        return observer;
    }

    public void setObserver(TransferObserver observer) {
        this.observer = observer;
    }

    public MediaFile getFile() {
        return file;
    }

    public void setFile(MediaFile file) {
        this.file = file;
    }

}
