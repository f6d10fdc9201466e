/*
 * Picks the delegate registered for a view style, wires it to the data and view managers, binds an
 * inspection Set to it and places it in the container, then fans media, NFC, orientation,
 * navigation, menu and lifecycle events out to every registered delegate. Delegates live in a map
 * keyed by their type key, so a later delegate with the same key replaces the earlier one.
 * setViewManager must run before addDelegate, which reads its options, and setDataManager before
 * show. The fragment manager and action callback are copied into each delegate when it is added.
 * The current question id is the state shared between the question callback and NFC delivery.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.NfcChoiceView;
import com.ralsatra.inspection.ViewQuestion.Data.AnswerDataManager;
import com.ralsatra.inspection.ViewQuestion.Data.CurrentNfcStateCallback;
import com.ralsatra.inspection.ViewQuestion.Data.MediaLoadCallback;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.Set;
import com.ralsatra.inspection.ViewQuestion.View.MenuItemPressCallback;
import com.ralsatra.inspection.ViewQuestion.View.OrientationChangeListener;
import com.ralsatra.inspection.ViewQuestion.View.ParentViewManager;
import com.ralsatra.nfc_scanner.NfcUtils.NfcResultCallback;

import java.util.HashMap;
import java.util.List;

public class InspectionViewDelegateManager implements LifecycleCallback {

    /**
     * Null until a delegate reports a non-null current element; while it is null, NFC results and
     * errors are not delivered to any delegate.
     */
    @Nullable
    private String currentQuestionId;
    /**
     * show looks delegates up by view style, so a delegate's type key has to equal an
     * InspectionViewStyle value for it ever to be displayed.
     */
    private HashMap<String, BaseDelegate<Set>> delegates;
    private AnswerDataManager answerDataManager;
    private InspectionContainerView inspectionContainerView;
    private FragmentManager fragmentManager;
    private ParentViewManager parentViewManager;
    private InspectionActionCallback inspectionActionCallback;

    public InspectionViewDelegateManager() {
        delegates = new HashMap<>();
    }

    /**
     * Copies the fragment manager, inspection options and action callback into the delegate at
     * registration; setting them on this manager later does not reach delegates already added.
     * Returns this so registrations can be chained.
     */
    public InspectionViewDelegateManager addDelegate(BaseDelegate<Set> baseDelegate) {
        baseDelegate.setFragmentManager(fragmentManager);
        baseDelegate.setInspectionOption(parentViewManager.getOptions());
        baseDelegate.setInspectionActionCallback(inspectionActionCallback);
        delegates.put(baseDelegate.getTypeKey(), baseDelegate);
        return this;
    }

    /**
     * Removal goes by type key, so it drops whatever delegate is registered under that key, not
     * necessarily this instance.
     */
    public void removeDelegate(BaseDelegate<List<BaseElement>> inspectionViewDelegate) {
        if (hasDelegateForViewStyle(inspectionViewDelegate.getTypeKey())) {
            delegates.remove(inspectionViewDelegate.getTypeKey());
        }
    }

    /**
     * An unknown style does nothing: no delegate is bound and the container keeps what it showed
     * before.
     */
    public void show(Set set, @InspectionViewStyle String viewStyle) {
        if (hasDelegateForViewStyle(viewStyle)) {
            BaseDelegate<Set> set1 = getDelegateForStyle(viewStyle);
            // Callbacks are set on every show, before bindView, so the delegate has them while
            // binding the Set.
            set1.setAnswerCallback(answerDataManager);
            set1.setWriteNfcTextCallback(answerDataManager.getWriteNfcTextCallback());
            set1.setCloseInspectionFromTGCallback(parentViewManager.getCloseInspectionFromTGCallback());
            set1.setCurrentQuestionCallback(this::handleCurrentQuestionCallback);
            set1.bindView(set);
            inspectionContainerView.addDelegate(set1);

            // Restoring runs only after the delegate is bound and attached, so it works on a
            // populated view.
            if (parentViewManager.getRestoreElement() != null) {
                set1.restoreInspection(parentViewManager.getRestoreElement());
            }
        }
    }

    /**
     * A null element is ignored and the previous question id is kept.
     */
    private void handleCurrentQuestionCallback(@Nullable BaseElement baseElement) {
        if (baseElement == null) {
            return;
        }
        // The id is recorded even when no NFC state callback is set, because NFC result delivery
        // depends on it on its own.
        currentQuestionId = baseElement.getId();
        CurrentNfcStateCallback currentNfcStateCallback = answerDataManager.getCurrentNfcStateCallback();
        if (currentNfcStateCallback != null) {
            // Example: type "question" with answer type "nfc" sends
            // NfcChoiceView.getTypeNFC(question); "question" with answer type "text" sends
            // nothing; "picture_question" always sends "read"; any other type sends nothing.
            switch (baseElement.getType()) {
                case "question":
                    // The cast relies on elements typed "question" being Question instances.
                    Question question = (Question) baseElement;
                    if (question.getAnswerType().equals("nfc")) {
                        currentNfcStateCallback.currentNfcState(NfcChoiceView.getTypeNFC(question));
                    }
                    break;
                case "picture_question":
                    currentNfcStateCallback.currentNfcState("read");
                    break;
            }
        }
    }


    private boolean hasDelegateForViewStyle(String viewStyle) {
        return delegates.containsKey(viewStyle);
    }

    private BaseDelegate<Set> getDelegateForStyle(String viewStyle) {
        return delegates.get(viewStyle);
    }

    public void setContainer(InspectionContainerView inspectionContainerView) {
        this.inspectionContainerView = inspectionContainerView;
    }

    /**
     * Both callbacks read the delegates map when an event arrives, so delegates registered after
     * this call still receive media and NFC events.
     */
    public void setDataManager(AnswerDataManager answerDataManager) {
        this.answerDataManager = answerDataManager;
        answerDataManager.setMediaLoadCallback(new MediaLoadCallback() {
            @Override
            public void mediaLoad(int percent, int loadCount) {
                // The container may not be set yet when loading progress is reported.
                if (inspectionContainerView != null) {
                    inspectionContainerView.updatePhotoLoaderView(percent, loadCount);
                }
            }

            @Override
            public void mediaStartLoad() {
                // Media start, loaded and gallery events reach every registered delegate, not only
                // the one on screen.
                for (BaseDelegate baseDelegate : delegates.values()) {

                    if (baseDelegate != null) {
                        baseDelegate.mediaStartLoad();
                    }
                }
            }

            @Override
            public void mediaLoaded(MediaFile mediaFile) {
                for (BaseDelegate baseDelegate : delegates.values()) {

                    if (baseDelegate != null) {
                        baseDelegate.mediaLoaded(mediaFile);
                    }
                }
            }

            @Override
            public void openGallery(MediaFile mediaFile) {
                for (BaseDelegate baseDelegate : delegates.values()) {

                    if (baseDelegate != null) {
                        baseDelegate.openGallery(mediaFile);
                    }
                }
            }
        });
        answerDataManager.setNfcResultCallback(new NfcResultCallback() {
            @Override
            public void onResult(String s) {
                for (BaseDelegate baseDelegate : delegates.values()) {

                    // Each delegate receives a new NfcDataValue that pairs the current question id
                    // with the raw string.
                    if (baseDelegate != null && currentQuestionId != null) {
                        baseDelegate.onNfcResult(new NfcDataValue(currentQuestionId, s));
                    }
                }
            }

            @Override
            public void onError(String s) {
                for (BaseDelegate baseDelegate : delegates.values()) {
                    if (baseDelegate != null && currentQuestionId != null) {
                        baseDelegate.onNfcError(new NfcDataValue(currentQuestionId, s));
                    }
                }
            }
        });
    }

    /**
     * Every callback registered here broadcasts to all delegates in the map; none is limited to
     * the displayed delegate.
     */
    public void setViewManager(ParentViewManager parentViewManager) {
        this.parentViewManager = parentViewManager;
        parentViewManager.setOrientationChangeListener(new OrientationChangeListener() {
            @Override
            public void onSaveInstance(@NonNull Bundle outState) {
                for (BaseDelegate baseDelegate : delegates.values()) {

                    if (baseDelegate != null) {
                        baseDelegate.onSaveInstance(outState);
                    }
                }
            }

            @Override
            public void onRestoreInstance(@NonNull Bundle savedInstanceState) {
                for (BaseDelegate baseDelegate : delegates.values()) {

                    if (baseDelegate != null) {
                        baseDelegate.onRestoreInstance(savedInstanceState);
                    }
                }
            }
        });
        // Opening a target element asks every delegate to restore to it, which is the same restore
        // path show uses for the saved restore element.
        this.parentViewManager.setOpenTargetElementCallback(element -> {
            for (BaseDelegate<Set> baseDelegate : delegates.values()) {
                if (baseDelegate != null) {
                    baseDelegate.restoreInspection(element);
                }
            }
        });
        // The back press callback returns nothing, so no delegate can consume the press and each
        // one is told about it.
        this.parentViewManager.setBackPressCallback(() -> {
            for (BaseDelegate<Set> baseDelegate : delegates.values()) {
                if (baseDelegate != null) {
                    baseDelegate.onBackPressed();
                }
            }
        });
        this.parentViewManager.setMenuItemPressCallback(new MenuItemPressCallback() {
            @Override
            public void menuItemPress(String s) {
                for (BaseDelegate baseDelegate : delegates.values()) {

                    if (baseDelegate != null) {
                        baseDelegate.menuItemPress(s);
                    }
                }
            }


            // The first delegate whose press type is not 0 decides the result. Otherwise type 0 is
            // returned with the title of the last delegate visited, or "title" if there are none.
            // Example: if A returns (0, "Page 2") and B returns (1, x), B's model is returned; if
            // both return 0, the title comes from whichever is visited last. HashMap order is
            // unspecified, so "first" and "last" follow map order.
            @Override
            public HomePressModel homePress() {
                String titlePage = "title";
                for (BaseDelegate baseDelegate : delegates.values()) {
                    if (baseDelegate != null) {
                        HomePressModel pressModel = baseDelegate.homePress();
                        if (pressModel.getPressType() != 0) {
                            return pressModel;
                        }
                        else {
                            titlePage = pressModel.getTitlePage();
                        }
                    }
                }
                return new HomePressModel(0, titlePage);
            }
        });
    }

    /**
     * Only delegates added after this call receive the new fragment manager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Like the fragment manager, this only reaches delegates added afterwards.
     */
    public void setInspectionActionCallback(InspectionActionCallback inspectionActionCallback) {
        this.inspectionActionCallback = inspectionActionCallback;
    }


    /**
     * The lifecycle methods forward to every registered delegate, including those not currently in
     * the container.
     */
    @Override
    public void onStart() {
        for (BaseDelegate baseDelegate : delegates.values()) {

            if (baseDelegate != null) {
                baseDelegate.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        for (BaseDelegate baseDelegate : delegates.values()) {

            if (baseDelegate != null) {
                baseDelegate.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        for (BaseDelegate baseDelegate : delegates.values()) {

            if (baseDelegate != null) {
                baseDelegate.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        for (BaseDelegate baseDelegate : delegates.values()) {

            if (baseDelegate != null) {
                baseDelegate.onStop();
            }
        }
    }

    /**
     * Every delegate sees every activity result, so each one has to check requestCode itself to
     * pick out its own results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseDelegate baseDelegate : delegates.values()) {

            if (baseDelegate != null) {
                baseDelegate.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Permission results go to all delegates in the same way, and each one filters by request
     * code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (BaseDelegate baseDelegate : delegates.values()) {

            if (baseDelegate != null) {
                baseDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Gives the host this manager in its LifecycleCallback role, so activity or fragment events
     * can be forwarded to the delegates.
     */
    public InspectionViewDelegateManager getLifecycleCallback() {
        return this;
    }
}
