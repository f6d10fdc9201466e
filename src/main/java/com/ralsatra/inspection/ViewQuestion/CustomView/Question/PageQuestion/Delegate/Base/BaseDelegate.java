package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.ralsatra.inspection.Utils.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.StateScanValueCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateLevelUpButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateRequiredErrorCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ApproveActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.BlockActionButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.WriteNfcTextCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionActionCallback;
import com.ralsatra.inspection.ViewQuestion.Data.CurrentQuestionCallback;
import com.ralsatra.inspection.ViewQuestion.Data.MediaLoadCallback;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;
import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.View.CloseInspectionFromTGCallback;

/**
 * Base for question delegates that bind a model of type T. It holds the callbacks its owner wires
 * in and provides empty lifecycle hooks for subclasses. Every callback stays null until its setter
 * is called, so check for null before use. isTG starts as false.
 */
public abstract class BaseDelegate<T> extends BaseView {
    // Нужен для показа фрагментов
    private FragmentManager fragmentManager;

    // Нужен для доступа ко всем доступным ответам на текущий вопрос
    private InspectionAnswerCallback answerCallback;

    // Нужен для управления активностью
    private InspectionActionCallback inspectionActionCallback;

    // Нужен для управления вопросом, например переходить к следующему или прерыдущему 
    private PageQuestionActionCallback pageQuestionActionCallback;

    // Нужен для проверки статуса медиафайла и последующего действия 
    private MediaLoadCallback mediaLoadCallback;
    private MediaFile mLoadedMediaFile;
    private MediaFile mGalleryMediaFile;

    // Нужен для совершения действий над медиафалов
    private MediaActionCallback mediaActionCallback;

    // Нужен для регистрации нажатий на пункты меню actionBar
    private String menuItemPressed;

    private InspectionOptions inspectionOptions;

    // Restore State если нужно
    private BaseElement restoreElement;

    // Нужен для закрытия Inspection при TG
    private CloseInspectionFromTGCallback closeInspectionFromTGCallback;

    // Нужен для идентификации двух режимов: обычный inspection и TG
    private boolean isTG;

    // Нужен для прослушки нажатий на кнопки при TG
    private SideButtonListener sideButtonListener;

    // Нужен для обновления ошибки требуемого медиафайла в PageHeaderDelegate
    private UpdateRequiredErrorCallback updateRequiredErrorCallback;

    // Нужен для обновления Кнопки Следующий у PageHeaderDelegate
    private UpdateLevelUpButtonCallback updateLevelUpButtonCallback;

    // NFC if need
    private NfcDataValue nfcResult, nfcError;
    // Текущий вопрос в режиме TG
    private CurrentQuestionCallback currentQuestionCallback;

    // Запись после сканирования в output
    private WriteNfcTextCallback writeNfcTextCallback;

    // Обновление статуса сканирования
    private StateScanValueCallback stateScanValueCallback;

    // Нужен для обновления состояно кнопок (заблокированы или нет)
    private BlockActionButtonCallback blockActionButtonCallback;

    // Нужен для нажатия кнопки Approve
    private ApproveActionCallback mApproveActionCallback;

    /**
     * All constructors hand off to BaseView, which calls layoutId and initView before any field
     * here or in a subclass is assigned. Because of that, every callback is still null inside
     * initView.
     */
    public BaseDelegate(Context context) {
        super(context);
    }

    public BaseDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Нужно для передачи ответов со стороны PageQuestion в родителя
    public InspectionAnswerCallback getAnswerCallback() {
        return answerCallback;
    }

    public void setAnswerCallback(InspectionAnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    // Нужно для доступа к FragmentManager по всему жизненному циклу <T>.
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public InspectionActionCallback getInspectionActionCallback() {
        return inspectionActionCallback;
    }

    public void setInspectionActionCallback(InspectionActionCallback inspectionActionCallback) {
        this.inspectionActionCallback = inspectionActionCallback;
    }

    // Нужен для взаимодействия между currentQuestion и PageQuestion
    public PageQuestionActionCallback getPageQuestionActionCallback() {
        return pageQuestionActionCallback;
    }

    public void setPageQuestionActionCallback(PageQuestionActionCallback pageQuestionActionCallback) {
        this.pageQuestionActionCallback = pageQuestionActionCallback;
    }

    public MediaLoadCallback getMediaLoadCallback() {
        return mediaLoadCallback;
    }

    public void setMediaLoadCallback(MediaLoadCallback mediaLoadCallback) {
        this.mediaLoadCallback = mediaLoadCallback;
    }

    /**
     * This only records the file. A subclass that overrides it without calling super leaves
     * mLoadedMediaFile unchanged.
     */
    public void mediaLoaded(MediaFile mediaFile) {
        mLoadedMediaFile = mediaFile;
    }

    /**
     * This only records the file. A later call replaces the earlier one.
     */
    public void openGallery(MediaFile mediaFile) {
        mGalleryMediaFile = mediaFile;
    }

    public void mediaStartLoad() {
        // Какие действия должен сделать T или её родитель или тот и тот, если на старте загрузки медиа файла
    }

    // Действие, которое должен сделать вызвавший
    public MediaActionCallback getMediaActionCallback() {
        return mediaActionCallback;
    }

    public void setMediaActionCallback(MediaActionCallback mediaActionCallback) {
        this.mediaActionCallback = mediaActionCallback;
    }

    /**
     * Only the latest tag is kept, and each press overwrites the one before it.
     */
    public void menuItemPress(String actionMenuItemTag) {
        menuItemPressed = actionMenuItemTag;
    }

    public void sendAnswer() {
        // Вызов сдачи ответа
    }

    public void updateView() {
    }

    /**
     * The default result is a new model built with 0. Subclasses override this to report their own
     * outcome for a home press.
     */
    public HomePressModel homePress() {
        return new HomePressModel(0);
    }

    public InspectionOptions getInspectionOption() {
        return inspectionOptions;
    }

    public void setInspectionOption(InspectionOptions inspectionOptions) {
        this.inspectionOptions = inspectionOptions;
    }

    // Restore instance state
    public void restoreInspection(BaseElement element) {
        restoreElement = element;
    }

    /**
     * These lifecycle hooks are empty and forward nowhere. They run only if the owner calls them
     * at each stage, and overrides need not call super.
     */
    public void onSaveInstance(Bundle outState) {
        // позволяет save instance state
    }

    public void onRestoreInstance(Bundle savedInstanceState) {
        // позволяет получить значения из restore instance state
    }

    public void onStart() {
        // позволяет должен сделать в случае, когда он или его родитель попал в стадию onStart жизненного цикла
    }

    public void onStop() {
        // позволяет должен сделать в случае, когда он или его родитель попал в стадию onStop жизненного цикла
    }

    public void onPause() {
        // позволяет должен сделать в случае, когда он или его родитель попал в стадию onPause жизненного цикла
    }

    public void onResume() {
        // позволяет должен сделать в случае, когда он или его родитель попал в стадию onResume жизненного цикла
    }

    public void onBackPressed() {
        // позволяет что-то сделать когда была нажата кнопка back
    }

    // Опять же в случае активити
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // метод позволяет должен сделать в случае, когда он или его родитель попал в стадию onActivityResult жизненного цикла
    }

    // Для разрешений
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // метод позволяет должен сделать в случае, когда он или его родитель попал в стадию onRequestPermissionsResult жизненного цикла
    }

    // Тут должны отрисовываться данные модели
    public abstract void bindView(T model);

    /**
     * This is empty by default and is the counterpart to bindView for releasing whatever binding
     * set up.
     */
    public void unbindView() {
    }

    // Close Inspection
    public CloseInspectionFromTGCallback getCloseInspectionFromTGCallback() {
        return closeInspectionFromTGCallback;
    }

    public void setCloseInspectionFromTGCallback(CloseInspectionFromTGCallback closeInspectionFromTGCallback) {
        this.closeInspectionFromTGCallback = closeInspectionFromTGCallback;
    }

    /**
     * This is false unless setTG(true) has been called, so the default is the regular inspection
     * mode.
     */
    public boolean isTG() {
        return isTG;
    }

    public void setTG(boolean TG) {
        isTG = TG;
    }

    // Side Buttons
    public SideButtonListener getSideButtonListener() {
        return sideButtonListener;
    }

    public void setSideButtonListener(SideButtonListener sideButtonListener) {
        this.sideButtonListener = sideButtonListener;
    }

    /**
     * There is no default, so each subclass must supply its own key.
     */
    public abstract String getTypeKey();

    public UpdateRequiredErrorCallback getUpdateRequiredErrorCallback() {
        return updateRequiredErrorCallback;
    }

    public void setUpdateRequiredErrorCallback(UpdateRequiredErrorCallback updateRequiredErrorCallback) {
        this.updateRequiredErrorCallback = updateRequiredErrorCallback;
    }

    public UpdateLevelUpButtonCallback getUpdateLevelUpButtonCallback() {
        return updateLevelUpButtonCallback;
    }

    public void setUpdateLevelUpButtonCallback(UpdateLevelUpButtonCallback updateLevelUpButtonCallback) {
        this.updateLevelUpButtonCallback = updateLevelUpButtonCallback;
    }

    /**
     * Only the most recent result is kept. Results and errors are stored separately, so a new
     * result does not clear an earlier error.
     */
    public void onNfcResult(NfcDataValue result) {
        nfcResult = result;
    }

    /**
     * Only the most recent error is kept. Storing an error does not clear an earlier result.
     */
    public void onNfcError(NfcDataValue error) {
        nfcError = error;
    }

    public CurrentQuestionCallback getCurrentQuestionCallback() {
        return currentQuestionCallback;
    }

    public void setCurrentQuestionCallback(CurrentQuestionCallback currentQuestionCallback) {
        this.currentQuestionCallback = currentQuestionCallback;
    }

    public WriteNfcTextCallback getWriteNfcTextCallback() {
        return writeNfcTextCallback;
    }

    public void setWriteNfcTextCallback(WriteNfcTextCallback writeNfcTextCallback) {
        this.writeNfcTextCallback = writeNfcTextCallback;
    }

    public StateScanValueCallback getStateScanValueCallback() {
        return stateScanValueCallback;
    }

    public void setStateScanValueCallback(StateScanValueCallback stateScanValueCallback) {
        this.stateScanValueCallback = stateScanValueCallback;
    }

    public ApproveActionCallback getApproveActionCallback() {
        return mApproveActionCallback;
    }

    public void setApproveActionCallback(ApproveActionCallback approveActionCallback) {
        mApproveActionCallback = approveActionCallback;
    }

    public BlockActionButtonCallback getBlockActionButtonCallback() {
        return blockActionButtonCallback;
    }

    public void setBlockActionButtonCallback(BlockActionButtonCallback blockActionButtonCallback) {
        this.blockActionButtonCallback = blockActionButtonCallback;
    }

    /**
     * This reuses the element's existing log, so reopening the same question continues one log. A
     * new log keyed by the element id is created only when none exists yet. The element must not
     * be null.
     */
    public void logStart(BaseElement element) {
        ElementLog log = element.getLog();

        if (log == null) {
            log = new ElementLog(element.getId());
        }

        Utils.logQuestionStart(log);
        // Storing the log back on the element is what lets logEndQuestion find it later.
        element.setLog(log);
    }

    /**
     * This does nothing when logStart was never run for the element, because its log is then null.
     */
    public void logEndQuestion(BaseElement element) {
        if (element.getLog() != null) Utils.logQuestionEnd(element.getLog());
    }
}
