/*
 * Connects question views with media capture, file upload and answer posting for one inspection.
 * Answer, comment and upload-complete events look up the question's Answer in a held list of issue
 * elements, change it, and post the full final answer map plus logs through the repository. Camera
 * and signature requests go to MediaManager, whose listener forwards permission and capture
 * intents to DataManagerCallback and passes finished files to MediaUploadManager; that manager's
 * completion comes back as onComplete. The host must call subscribePhotoManager before capture
 * requests take effect, forward activity and permission results, and call unsubscribePhotoManager
 * to release both managers.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsatra.inspection.Location.Communication.LocationRequestCallback;
import com.ralsatra.inspection.MediaCaptureManager.MediaListener;
import com.ralsatra.inspection.MediaCaptureManager.MediaManager;
import com.ralsatra.inspection.MediaUploadManager.FileUploadListener;
import com.ralsatra.inspection.MediaUploadManager.MediaUploadManager;
import com.ralsatra.inspection.Repository.Answers.Remote.AnswersRetrofitRepository;
import com.ralsatra.inspection.Utils.AnswersUtils;
import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.WriteNfcTextCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.PermissionActionScannerCallback;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.nfc_scanner.NfcUtils.NfcResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerDataManager implements InspectionAnswerCallback, FileUploadListener {

    private Context context;
    private Inspection inspection;
    /**
     * A new ArrayList built from the issue set's elements, so adding or removing entries here
     * leaves that list unchanged. Every lookup and every answer upload reads this list.
     */
    private List<BaseElement> issues;

    private DataManagerCallback dataManagerCallback;
    /**
     * Set only by inspectionScanner; from then on it receives every activity and permission
     * result.
     */
    private PermissionActionScannerCallback permissionActionScannerCallback;

    /**
     * Stays null until subscribePhotoManager runs, and each capture and result method checks it
     * first.
     */
    private MediaManager captureManager;
    private MediaUploadManager mediaUploadManager;
    private AnswersRetrofitRepository retrofitRepository;

    /**
     * The NFC callbacks are only stored and handed back here, so views can share them through this
     * manager.
     */
    private NfcResultCallback nfcResultCallback;
    private CurrentNfcStateCallback currentNfcStateCallback;
    private WriteNfcTextCallback writeNfcTextCallback;

    private MediaLoadCallback mediaLoadCallback;

    public AnswerDataManager(@NonNull Context context,
                             @NonNull Inspection inspection) {
        this.context = context;
        this.inspection = inspection;
        // The upload manager is registered with this object as its listener from construction on,
        // so uploads finishing at any time arrive at onComplete.
        this.issues = new ArrayList<>(inspection.getIssuesSet().getElements());

        this.retrofitRepository = new AnswersRetrofitRepository(context, inspection.getOptions());

        this.mediaUploadManager = MediaUploadManager.registerMediaUploadManager(
                context, inspection.getOptions());
        this.mediaUploadManager.setFileUploadListener(this);
    }

    public void setLocationCallback(@NonNull LocationRequestCallback locationCallback) {
        this.retrofitRepository.setLocationRequestCallback(locationCallback);
    }

    /**
     * Must run before inspectionCamera or inspectionSignature, which do nothing while
     * captureManager is null.
     */
    public void subscribePhotoManager() {
        subscribeCaptureManager();
    }

    private void subscribeCaptureManager() {
        captureManager = MediaManager.registerCaptureManager();
        captureManager.setMediaListener(new MediaListener() {
            @Override
            public void onPermissionRequested(int permissionCode, String[] permissions) {
                if (dataManagerCallback != null) {
                    dataManagerCallback.requestPermission(permissionCode, permissions);
                }
            }

            @Override
            public void onMediaCaptureRequested(int requestCode, Intent intent) {
                if (dataManagerCallback != null) {
                    dataManagerCallback.startPhoto(requestCode, intent);
                }
            }

            @Override
            public void onMediaCaptureDone(MediaFile mediaFile) {
                // A null file skips both marking and upload. A signature file is uploaded without
                // setting the answer to loading or firing mediaStartLoad.
                if (mediaFile == null) {
                    return;
                }
                if (!mediaFile.isSignature()) {
                    updateMediaAnswer(mediaFile, true);
                }
                mediaUploadManager.uploadFile(context, mediaFile);
            }

            @Override
            public void onMediaCaptureCancelled(MediaFile mediaFile) {
                // Passes false, so mediaLoadCallback is not told that a load started.
                updateMediaAnswer(mediaFile, false);
            }
        });
    }

    private boolean hasAdditionalAnswer(@Nullable MediaFile mediaFile) {
        if (mediaFile != null) {
            Answer answer = findQuestionAnswer(mediaFile.getQuestionId());
            if (answer != null) {
                return IssuesUtils.hasMedia(answer);
            }
        }
        return false;
    }

    private void updateMediaAnswer(@Nullable MediaFile mediaFile, boolean notify) {
        if (mediaFile != null) {
            Question question = findQuestion(mediaFile.getQuestionId());
            // Only questions that IssuesUtils treats as media get their answer flagged as loading.
            // The notify check below still fires mediaStartLoad for any non-null file.
            if (question != null && IssuesUtils.isMediaType(question)) {
                Answer answer = findQuestionAnswer(mediaFile);
                answer.setFileLoading(true);
            }
            if (mediaLoadCallback != null && notify) {
                mediaLoadCallback.mediaStartLoad();
            }
        }
    }

    private void actionWithUploadAdditionalPhoto(@NonNull Answer answer, @NonNull MediaFile file) {
        // An edited file replaces the entry with its parent's URL at the same index. If no URL
        // matches, the file is not added at all.
        if (file.getParentEditorUrl() != null) {
            // Replace the edited media in place
            for (MediaFile mediaFile : answer.getMedias()) {
                // Compares the edited file's parent URL with each stored URL. The first match's
                // index from indexOf gets the new file, and break stops after that single
                // replacement.
                if (file.getParentEditorUrl().equals(mediaFile.getUrl())) {
                    answer.getMedias().set(answer.getMedias().indexOf(mediaFile), file);
                    break;
                }
            }
        } else {
            // A file that is not an edit is appended after the existing medias.
            answer.getMedias().add(file);
        }
    }

    @Override
    public void inspectionAnswer(Question question, String answer) {
        // Nothing is stored or uploaded when the question has no answer or the new value is null.
        // Otherwise the whole final answer map is posted, tagged with the changed question's id.
        Answer finalAnswer = findQuestionAnswer(question.getId());
        if (finalAnswer != null) {
            if (answer != null) {
                finalAnswer.setValue(answer);

                retrofitRepository.uploadAnswers(
                        question.getId(),
                        getFinalAnswers(),
                        AnswersUtils.getLogs(issues),
                        null);
            }
        }
    }

    @Override
    public void inspectionComment(Question question, String comment) {
        if (question == null) {
            return;
        }
        // A null comment is stored and uploaded as it is, unlike inspectionAnswer, which ignores a
        // null value.
        Answer answer = findQuestionAnswer(question.getId());
        if (answer != null) {
            answer.setComment(comment);
            retrofitRepository.uploadAnswers(
                    question.getId(),
                    getFinalAnswers(),
                    AnswersUtils.getLogs(issues),
                    null);
        }
    }

    @Override
    public void inspectionCamera(MediaFile mediaFile, int cameraType) {
        if (captureManager != null) {
            // CAMERA is an additional camera photo, and PHOTO and VIDEO are media inspection
            // photos. Any other type is ignored.
            switch (cameraType) {
                case CameraType.CAMERA:
                    // The additional flag makes onComplete add the uploaded file to the answer's
                    // media list instead of overwriting the answer value and URL.
                    mediaFile.setAdditional(true);
                    mediaFile.setPhotoAnswerType(PhotoStepType.CAMERA);
                    captureManager.prepareMediaCaptureRequest(context, mediaFile, cameraType,
                            inspection.getOptions().isGalleryDisabled());
                    break;
                case CameraType.PHOTO:
                case CameraType.VIDEO:
                    mediaFile.setPicInspection(true);
                    mediaFile.setPhotoAnswerType(PhotoStepType.MEDIA);
                    captureManager.prepareMediaCaptureRequest(context, mediaFile, cameraType,
                            inspection.getOptions().isGalleryDisabled());
                    break;
            }
        }
    }

    @Override
    public void inspectionSignature(MediaFile mediaFile, Bitmap signatureBitmap) {
        if (captureManager != null) {
            // The type must be set first because the name below is built from getType; for
            // question id "q7" this gives "signature_q7.png".
            mediaFile.setType("signature");
            String signatureStringImageName = mediaFile.getType()
                    + "_" + mediaFile.getQuestionId() + ".png";
            mediaFile.setName(signatureStringImageName);
            mediaFile.setPhotoAnswerType(PhotoStepType.UPLOAD);
            captureManager.prepareSignatureCaptureRequest(context, mediaFile, signatureBitmap);
        }
    }

    @Override
    public void inspectionScanner(PermissionActionScannerCallback permissionActionScannerCallback) {
        if (permissionActionScannerCallback != null) {
            // Kept so that the later activity and permission results reach the scanner flow.
            this.permissionActionScannerCallback = permissionActionScannerCallback;
            permissionActionScannerCallback.permissionActionScanner();
        }
    }

    //Utils methods
    private Question findQuestion(String questionId) {
        // Returns null when the id is not found or the element found is not a question.
        BaseElement element = IssuesUtils.findElementById(questionId, issues);
        if (IssuesUtils.isQuestion(element)) {
            return (Question) element;
        }
        return null;
    }

    private Answer findQuestionAnswer(String questionId) {
        Question question = findQuestion(questionId);
        // A missing question yields null here, which the callers check before use.
        return question != null ? question.getAnswer() : null;
    }

    private Answer findQuestionAnswer(@NonNull MediaFile mediaFile) {
        return findQuestionAnswer(mediaFile.getQuestionId());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner callback is handed each result first and the capture manager second, each
        // only when set. The host must forward these results for a capture flow to finish.
        if (permissionActionScannerCallback != null) {
            permissionActionScannerCallback.onActivityResult(requestCode, resultCode, data);
        }
        if (captureManager != null) {
            captureManager.onCaptureRequestResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (permissionActionScannerCallback != null) {
            permissionActionScannerCallback.onRequestPhotoPermissionsResult(requestCode, grantResults);
        }

        if (captureManager != null) {
            captureManager.onRequestPhotoPermissionsResult(context, requestCode, grantResults);
        }
    }

    public void setDataManagerCallback(DataManagerCallback dataManagerCallback) {
        this.dataManagerCallback = dataManagerCallback;
    }

    public void setMediaLoadCallback(MediaLoadCallback mediaLoadCallback) {
        this.mediaLoadCallback = mediaLoadCallback;
    }

    public void unsubscribePhotoManager() {
        if (captureManager != null) {
            captureManager.unregisterCaptureManager();
        }

        // Pending uploads are cleared before the upload manager is unregistered.
        if (mediaUploadManager != null) {
            if (mediaUploadManager.hasLoadingFiles()) {
                mediaUploadManager.clearLoadingFiles(context);
            }
            mediaUploadManager.unregisterPhotoUploadManager();
        }
    }

    public HashMap<String, Answer> getFinalAnswers() {
        // Differs from getIntermediateAnswers only in passing true as the second argument.
        return AnswersUtils.getAnswers(inspection.getOptions().countNotAnsweredTurboGraphics(),
                true, issues);
    }

    public HashMap<String, Answer> getIntermediateAnswers() {
        return AnswersUtils.getAnswers(inspection.getOptions().countNotAnsweredTurboGraphics(),
                false, issues);
    }

    public NfcResultCallback getNfcResultCallback() {
        return nfcResultCallback;
    }

    public void setNfcResultCallback(NfcResultCallback nfcResultCallback) {
        this.nfcResultCallback = nfcResultCallback;
    }

    public CurrentNfcStateCallback getCurrentNfcStateCallback() {
        return currentNfcStateCallback;
    }

    public void setCurrentNfcStateCallback(CurrentNfcStateCallback currentNfcStateCallback) {
        this.currentNfcStateCallback = currentNfcStateCallback;
    }

    public WriteNfcTextCallback getWriteNfcTextCallback() {
        return writeNfcTextCallback;
    }

    public void setWriteNfcTextCallback(WriteNfcTextCallback writeNfcTextCallback) {
        this.writeNfcTextCallback = writeNfcTextCallback;
    }

    //Implemented methods File Upload service
    @Override
    public void onComplete(@NonNull MediaFile file) {
        // The local file is deleted and its path cleared before the answer is updated. The path
        // copied into the answer below is therefore read after it was set to null.
        FileUtils.delete(file.getFilePath());
        file.setFilePath(null);

        Answer answer = findQuestionAnswer(file);
        if (answer != null) {
            // An additional file goes into the media list through actionWithUploadAdditionalPhoto.
            // Any other file makes its id the answer value and its URL the answer's media URL.
            if (file.isAdditional()) {
                actionWithUploadAdditionalPhoto(answer, file);
            } else {
                answer.setValue(file.getId());
                answer.setMediaUrl(file.getUrl());
            }
            answer.setFilePath(file.getFilePath());

            retrofitRepository.uploadAnswers(
                    file.getQuestionId(),
                    getFinalAnswers(),
                    AnswersUtils.getLogs(issues),
                    null);
        }
        // mediaLoaded fires even when no answer was found for the file's question.
        if (mediaLoadCallback != null) {
            mediaLoadCallback.mediaLoaded(file);
        }
        Log.e(getClass().getSimpleName(), "onComplete AWS loading: " + file.toString());
    }

    @Override
    public void onFailure() {
        Log.e(getClass().getSimpleName(), "onFailure AWS loading");
    }

    @Override
    public void onStart() {
        Log.e(getClass().getSimpleName(), "onProgress  AWS loading started");
    }

    public boolean hasLoadingFile() {
        // Asks the upload manager whether any file is still uploading.
        return mediaUploadManager.hasLoadingFiles();
    }
}
