/*
 * Hosts a page of questions given as a Set. initView captures the inner PageQuestionView and
 * stores the action callback that view reports. bindView builds a PageQuestionDelegateManager
 * wired with this view's callbacks, using the PageQuestionView as container and as the level-up,
 * required-error, block-button and approve-action callback. It then registers question,
 * instruction, picture and gallery delegates and shows them. Lifecycle, media, NFC, menu, back,
 * permission and activity-result events go to the base class first and then to the manager;
 * activity and permission results also reach the PageQuestionView.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.PageQuestionDelegateManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.GalleryView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction.InstructionQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.PictureQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.QuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionView;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Set;

public class InspectionPageView extends BaseDelegate<Set> {

    /**
     * Null until the PageQuestionView reports a callback through the listener set in initView.
     */
    private PageQuestionActionCallback pageQuestionActionCallback;
    /**
     * Created anew on each bind and null before the first one, which is why most forwarders check
     * it.
     */
    private PageQuestionDelegateManager manager;
    private PageQuestionView pageQuestionView;

    public InspectionPageView(Context context) {
        super(context);
    }

    public InspectionPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InspectionPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No custom attributes are read.
     */
    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public int layoutId() {
        return R.layout.view_inspection_page;
    }

    @Override
    public void initView(Context context, View view) {
        // R.id.question_view in view_inspection_page must be a PageQuestionView, or this
        // assignment throws ClassCastException.
        pageQuestionView = view.findViewById(R.id.question_view);
        // Only stores the callback, so a manager created before it is reported keeps the older
        // value.
        pageQuestionView.setSendPageQuestionDataCallback(pageQuestionActionCallback -> {
            this.pageQuestionActionCallback = pageQuestionActionCallback;
        });
    }

    @Override
    public void bindView(Set set) {
        // Each bind replaces the previous manager, which this view then no longer references.
        manager = new PageQuestionDelegateManager(getContext(), set);
        manager.setFragmentManager(getFragmentManager());
        // These callbacks come from the base class and are handed over as they stand at bind time.
        manager.setInspectionOption(getInspectionOption());
        manager.setAnswerCallback(getAnswerCallback());
        manager.setMediaLoadCallback(getMediaLoadCallback());
        manager.setPageQuestionActionCallback(pageQuestionActionCallback);
        manager.setInspectionActionCallback(getInspectionActionCallback());
        manager.setCurrentQuestionCallback(getCurrentQuestionCallback());
        manager.setCloseInspectionFromTGCallback(getCloseInspectionFromTGCallback());
        // The PageQuestionView fills four callback roles and is the container, so delegate
        // requests such as blocking the button or opening the camera reach the on-screen page.
        manager.setUpdateLevelUpButtonCallback(pageQuestionView);
        manager.setUpdateRequiredErrorCallback(pageQuestionView);
        manager.setWriteNfcTextCallback(getWriteNfcTextCallback());
        manager.setBlockActionButtonCallback(pageQuestionView);
        manager.setApproveActionCallback(pageQuestionView);
        manager.setContainerView(pageQuestionView);
        // Each bind creates fresh instances of all four delegate kinds.
        manager.addDelegate(new QuestionView(getContext()))
                .addDelegate(new InstructionQuestionView(getContext()))
                .addDelegate(new PictureQuestionView(getContext()))
                .addDelegate(new GalleryView(getContext()));
        manager.show();
    }

    @Override
    public void onSaveInstance(Bundle outState) {
        // Base handling runs first; the manager is skipped before the first bind.
        super.onSaveInstance(outState);
        if (manager != null) {
            manager.setSaveInstance(outState);
        }
    }

    @Override
    public void onRestoreInstance(Bundle bundle) {
        super.onRestoreInstance(bundle);
        if (manager != null) {
            manager.setRestoreInstance(bundle);
        }
    }

    @Override
    public void mediaStartLoad() {
        super.mediaStartLoad();
        if (manager != null) {
            manager.mediaStartLoad();
        }
    }

    @Override
    public void mediaLoaded(MediaFile mediaFile) {
        super.mediaLoaded(mediaFile);
        if (manager != null) {
            manager.mediaLoaded(mediaFile);
        }
    }

    @Override
    public void openGallery(MediaFile mediaFile) {
        super.openGallery(mediaFile);
        if (manager != null) {
            manager.openGallery(mediaFile);
        }
    }

    @Override
    public void onNfcResult(NfcDataValue nfcDataValue) {
        super.onNfcResult(nfcDataValue);
        // Null NFC data is dropped after the base handler has seen it.
        if (nfcDataValue != null) {
            manager.onNfcResult(nfcDataValue);
        }
    }

    @Override
    public void onNfcError(NfcDataValue nfcDataValue) {
        super.onNfcError(nfcDataValue);
        if (nfcDataValue != null) {
            manager.onNfcError(nfcDataValue);
        }
    }

    @Override
    public void menuItemPress(String state) {
        super.menuItemPress(state);
        if (manager != null) {
            manager.menuItemPress(state);
        }
    }

    @Override
    public HomePressModel homePress() {
        // Before the first bind, the base class decides the home-press result.
        return manager != null ? manager.homePress() : super.homePress();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (manager != null) {
            manager.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (manager != null) {
            manager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (manager != null) {
            manager.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (manager != null) {
            manager.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (manager != null) {
            manager.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PageQuestionView sees the result before the manager does.
        if (pageQuestionView != null) {
            pageQuestionView.onActivityResult(requestCode, resultCode, data);
        }
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pageQuestionView != null) {
            pageQuestionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void restoreInspection(BaseElement baseElement) {
        // Restoration goes straight to the manager without calling the base class.
        manager.restorePage(baseElement);
    }

    @Override
    public String getTypeKey() {
        return "page";
    }
}
