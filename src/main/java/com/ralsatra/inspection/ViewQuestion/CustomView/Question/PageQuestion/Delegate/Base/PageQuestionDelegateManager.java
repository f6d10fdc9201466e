/*
 * Walks a user page by page through the elements of a Set. It keeps the current element, looks up
 * the delegate registered under that element's type, binds it into the PageQuestionView, and moves
 * back or forward on side-button actions or after some kinds of answer. addDelegate copies
 * whatever callbacks and options are set at that moment into each delegate, so the setters (with
 * setAnswerCallback first) must run before addDelegate and setContainerView, and show must come
 * last. A delegate registered as "gallery" can take over the page for a media question, and
 * whether it is open is saved to and restored from a Bundle. Lifecycle, activity-result and
 * permission events go to the current delegate, while NFC and media events go to every registered
 * delegate.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.GalleryView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateLevelUpButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateRequiredErrorCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ApproveActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.BlockActionButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.WriteNfcTextCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.PermissionActionScannerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionView;
import com.ralsatra.inspection.ViewQuestion.Data.CurrentQuestionCallback;
import com.ralsatra.inspection.ViewQuestion.Data.MediaLoadCallback;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.Set;
import com.ralsatra.inspection.ViewQuestion.View.CloseInspectionFromTGCallback;

import java.util.HashMap;
import java.util.List;

public class PageQuestionDelegateManager implements SideButtonListener {

    /**
     * Bundle keys for the gallery's open flag and for the element that was on screen while the
     * gallery was open.
     */
    private static final String
            BUNDLE_OPEN_GALLERY_KEY = "open_gallery_key",
            BUNDLE_CURRENT_QUESTION_KEY = "current_question_key";
    private FragmentManager fragmentManager;
    private InspectionOptions inspectionOptions;
    private InspectionActionCallback mInspectionActionCallback;
    private PageQuestionActionCallback mPageQuestionActionCallback;
    private WriteNfcTextCallback writeNfcTextCallback;
    private CurrentQuestionCallback currentQuestionCallback;
    private ApproveActionCallback mApproveActionCallback;
    private BlockActionButtonCallback blockActionButtonCallback;
    private CloseInspectionFromTGCallback mCloseInspectionFromTGCallback;
    private UpdateRequiredErrorCallback mUpdateRequiredErrorCallback;
    private UpdateLevelUpButtonCallback mUpdateLevelUpButtonCallback;
    private InspectionAnswerCallback mInspectionAnswerCallback;
    private MediaLoadCallback mMediaLoadCallback;
    /**
     * Root set; show picks its first not-set element when no element has been chosen yet.
     */
    private Set issues;
    /**
     * Top-level elements of the root set; every IssuesUtils lookup and navigation call searches
     * this list.
     */
    private List<BaseElement> elements;
    /**
     * Element currently on screen; it stays null until show or restorePage, and updatePage
     * dereferences it.
     */
    private BaseElement element;
    /**
     * Delegates keyed by getTypeKey, matched against element.getType(); a second delegate with the
     * same key replaces the first.
     */
    private HashMap<String, BaseDelegate<BaseElement>> mDelegateMap;
    private PageQuestionView mPageQuestionView;
    /**
     * Becomes null when no delegate is registered for the current element's type.
     */
    private BaseDelegate<BaseElement> currentDelegate;
    private Context context;
    private GalleryView mGalleryView;
    /**
     * Set by attachGallery and cleared by homePress; while it is true, answers do not auto-advance
     * the page.
     */
    private boolean isOpenGallery;
    /**
     * Listener taken from the delegate bound last; moveSide forwards each non-"finish" action to
     * it after re-rendering.
     */
    private SideButtonListener mSideButtonListener;
    /**
     * numberOfPages is counted once in the constructor; currentPage is recounted from zero on
     * every bind.
     */
    private int numberOfPages, currentPage;
    /**
     * Flag shared across the recursive countCurrentPage calls so that outer loops stop once an
     * inner set has found the element.
     */
    private boolean isFound;

    public PageQuestionDelegateManager(Context context, Set issues) {
        this.context = context;
        this.issues = issues;
        this.elements = issues.getElements();
        mDelegateMap = new HashMap<>();
        // Counted only once, so elements added to the set later do not change the progress total.
        countNumberOfPages(elements);
    }

    /**
     * "left" steps back and "done", "skip" or "right" step forward, except on the last not-set
     * element, where the element stays and is simply re-rendered. Any other action except "finish"
     * also re-renders the same element, and "finish" changes nothing.
     */
    @Override
    public void moveSide(String action) {
        switch (action) {
            case "left":
                element = IssuesUtils.getPrevOf(element, elements);
                if (currentDelegate != null) currentDelegate.unbindView();
                break;
            case "done":
            case "skip":
            case "right":
                if (!IssuesUtils.isLastNotSetElement(element, elements)) {
                    element = IssuesUtils.getNextOf(element, elements);
                    if (currentDelegate != null) currentDelegate.unbindView();
                }
                break;
        }
        // The delegate is unbound only when the element actually changes; updatePage then binds
        // the delegate for the new element.
        if (!action.equals("finish")) {
            updatePage();
            if (mSideButtonListener != null) mSideButtonListener.moveSide(action);
        }
    }

    /**
     * Each delegate receives the values of the manager's fields at this call, so a callback set
     * afterwards never reaches delegates already added. Returns this so registrations can be
     * chained.
     */
    public PageQuestionDelegateManager addDelegate(BaseDelegate<BaseElement> delegate) {
        delegate.setFragmentManager(fragmentManager);
        delegate.setInspectionOption(inspectionOptions);
        delegate.setAnswerCallback(mInspectionAnswerCallback);
        delegate.setInspectionActionCallback(mInspectionActionCallback);
        delegate.setPageQuestionActionCallback(mPageQuestionActionCallback);
        delegate.setCloseInspectionFromTGCallback(mCloseInspectionFromTGCallback);
        delegate.setMediaLoadCallback(mMediaLoadCallback);
        delegate.setUpdateRequiredErrorCallback(mUpdateRequiredErrorCallback);
        delegate.setUpdateLevelUpButtonCallback(mUpdateLevelUpButtonCallback);
        delegate.setWriteNfcTextCallback(writeNfcTextCallback);
        delegate.setApproveActionCallback(mApproveActionCallback);
        delegate.setBlockActionButtonCallback(blockActionButtonCallback);
        // This media handler acts only while a picture question is on screen; it resolves the
        // inner question by id in elements and opens the gallery for it.
        delegate.setMediaActionCallback((question, color) -> {
            if (IssuesUtils.isPictureQuestion(element)) {
                attachGallery((Question) IssuesUtils.findElementById(question.getId(), elements));
                mGalleryView.setCurrentDialogColor(color);
            }
        });
        mDelegateMap.put(delegate.getTypeKey(), delegate);
        return this;
    }

    /**
     * Keeps an element already chosen through restorePage; otherwise it starts at the first
     * not-set element of the root set.
     */
    public void show() {
        if (element == null) {
            element = IssuesUtils.getFirstNotSetInSetByIndex(issues);
        }
        updatePage();
    }

    private void updatePage() {
        if (currentQuestionCallback != null) {
            currentQuestionCallback.currentQuestion(element);
        }
        // If the type has no delegate, bindViewAndData returns at once and the view keeps its old
        // content, but currentDelegate is now null.
        currentDelegate = mDelegateMap.get(element.getType());
        bindViewAndData(currentDelegate);
        // hide full screen image
        if (mInspectionActionCallback != null && !IssuesUtils.isPictureQuestion(element)) {
            mInspectionActionCallback.fullscreenAction(false);
        }
    }

    public void restorePage(BaseElement element) {
        this.element = element;
        updatePage();
    }

    /**
     * Steps must stay in this order: the page is counted before fillProgress uses it, and
     * resetCurrentPage runs last so the next count starts from zero with isFound false.
     */
    private void bindViewAndData(BaseDelegate<BaseElement> delegate) {
        if (delegate == null) return;
        countCurrentPage(elements, this.element);
        // The first and last flags are there so the view can adjust its back and forward buttons.
        mPageQuestionView.setCurrentValue(element, IssuesUtils.isFirstNotSetElement(element, elements), IssuesUtils.isLastNotSetElement(element, elements));
        mPageQuestionView.updateTitleView(IssuesUtils.getElementPath(element, elements), IssuesUtils.getElementPositionInSet(element, elements), IssuesUtils.countSetElementsByEntry(element, elements));
        mPageQuestionView.showPrevAnswerView();
        mPageQuestionView.scrollPageToTop();
        mPageQuestionView.fillProgress(currentPage, numberOfPages);
        mPageQuestionView.addDelegate(delegate);
        mPageQuestionView.showMainButton();
        // remember the last shown element
        if (!delegate.getTypeKey().equals("gallery")) {
            IssuesUtils.saveLastElementId(context, inspectionOptions.getInspectionId(), element.getId());
        }
        delegate.bindView(element);
        // Replaced on every bind so that moveSide always forwards to the listener of the delegate
        // on screen.
        mSideButtonListener = delegate.getSideButtonListener();
        resetCurrentPage();
    }

    /**
     * Recurses into nested sets and counts "question", "instuction" and non-inner
     * "picture_question" elements; other types are not pages. It adds to the field, so running it
     * twice would double the total.
     */
    private void countNumberOfPages(List<BaseElement> elements) {
        for (BaseElement e : elements) {
            switch (e.getType()) {
                case "set":
                    countNumberOfPages(((Set) e).getElements());
                    break;
                case "question":
                case "instuction":
                    numberOfPages++;
                    break;
                case "picture_question":
                    if (!((PicQuestion) e).isInner()) numberOfPages++;
                    break;
            }
        }
    }

    /**
     * Counts pages up to and including the current element, so the count is 1-based. Example: for
     * [q1, set{q2, inner picture, q3}] with q3 current, q1 gives 1, q2 gives 2, the inner picture
     * adds nothing and q3 gives 3; isFound then breaks both the inner loop and the outer one.
     * fillProgress gets (3, 3).
     */
    private void countCurrentPage(List<BaseElement> elements, BaseElement currentElement) {
        for (BaseElement e : elements) {
            switch (e.getType()) {
                case "set":
                    countCurrentPage(((Set) e).getElements(), currentElement);
                    break;
                case "question":
                case "instuction":
                    currentPage++;
                    break;
                case "picture_question":
                    if (!((PicQuestion) e).isInner()) currentPage++;
                    break;
            }

            // This check runs after the element has been counted, so the current page includes
            // itself. If the id never matches, currentPage ends equal to the full total.
            if (e.getId().equals(currentElement.getId())) {
                isFound = true;
            }
            if (isFound) break;
        }
    }

    private void resetCurrentPage() {
        isFound = false;
        currentPage = 0;
    }

    public void setContainerView(PageQuestionView pageQuestionView) {
        mPageQuestionView = pageQuestionView;
        // Routes the view's side buttons through moveSide, so navigation updates the element
        // before the delegate's listener hears about it.
        mPageQuestionView.setSideButtonListener(this);
        // Hands over the wrapped callback as it is now, so setAnswerCallback must already have
        // run.
        mPageQuestionView.setAnswerCallback(mInspectionAnswerCallback);
        mPageQuestionView.setInspectionActionCallback(mInspectionActionCallback);
        // Unlike the delegate handler, this opens the gallery for the given question whatever the
        // current element is.
        mPageQuestionView.setMediaActionCallback((question, color) -> {
            attachGallery(question);
            mGalleryView.setCurrentDialogColor(color);
        });
    }

    /**
     * Wraps the outer callback so that each answer event also refreshes the page buttons; these
     * refreshes need the container view to be set already.
     */
    public void setAnswerCallback(InspectionAnswerCallback callback) {
        mInspectionAnswerCallback = new InspectionAnswerCallback() {
            @Override
            public void inspectionAnswer(Question question, String value) {
                callback.inspectionAnswer(question, value);
                // Auto-advance needs a closed gallery, a non-empty value, and a question that is
                // either positively approved or not a photo-approval question.
                if (!isOpenGallery && (IssuesUtils.isPositiveApproved(question) || !ActionUtils.isApprovePhoto(question))  && value != null && !value.isEmpty()) {
                    autoMoveOnNextElement(question, value);
                }
                mPageQuestionView.showMainButton();
                mPageQuestionView.updateRemoveButton();
            }

            @Override
            public void inspectionComment(Question question, String comment) {
                // The comment is stored on the answer before forwarding, so the outer callback
                // sees the updated answer; a question without an answer is only forwarded.
                if (question != null && question.getAnswer() != null) {
                    question.getAnswer().setComment(comment);
                }
                callback.inspectionComment(question, comment);
                mPageQuestionView.updateRemoveButton();
            }

            @Override
            public void inspectionCamera(MediaFile mediaFile, int cameraType) {
                callback.inspectionCamera(mediaFile, cameraType);
                mPageQuestionView.updateRemoveButton();
            }

            @Override
            public void inspectionSignature(MediaFile mediaFile, Bitmap bitmap) {
                // A null bitmap is not forwarded; the right button is hidden instead.
                if (bitmap != null) {
                    callback.inspectionSignature(mediaFile, bitmap);
                } else {
                    mPageQuestionView.showRightButton(false);
                }
                mPageQuestionView.updateRemoveButton();
            }

            @Override
            public void inspectionScanner(PermissionActionScannerCallback permissionActionScannerCallback) {
                callback.inspectionScanner(permissionActionScannerCallback);
                mPageQuestionView.updateRemoveButton();
            }
        };
    }

    /**
     * Picture-question pages never auto-advance. On the last not-set element the right button
     * shows only for a non-blank value, so "  " hides it.
     */
    private void autoMoveOnNextElement(Question question, String value) {
        if (!IssuesUtils.isPictureQuestion(element)) {
            if (IssuesUtils.isLastNotSetElement(question, elements)) {
                mPageQuestionView.showRightButton(value != null && !value.trim().isEmpty());
            } else {
                switch (question.getAnswerType()) {
                    case "boolean":
                    case "select":
                    case "nfc":
                        // "boolean" and "select" advance at once; "nfc" advances only after
                        // IssuesUtils.isAnswered confirms it and otherwise falls back to the right
                        // button, like every other answer type.
                        if (!question.getAnswerType().equals("nfc") || IssuesUtils.isAnswered(question)) {
                            // The old delegate is unbound before the element changes, matching how
                            // moveSide steps forward.
                            if (currentDelegate != null) currentDelegate.unbindView();
                            element = IssuesUtils.getNextOf(element, elements);
                            updatePage();
                        } else {
                            mPageQuestionView.showRightButton(value != null && !value.trim().isEmpty());
                        }
                        break;
                    default:
                        mPageQuestionView.showRightButton(value != null && !value.trim().isEmpty());
                        break;
                }
            }
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setInspectionActionCallback(InspectionActionCallback callback) {
        mInspectionActionCallback = callback;
    }

    public void setPageQuestionActionCallback(PageQuestionActionCallback callback) {
        mPageQuestionActionCallback = callback;
    }

    public void setMediaLoadCallback(MediaLoadCallback callback) {
        mMediaLoadCallback = callback;
    }

    public void setSaveInstance(Bundle outState) {
        if (mPageQuestionView != null) mPageQuestionView.setSaveInstance(outState);
        // Gallery state is written only after a gallery view has been attached once; the element
        // goes in only while the gallery is open.
        if (mGalleryView != null) {
            outState.putBoolean(BUNDLE_OPEN_GALLERY_KEY, isOpenGallery);
            if (isOpenGallery) outState.putParcelable(BUNDLE_CURRENT_QUESTION_KEY, element);
        }
        // Every delegate, not only the current one, writes into the same bundle.
        for (BaseDelegate delegate : mDelegateMap.values()) {
            if (delegate != null) delegate.onSaveInstance(outState);
        }
    }

    /**
     * Expects element to be set already, because its type decides how the gallery is reopened.
     */
    public void setRestoreInstance(Bundle savedInstance) {
        if (mPageQuestionView != null) mPageQuestionView.setRestoreInstance(savedInstance);
        if (savedInstance.getBoolean(BUNDLE_OPEN_GALLERY_KEY)) {
            if (IssuesUtils.isPictureQuestion(element)) {
                // For a picture question, reopens the gallery for the inner question whose id
                // matches the stored "current_tg_question_id_key" value.
                for (Question question : ((PicQuestion) element).getQuestions().values()) {
                    if (question.getId().equals(IssuesUtils.loadStringValue(context, "current_tg_question_id_key"))) {
                        attachGallery(question);
                    }
                }
            } else {
                attachGallery(savedInstance.getParcelable(BUNDLE_CURRENT_QUESTION_KEY));
            }
            // Clears the flag so that restoring again from the same bundle does not reopen the
            // gallery.
            savedInstance.putBoolean(BUNDLE_OPEN_GALLERY_KEY, false);
        } else {
            // Delegates restore their own state only when the gallery was not reopened.
            for (BaseDelegate delegate : mDelegateMap.values()) {
                if (delegate != null) delegate.onRestoreInstance(savedInstance);
            }
        }
    }

    public void mediaLoaded(MediaFile mediaFile) {
        // A null media file hides the right button and is not passed to the delegates.
        mPageQuestionView.showRightButton(mediaFile != null);
        if (mediaFile != null) {
            for (BaseDelegate delegate : mDelegateMap.values()) {
                if (delegate != null) delegate.mediaLoaded(mediaFile);
            }
        }
        if (IssuesUtils.isQuestion(element)) {
            Question question = (Question) element;
            // For a negatively approved question, calls blockActionButton(false) and has the
            // current delegate send its answer; currentDelegate must not be null here.
            if (IssuesUtils.isNegativesApproved(question)) {
                mPageQuestionView.blockActionButton(false);
                currentDelegate.sendAnswer();
            }
            mPageQuestionView.updateRemoveButton();
        }
    }

    /**
     * Shows the right button at once and tells every delegate that loading has begun.
     */
    public void mediaStartLoad() {
        mPageQuestionView.showRightButton(true);
        for (BaseDelegate delegate : mDelegateMap.values()) {
            if (delegate != null) delegate.mediaStartLoad();
        }
        if (IssuesUtils.isQuestion(element)) {
            Question question = (Question) element;
            // && binds tighter than ||: the condition holds when the question is negatively
            // approved and a photo-approval question, or when it is a media question whose file is
            // still loading.
            if (IssuesUtils.isNegativesApproved(question) && ActionUtils.isApprovePhoto(question) || IssuesUtils.isMediaType(question) && question.getAnswer().isFileLoading()) {
                mPageQuestionView.blockActionButton(false);
            }
        }
    }

    /**
     * The media file is added to the question's answer before the gallery opens, so the gallery
     * shows it. For a picture question the inner question is found by the file's question id; for
     * other element types nothing happens.
     */
    public void openGallery(MediaFile mediaFile) {
        Question question = null;
        if (IssuesUtils.isQuestion(element)) {
            question = (Question) element;
        } else if (IssuesUtils.isPictureQuestion(element)) {
            question = (Question) IssuesUtils.findElementById(mediaFile.getQuestionId(), elements);
        }
        if (question != null) {
            question.getAnswer().getMedias().add(mediaFile);
            attachGallery(question);
            mGalleryView.setCurrentDialogColor(mediaFile.getColorTGDialog());
        }
    }

    /**
     * isOpenGallery is set and the current delegate is unbound even when no "gallery" delegate
     * exists, which leaves the page unbound. currentDelegate must not be null.
     */
    private void attachGallery(BaseElement e) {
        if (e == null) return;
        isOpenGallery = true;
        currentDelegate.unbindView();
        // The delegate registered as "gallery" must be a GalleryView, or the cast fails.
        if ((mGalleryView = (GalleryView) mDelegateMap.get("gallery")) != null) {
            mPageQuestionView.changePageQuestionByOpenGallery();
            // A picture question may be showing fullscreen; leaving fullscreen lets the gallery
            // appear in the page.
            if (IssuesUtils.isPictureQuestion(element)) {
                if (mInspectionActionCallback != null) mInspectionActionCallback.fullscreenAction(false);
            }
            mPageQuestionView.addGallery(mGalleryView);
            mGalleryView.bindView(e);
        }
    }

    public void menuItemPress(String actionKey) {
        // Ignored until a gallery has been attached once.
        if (mGalleryView != null) mGalleryView.menuItemPress(actionKey);
    }

    /**
     * Restores the page title for the current element only while the gallery is still attached and
     * its last pressed menu item was "select" or "cancel".
     */
    private void updateTitleView() {
        if (mGalleryView != null && mGalleryView.getParent() != null) {
            String pressItem = mGalleryView.getPressedMenuItem();
            if (pressItem.equals("select") || pressItem.equals("cancel")) {
                mPageQuestionView.updateTitleView(IssuesUtils.getElementPath(element, elements), IssuesUtils.getElementPositionInSet(element, elements), IssuesUtils.countSetElementsByEntry(element, elements));
            }
        }
    }

    public HomePressModel homePress() {
        // The flag is cleared before the title update, so answers can auto-advance again whatever
        // the view then decides.
        isOpenGallery = false;
        updateTitleView();
        // mGalleryView may still be null when no gallery was ever opened; the view decides how
        // home behaves.
        return mPageQuestionView.homePress(mGalleryView);
    }

    public void setInspectionOption(InspectionOptions options) {
        inspectionOptions = options;
    }

    public void setCloseInspectionFromTGCallback(CloseInspectionFromTGCallback callback) {
        mCloseInspectionFromTGCallback = callback;
    }

    public void setUpdateRequiredErrorCallback(UpdateRequiredErrorCallback callback) {
        mUpdateRequiredErrorCallback = callback;
    }

    public void setUpdateLevelUpButtonCallback(UpdateLevelUpButtonCallback callback) {
        mUpdateLevelUpButtonCallback = callback;
    }

    /**
     * Sent to every registered delegate, not just the current one.
     */
    public void onNfcResult(NfcDataValue dataValue) {
        for (BaseDelegate delegate : mDelegateMap.values()) {
            if (delegate != null) delegate.onNfcResult(dataValue);
        }
    }

    public void onNfcError(NfcDataValue dataValue) {
        for (BaseDelegate delegate : mDelegateMap.values()) {
            if (delegate != null) delegate.onNfcError(dataValue);
        }
    }

    public void setCurrentQuestionCallback(CurrentQuestionCallback currentQuestionCallback) {
        this.currentQuestionCallback = currentQuestionCallback;
    }

    public void setWriteNfcTextCallback(WriteNfcTextCallback callback) {
        writeNfcTextCallback = callback;
    }

    public void setBlockActionButtonCallback(BlockActionButtonCallback callback) {
        blockActionButtonCallback = callback;
    }

    public void onStart() {
        if (currentDelegate != null) currentDelegate.onStart();
    }

    public void onResume() {
        // The gallery resumes before the current delegate.
        if (mGalleryView != null) mGalleryView.onResume();
        if (currentDelegate != null) currentDelegate.onResume();
    }

    public void onPause() {
        if (currentDelegate != null) currentDelegate.onPause();
    }

    public void onStop() {
        if (currentDelegate != null) currentDelegate.onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentDelegate != null) currentDelegate.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (currentDelegate != null) currentDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        if (currentDelegate != null) currentDelegate.onBackPressed();
    }

    public void setApproveActionCallback(ApproveActionCallback callback) {
        this.mApproveActionCallback = callback;
    }
}
