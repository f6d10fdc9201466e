/*
 * Registry of question delegates keyed by each delegate's type key. updateContainer looks up the
 * delegate for a question's answer type, copies the stored callbacks, options and flags into it,
 * binds the question and adds the delegate to the container view. Values given to the setters
 * reach a delegate only at its next updateContainer call, so configure first. setContainerView
 * must come before updateContainer. Media, NFC and send-answer events go to every registered
 * delegate, not just the current one. The exception is signature media, which goes only to the
 * "signature" delegate.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Base;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.CompleteMultiNfcCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.StateScanValueCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ApproveActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.BlockActionButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container.ContentQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.MediaBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice.ClearMediaResourceCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice.VideoChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.NfcChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.WriteNfcTextCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.ScannerChoiceView;
import com.ralsatra.inspection.ViewQuestion.Data.MediaLoadCallback;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.HashMap;

public class ContainerViewDelegateManager {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private InspectionAnswerCallback mAnswerCallback;
    private ApproveActionCallback mApproveActionCallback;
    private MediaLoadCallback mMediaLoadCallback;
    /**
     * One delegate per type key; lookups use the question's answer type as the key.
     */
    private HashMap<String, BaseDelegate<Question>> mDelegateMap;
    private ContentQuestionView contentQuestionView;
    /**
     * Last delegate found by updateContainer; read by getCurrentDelegate and unbindView.
     */
    private BaseDelegate<Question> currentDelegate;
    private InspectionOptions inspectionOptions;
    private WriteNfcTextCallback writeNfcTextCallback;
    private StateScanValueCallback stateScanValueCallback;
    /**
     * These flags are copied into a delegate only when updateContainer binds it, so later changes
     * don't reach a delegate that is already bound.
     */
    private boolean isAutoOpenScanner,isAutoOpenCamera,isTGQuestion;
    private CompleteMultiNfcCallback completeMultiNfcCallback;
    private BlockActionButtonCallback blockActionButtonCallback;


    public ContainerViewDelegateManager(Context context) {
        mContext = context;
        mDelegateMap = new HashMap<>();
    }

    /**
     * A delegate whose key is already present replaces the earlier one. Returns this so calls can
     * chain, e.g. manager.addDelegate(a).addDelegate(b).
     */
    public ContainerViewDelegateManager addDelegate(BaseDelegate<Question> delegate) {
        mDelegateMap.put(delegate.getTypeKey(), delegate);
        return this;
    }

    /**
     * When no delegate matches the answer type, nothing is bound and currentDelegate keeps its
     * previous value.
     */
    public void updateContainer(Question question) {
        BaseDelegate<Question> delegate = mDelegateMap.get(question.getAnswerType());
        if (delegate != null) {
            currentDelegate = delegate;
            // Everything is injected before bindView so the delegate can use it while binding;
            // BooleanChoiceView, for example, reads the inspection option inside bindView.
            delegate.setTG(isTGQuestion);
            delegate.setFragmentManager(mFragmentManager);
            delegate.setInspectionOption(inspectionOptions);
            delegate.setAnswerCallback(mAnswerCallback);
            delegate.setMediaLoadCallback(mMediaLoadCallback);
            delegate.setWriteNfcTextCallback(writeNfcTextCallback);
            delegate.setStateScanValueCallback(stateScanValueCallback);
            delegate.setApproveActionCallback(mApproveActionCallback);
            delegate.setBlockActionButtonCallback(blockActionButtonCallback);
            // Each cast requires that the delegate registered under this key is of that class; any
            // other class under the key throws ClassCastException.
            if(question.getAnswerType().equals("scanner")){
                ((ScannerChoiceView)delegate).setAutoOpenScanner(isAutoOpenScanner);
            }
            if(question.getAnswerType().equals("picture") || question.getAnswerType().equals("video")){
                ((MediaBaseDelegate)delegate).setIsAutoOpenCamera(isAutoOpenCamera);
            }
            if(question.getAnswerType().equals("nfc")){
                ((NfcChoiceView)delegate).setCompleteMultiNfcCallback(completeMultiNfcCallback);
            }
            // Binding happens before the delegate is handed to the container, and
            // contentQuestionView must already be set.
            delegate.bindView(question);
            contentQuestionView.addDelegate(delegate);
        }
    }

    public void setContainerView(ContentQuestionView contentQuestionView) {
        this.contentQuestionView = contentQuestionView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setAnswerCallback(InspectionAnswerCallback answerCallback) {
        mAnswerCallback = answerCallback;
    }

    public void setMediaLoadCallback(MediaLoadCallback mediaCallback) {
        mMediaLoadCallback = mediaCallback;
    }

    /**
     * Signature media requires a delegate registered under "signature". All other media goes to
     * every registered delegate.
     */
    public void mediaLoaded(MediaFile mediaFile) {
        if(mediaFile.isSignature()){
            BaseDelegate<Question> signatureDelegate = getDelegateByType("signature");
            signatureDelegate.mediaLoaded(mediaFile);
        }else{
            for (BaseDelegate<Question> delegate : mDelegateMap.values()) {
                if (delegate != null) {
                    delegate.mediaLoaded(mediaFile);
                }
            }
        }
    }
    /**
     * Scans the map's values and returns the first delegate whose getTypeKey equals type, or null
     * if none matches.
     */
    private BaseDelegate<Question> getDelegateByType(String type){
        for (BaseDelegate<Question> delegate : mDelegateMap.values()) {
            if (delegate != null && delegate.getTypeKey().equals(type)) {
                return delegate;
            }
        }
        return null;
    }
    public BaseDelegate<Question> getCurrentDelegate() {
        return currentDelegate;
    }

    public void setInspectionOption(InspectionOptions inspectionOptions) {
        this.inspectionOptions = inspectionOptions;
    }

    /**
     * Each registered delegate receives the result, whichever one is currently bound.
     */
    public void onNfcResult(NfcDataValue dataValue) {
        for (BaseDelegate<Question> delegate : mDelegateMap.values()) {
            if (delegate != null) {
                delegate.onNfcResult(dataValue);
            }
        }
    }

    public void onNfcError(NfcDataValue nfcDataValue) {
        for (BaseDelegate<Question> delegate : mDelegateMap.values()) {
            if (delegate != null) {
                delegate.onNfcError(nfcDataValue);
            }
        }
    }

    public void setWriteNfcTextCallback(WriteNfcTextCallback writeNfcTextCallback) {
        this.writeNfcTextCallback = writeNfcTextCallback;
    }

    /**
     * Only the current delegate is unbound. This does nothing if updateContainer has never found a
     * delegate.
     */
    public void unbindView() {
        if(currentDelegate!=null){
            currentDelegate.unbindView();
        }
    }

    public void setStateScanValueCallback(StateScanValueCallback stateScanValueCallback) {
        this.stateScanValueCallback = stateScanValueCallback;
    }

    public void setAutoOpenScanner(boolean autoOpenScanner) {
        isAutoOpenScanner = autoOpenScanner;
    }

    public void setAutoOpenCamera(boolean autoOpenCamera) {
        isAutoOpenCamera = autoOpenCamera;
    }

    public void setCompleteMultiNfcCallback(CompleteMultiNfcCallback completeMultiNfcCallback) {
        this.completeMultiNfcCallback = completeMultiNfcCallback;
    }

    /**
     * Applied at call time to the delegate registered under "video", which must be a
     * VideoChoiceView; delegates added later don't receive the callback.
     */
    public void setClearMediaResourceCallback(ClearMediaResourceCallback clearMediaResourceCallback) {
        for (BaseDelegate<Question> delegate : mDelegateMap.values()) {
            if (delegate != null) {
                if(delegate.getTypeKey().equals("video")){
                    VideoChoiceView videoChoiceView = (VideoChoiceView) delegate;
                    videoChoiceView.setClearMediaResourceCallback(clearMediaResourceCallback);
                }
            }
        }
    }

    public void setTGQuestion(boolean TGQuestion) {
        isTGQuestion = TGQuestion;
    }

    public void setApproveActionCallback(ApproveActionCallback approveActionCallback) {
        mApproveActionCallback = approveActionCallback;
    }

    public void setBlockActionButtonCallback(BlockActionButtonCallback blockActionButtonCallback) {
        this.blockActionButtonCallback = blockActionButtonCallback;
    }

    /**
     * Every registered delegate is asked to send its answer, not only the current one.
     */
    public void sendAnswer() {
        for (BaseDelegate<Question> delegate : mDelegateMap.values()) {
            if (delegate != null) {
                delegate.sendAnswer();
            }
        }
    }
}
