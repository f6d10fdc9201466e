/*
 * A dialog fragment that shows one inspection question inside a scroll view, with an action-button
 * panel for remove, clear, camera, comment, close and inner-link actions. The host configures it
 * through chained setters before it is shown, because onCreateView reads those fields to build the
 * panel and a ContainerViewDelegateManager that holds one delegate view per answer kind. Answer
 * events from the delegates pass through a wrapping InspectionAnswerCallback, which forwards them
 * to the host and then refreshes the comment, photo and remove indicators. Media loading, NFC data
 * and saved comment state arrive later through public methods that the host calls.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.ApproveUtils.ApproveUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.Utils.RemoveAnswer.RemoveAnswerUtils;
import com.ralsatra.inspection.Utils.ViewUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.MediaActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ApproveActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Base.ContainerViewDelegateManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.BooleanChoice.BooleanChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container.ContentQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.MediaBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.PictureChoice.PictureChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice.VideoChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MultiChoice.MultiChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.NfcChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.WriteNfcTextCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.PermissionActionScannerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.ScannerChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.SignatureChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SingleChoice.SingleChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.TextChoice.TextChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.CommentDialog.ActionCommentCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.CommentDialog.CommentDialog;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PreviousAnswer.MessageView;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.List;

public class TurboGraphicDialog extends DialogFragment {

    public static final String TAG = "TurboGraphicDialog";

    /**
     * Bottom padding in dp. It is converted to pixels and applied only when the button panel is
     * hidden.
     */
    private static final int PADDING_BOTTOM = 24;

    private ContentQuestionView contentView;
    private Question question;
    private NestedScrollView mScrollView;
    private ActionButtonDialog actionButtonDialog;
    private WriteNfcTextCallback writeNfcTextCallback;
    private InspectionAnswerCallback inspectionAnswerCallback;
    private StateScanValueCallback stateScanValueCallback;
    private CompleteMultiNfcCallback completeMultiNfcCallback;
    private ContainerViewDelegateManager manager;
    private InspectionOptions inspectionOptions;
    private ActionAnswerCallback actionAnswerCallback;
    private ActionAfterLoadCallback actionAfterLoadCallback;
    private MediaActionCallback mediaActionCallback;
    private UpdateSizeDialogCallback updateSizeDialogCallback;
    private ActionOpenInnerCallback actionOpenInnerCallback;
    private TextView textViewTitle;
    private MessageView approvedMessage;
    private boolean isHideButtonPanel;
    private CommentDialog commentDialog;
    private Bundle bundleRestoreComment;
    private boolean isAutoOpenScanner;
    private boolean isAutoOpenCamera;
    /**
     * Colour copied into every MediaFile built by openCamera and passed to mediaActionCallback.
     */
    private int color;

    /**
     * The arguments bundle stays empty. The question, callbacks and flags live only in instance
     * fields set by the chained setters.
     */
    public static TurboGraphicDialog newInstance() {

        Bundle args = new Bundle();
        TurboGraphicDialog fragment = new TurboGraphicDialog();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_turbo_graphic, container, false);
        textViewTitle = view.findViewById(R.id.text_view_title_dialog);
        approvedMessage = view.findViewById(R.id.approvedMessageView);
        actionButtonDialog = view.findViewById(R.id.action_button_dialog_tg);
        // Reads isHideButtonPanel, so setHideButtonPanel must be called before the view is
        // created.
        actionButtonDialog.setVisibility(isHideButtonPanel ? View.GONE : View.VISIBLE);
        mScrollView = view.findViewById(R.id.linear_layout_dialog_tg);
        // The title is filled after layout because processTitleSpace needs the real width of
        // textViewTitle. Before layout that width is 0, and the computed limit goes negative.
        mScrollView.post(() -> fillTitle(question));
        // Converts 24 dp to pixels only when the panel is hidden. On a screen with density 2.0
        // this gives 48 px; otherwise the padding is 0.
        int paddingBottom = isHideButtonPanel ? (int) ViewUtils.pxFromDp(getContext(), PADDING_BOTTOM) : 0;
        mScrollView.setPadding(0, 0, 0, paddingBottom);
        actionButtonDialog.setActionListener(new ActionButtonListener() {
            @Override
            public void removeAction() {
                // RemoveAnswerUtils clears the answer, then runs the lambda with an approve flag
                // and a message id. The lambda refreshes the indicators and re-blocks submit if
                // the question is required and no longer answered.
                RemoveAnswerUtils.removeAnswer(inspectionOptions.isResolvable(), question, manager.getCurrentDelegate(), inspectionAnswerCallback,
                        (approve, messageId) -> {
                            updateComment();
                            updatePhoto();
                            updateRemove();
                            // For video questions the current delegate is cast to
                            // MediaBaseDelegate so that its media is cleared too.
                            if (question.getAnswerType().equals("video")) {
                                ((MediaBaseDelegate) manager.getCurrentDelegate()).clearMedia();
                            }
                            if (approve) {
                                ApproveUtils.showApproveMessage(approvedMessage, messageId, true);
                            }
                            if (question.isRequired() && !IssuesUtils.isAnswered(question)) {
                                actionButtonDialog.setBlockSubmitButton(true);
                            }
                        });
            }

            @Override
            public void clearAction() {
                // Only text questions are cleared, and the cast to TextChoiceView relies on that
                // check.
                if (IssuesUtils.isTextType(question)) {
                    ((TextChoiceView) manager.getCurrentDelegate()).clearTextField();
                }
            }

            @Override
            public void cameraAction() {
                // Without a connection the button does nothing, and no message is shown here.
                if (!Utils.checkInternetConnection(getContext())) {
                    return;
                }
                // With no media yet, the camera opens directly. Otherwise the host's
                // mediaActionCallback handles the existing media, and nothing happens if that
                // callback is unset.
                if (question.getAnswer().getMedias().isEmpty()) {
                    openCamera();
                } else if (mediaActionCallback != null) {
                    mediaActionCallback.mediaAction(question, color);
                }
            }

            @Override
            public void commentAction() {
                showCommentDialog();
            }

            @Override
            public void closeAction() {
                dismiss();
            }

            @Override
            public void innerAction() {
                if (actionOpenInnerCallback != null) {
                    actionOpenInnerCallback.openInnerCallback();
                }
            }
        });
        contentView = view.findViewById(R.id.container_view_dialog_tg);
        // Runs after actionButtonDialog and contentView are found, since initActionButton and
        // initContainer use both. It also runs before actionAfterLoadCallback, so the host sees a
        // built container.
        initViewDialog();
        if (actionAfterLoadCallback != null) {
            actionAfterLoadCallback.actionAfterLoad();
        }
        return view;
    }

    /**
     * Must be called before the view is created. With a null question, initViewDialog builds
     * nothing, and manager stays null.
     */
    public TurboGraphicDialog setData(Question question) {
        this.question = question;
        return this;
    }

    /**
     * Stores a wrapper around the host callback, not the callback itself. The manager, the comment
     * dialog and openCamera use this wrapper, so this must be set before onCreateView.
     */
    public TurboGraphicDialog setDataCallback(InspectionAnswerCallback callback) {
        this.inspectionAnswerCallback = new InspectionAnswerCallback() {

            @Override
            public void inspectionAnswer(Question question, String answerText) {
                if (callback != null) {
                    callback.inspectionAnswer(question, answerText);
                }
                // Both actionButtonDialog and the question can be null here. The close-button text
                // reflects whether the question now counts as answered.
                if (actionButtonDialog != null && question != null) {
                    actionButtonDialog.chooseCloseText(IssuesUtils.isAnswered(question));
                }
                updateComment();
                updatePhoto();
                updateRemove();
            }

            @Override
            public void inspectionComment(Question question, String comment) {
                if (callback != null) {
                    callback.inspectionComment(question, comment);
                }
            }

            @Override
            public void inspectionCamera(MediaFile media, int cameraType) {
                // Media not marked additional closes this dialog before the host opens the camera.
                // The MediaFile built by openCamera is always additional, so the dialog stays open
                // for it.
                if (!media.isAdditional()) {
                    dismissAllowingStateLoss();
                }
                if (callback != null) {
                    callback.inspectionCamera(media, cameraType);
                }
            }

            @Override
            public void inspectionSignature(MediaFile mediaFile, Bitmap bitmap) {
                if (callback != null) {
                    callback.inspectionSignature(mediaFile, bitmap);
                }
                updateRemove();
            }

            @Override
            public void inspectionScanner(PermissionActionScannerCallback scannerCallback) {
                callback.inspectionScanner(scannerCallback);
                updateRemove();
            }
        };
        return this;
    }

    /**
     * Shows or clears the approval state in one place. Blocking hides the approve message and
     * disables submit; unblocking does the reverse. The manager calls this through the
     * block-button callback.
     */
    private void processBlockButton(boolean needBlock) {
        ApproveUtils.hideApproveMessage(approvedMessage, needBlock);
        actionButtonDialog.setBlockSubmitButton(needBlock);
    }

    /**
     * The camera path requested by an approval action. It uses the same connectivity check as the
     * camera button and passes the photo-approval message to the camera.
     */
    private void processCamera() {
        if (!Utils.checkInternetConnection(getContext())) {
            return;
        }
        openCamera(getString(R.string.approve_message_photo));
    }

    private void openCamera() {
        openCamera(null);
    }

    /**
     * Builds a MediaFile tied to this question's id and colour, with additional set to true so the
     * wrapper callback does not dismiss the dialog. The message is null for the plain camera
     * button.
     */
    private void openCamera(String message) {
        MediaFile media = new MediaFile();
        media.setQuestionId(question.getId());
        media.setColorTGDialog(color);
        media.setAdditional(true);
        media.setMessage(message);
        inspectionAnswerCallback.inspectionCamera(media, CameraType.CAMERA);
    }

    private void fillTitle(Question question) {
        if (question != null) {
            Utils.fillTitleView(getContext(), textViewTitle, processTitleSpace(question.getText()));
        }
    }

    // Replaces spaces with line breaks so the title wraps within the title view width.
    private String processTitleSpace(String text) {
        // The usable width leaves a margin of six letters. For example, a 200 px view with 10 px
        // letters gives a usable width of 140.
        StringBuilder sb = new StringBuilder(text);
        int widthLetter = getWidthLetter(text);
        int width = textViewTitle.getWidth() - widthLetter * 6;
        int spaceIndex = 0;
        int currentWidth = 1;
        // The counter equals i+1 until the first break. With 10 px letters and a width of 140, the
        // test first passes at index 14, when 15×10 > 140. The last space at or before index 14
        // then becomes a newline. The counter resets to 0 and is incremented at once, so counting
        // restarts from the current character.
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == ' ') {
                spaceIndex = i;
            }
            // Without a space seen since the last break, a long word is never split.
            if (currentWidth * widthLetter > width && spaceIndex > 0) {
                sb.replace(spaceIndex, spaceIndex + 1, "\n");
                currentWidth = spaceIndex = 0;
            }
            currentWidth++;
        }
        return sb.toString();
    }

    /**
     * Average letter width is the measured text width divided by the character count, truncated to
     * int. For example, 230 px over 23 characters gives 10. Empty text returns 0, which avoids
     * dividing by zero.
     */
    private int getWidthLetter(String text) {
        if (text.isEmpty()) {
            return 0;
        }
        return (int) textViewTitle.getPaint().measureText(text) / text.length();
    }


    private void initViewDialog() {
        if (question != null) {
            initActionButton();
            initContainer();
        }
    }

    /**
     * Every callback, flag, option and the fragment manager are set before delegates are added,
     * and updateContainer(question) is called last with the full setup.
     */
    private void initContainer() {
        manager = new ContainerViewDelegateManager(getContext());
        manager.setContainerView(contentView);
        manager.setTGQuestion(true);
        manager.setInspectionOption(inspectionOptions);
        manager.setAnswerCallback(inspectionAnswerCallback);
        manager.setWriteNfcTextCallback(writeNfcTextCallback);
        manager.setCompleteMultiNfcCallback(completeMultiNfcCallback);
        manager.setStateScanValueCallback(stateScanValueCallback);
        manager.setAutoOpenScanner(isAutoOpenScanner);
        manager.setAutoOpenCamera(isAutoOpenCamera);
        manager.setApproveActionCallback(new ApproveActionCallback() {
            @Override
            public void openCamera() {
                processCamera();
            }

            @Override
            public void openComment() {
                showCommentDialog();
            }

            @Override
            public void showResolvePermissionsDeniedMessage() {
                ApproveUtils.showApproveMessage(approvedMessage, R.string.tg_message_view_message_resolve_permission_denied, true);
            }
        });
        // Lets delegates block or unblock submit and the approve message through
        // processBlockButton.
        manager.setBlockActionButtonCallback(this::processBlockButton);
        manager.setFragmentManager(getFragmentManager());
        manager.addDelegate(new BooleanChoiceView(getContext()))
                .addDelegate(new SingleChoiceView(getContext()))
                .addDelegate(new MultiChoiceView(getContext()))
                .addDelegate(new TextChoiceView(getContext()))
                .addDelegate(new SignatureChoiceView(getContext()))
                .addDelegate(new PictureChoiceView(getContext()))
                .addDelegate(new VideoChoiceView(getContext()))
                .addDelegate(new ScannerChoiceView(getContext()))
                .addDelegate(new NfcChoiceView(getContext()));
        manager.updateContainer(question);
    }

    private void initActionButton() {
        // Each panel button's visibility is derived from the question. The indicators are then
        // refreshed for the existing answer.
        actionButtonDialog.isShowInnerButton(question.getLinkElement() != null);
        actionButtonDialog.isShowCameraButton(conditionShowMediaButton());
        actionButtonDialog.isShowCommentButton(conditionShowCommentButton());
        actionButtonDialog.isShowClearButton(IssuesUtils.isTextType(question));
        actionButtonDialog.isShowRemoveButton(isShowRemove());
        actionButtonDialog.chooseCloseText(IssuesUtils.isAnswered(question));
        updateComment();
        updatePhoto();
        updateRemove();
    }

    /**
     * The && binds tighter than the ||. "on" always shows the button. "none" shows it only for
     * non-scanner, non-media questions. Any other value hides it, so a scanner question with
     * "none" gets no button.
     */
    private boolean conditionShowMediaButton() {
        String showButton = ActionUtils.isShowButton(question, "button_media:");
        return showButton.equals("on") || showButton.equals("none") &&
                !equalType("scanner") && !IssuesUtils.isMediaType(question);
    }

    private boolean conditionShowCommentButton() {
        String showButton = ActionUtils.isShowButton(question, "button_comment:");
        // Same rule as the media button, without the scanner exclusion.
        return showButton.equals("on") || showButton.equals("none") && !IssuesUtils.isMediaType(question);
    }

    private boolean equalType(String type) {
        return question.getAnswerType().equals(type);
    }

    public TurboGraphicDialog setActionAnswer(ActionAnswerCallback actionAnswerCallback) {
        this.actionAnswerCallback = actionAnswerCallback;
        return this;
    }

    public TurboGraphicDialog setWriteNfcTextCallback(WriteNfcTextCallback writeNfcTextCallback) {
        this.writeNfcTextCallback = writeNfcTextCallback;
        return this;
    }

    public TurboGraphicDialog setCompleteMultiReadNfcCallback(CompleteMultiNfcCallback completeMultiNfcCallback) {
        this.completeMultiNfcCallback = completeMultiNfcCallback;
        return this;
    }

    public TurboGraphicDialog setMediaActionCallback(MediaActionCallback mediaActionCallback) {
        this.mediaActionCallback = mediaActionCallback;
        return this;
    }

    /**
     * Acts only for media belonging to this question and only while the dialog is visible. If the
     * question is negatively approved, loading the media unblocks submit and sends the answer.
     */
    public void mediaLoaded(MediaFile media) {
        if (manager != null && question != null && media != null && question.getId().equals(media.getQuestionId())) {
            if (isVisible()) {
                updatePhoto();
                updateRemove();
                manager.mediaLoaded(media);
                if (IssuesUtils.isNegativesApproved(question)) {
                    processBlockButton(false);
                    manager.sendAnswer();
                }
            }
        }
    }

    /**
     * Unblocks when a negatively approved question requires photo approval, or when a media-type
     * question has a file loading. The && pairs bind before the ||.
     */
    public void mediaStartLoad() {
        if (IssuesUtils.isNegativesApproved(question) && ActionUtils.isApprovePhoto(question)
                || IssuesUtils.isMediaType(question) && question.getAnswer().isFileLoading()) {
            processBlockButton(false);
        }
    }

    private void updateRemove() {
        actionButtonDialog.isShowRemoveButton(isShowRemove());
    }

    /**
     * The ternary tests (!text && approve type). For non-text approve-type questions, Remove
     * appears only once approved or positively approved. For every other question, it appears
     * whenever any answer exists.
     */
    private boolean isShowRemove() {
        return !IssuesUtils.isTextType(question) && ActionUtils.isApproveType(question) ?
                ApproveUtils.isApproved(question) || IssuesUtils.isPositiveApproved(question) :
                IssuesUtils.hasSomeAnswer(question);
    }

    private void updatePhoto() {
        // Assumes the question always has an answer object. The count is passed along with the
        // has-media flag.
        List<MediaFile> medias = question.getAnswer().getMedias();
        actionButtonDialog.updatePicture(!medias.isEmpty(), medias.size());
    }

    private void updateComment() {
        String comment = question.getAnswer().getComment();
        // A null comment and an empty comment are treated alike, as no comment.
        actionButtonDialog.updateComment(comment != null && !comment.isEmpty());
        // A negatively approved question is unblocked on every comment refresh.
        if (IssuesUtils.isNegativesApproved(question)) {
            processBlockButton(false);
        }
    }

    /**
     * Back presses and outside touches arrive here rather than through dismiss. The host is
     * notified and the manager unbound here as well.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (actionAnswerCallback != null) {
            actionAnswerCallback.actionAnswer();
        }
        manager.unbindView();
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        if (actionAnswerCallback != null) {
            actionAnswerCallback.actionAnswer();
        }
        manager.unbindView();
        // Once state is saved, the fragment removal is skipped, because committing it then would
        // throw. The host callback and unbind have already run.
        if (!isStateSaved()) {
            super.dismiss();
        }
    }

    public TurboGraphicDialog setInspectionOption(InspectionOptions options) {
        inspectionOptions = options;
        return this;
    }

    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(question);
        // The dialog cannot be cancelled when the question requires a comment for approval.
        commentDialog.setCancelable(!ActionUtils.isApproveComment(question));
        commentDialog.setActionCommentCallback(new ActionCommentCallback() {
            @Override
            public void submit() {
                updateComment();
                updateRemove();
            }

            @Override
            public void cancel() {
                processCancelComment();
            }
        }).setInspectionAnswerCallback(inspectionAnswerCallback).show(getFragmentManager(), CommentDialog.TAG);
    }

    /**
     * The approval utility decides whether cancelling the comment undoes an approval. If it does,
     * the lambda redraws the delegate, shows the matching comment or photo error, and blocks
     * submit when a required question is left unanswered. Remove and comment indicators refresh in
     * either case.
     */
    private void processCancelComment() {
        ApproveUtils.processCancelApproveComment(approvedMessage, question, () -> {
            manager.getCurrentDelegate().updateView();
            if (ActionUtils.isApproveType(question)) {
                ApproveUtils.showApproveMessage(approvedMessage, ActionUtils.isApproveComment(question) ?
                        R.string.approve_message_comment_error : R.string.approve_message_photo_error, true);
            }
            actionButtonDialog.setBlockSubmitButton(question.isRequired() && !IssuesUtils.isAnswered(question));
        });
        updateRemove();
        updateComment();
    }

    /**
     * Called by the host, not by the framework. It saves state only if a comment dialog has been
     * opened.
     */
    public void onSaveInstance(Bundle bundle) {
        if (commentDialog != null) {
            commentDialog.saveInstanceComment(bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bundle comes from onRestoreInstance. The flag is cleared after reopening, so the
        // comment dialog is restored once and not on every later start.
        if (bundleRestoreComment != null && bundleRestoreComment.getBoolean("show_comment_key")) {
            showCommentDialog();
            if (commentDialog != null) {
                commentDialog.setDefaultText(bundleRestoreComment.getString("comment_text_key", ""));
            }
            bundleRestoreComment.putBoolean("show_comment_key", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The approval utility examines the camera result. When it runs the lambda, submit
        // blocking is recomputed, the delegate redraws and Remove refreshes.
        ApproveUtils.processCancelApprovePhoto(approvedMessage, question, resultCode, data, () -> {
            actionButtonDialog.setBlockSubmitButton(question.isRequired() && !IssuesUtils.isAnswered(question));
            manager.getCurrentDelegate().updateView();
            updateRemove();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ApproveUtils.processPermissionDenyApprovePhoto(getContext(), approvedMessage, question, () -> {
            // Unlike the camera-result path, a denied permission blocks submit unconditionally.
            actionButtonDialog.setBlockSubmitButton(true);
            manager.getCurrentDelegate().updateView();
            updateRemove();
        });
    }

    public void updateSize() {
        if (updateSizeDialogCallback != null) {
            updateSizeDialogCallback.updateSizeDialog();
        }
    }

    /**
     * Called by the host. The bundle is kept until the next onStart, where a comment dialog that
     * was open is shown again.
     */
    public void onRestoreInstance(Bundle bundle) {
        updateSize();
        bundleRestoreComment = bundle;
    }

    public void onNfcResult(NfcDataValue dataValue, boolean needMatchQuestion) {
        handleNfcAction(dataValue, needMatchQuestion, data -> manager.onNfcResult(data));
    }

    public void onNfcError(NfcDataValue dataValue, boolean needMatchQuestion) {
        handleNfcAction(dataValue, needMatchQuestion, data -> manager.onNfcError(data));
    }

    /**
     * Does nothing without a manager, question or data. When needMatchQuestion is true, only data
     * carrying this question's id is passed on; otherwise any data is.
     */
    private void handleNfcAction(NfcDataValue dataValue, boolean needMatchQuestion, HandleNfcActionCallback callback) {
        if (manager != null && question != null && dataValue != null) {
            if (needMatchQuestion) {
                if (question.getId().equals(dataValue.getQuestionId())) {
                    callback.handleNfcAction(dataValue);
                }
            } else {
                callback.handleNfcAction(dataValue);
            }
        }
    }

    /**
     * Requires setData to have been called.
     */
    public String getQuestionId() {
        return question.getId();
    }

    public void setActionAfterLoadCallback(ActionAfterLoadCallback actionAfterLoadCallback) {
        this.actionAfterLoadCallback = actionAfterLoadCallback;
    }

    public TurboGraphicDialog setStateScanValueCallback(StateScanValueCallback stateScanValueCallback) {
        this.stateScanValueCallback = stateScanValueCallback;
        return this;
    }

    public TurboGraphicDialog setActionOpenInnerCallback(ActionOpenInnerCallback actionOpenInnerCallback) {
        this.actionOpenInnerCallback = actionOpenInnerCallback;
        return this;
    }

    public TurboGraphicDialog setAutoOpenScanner(boolean isAutoOpenScanner) {
        this.isAutoOpenScanner = isAutoOpenScanner;
        return this;
    }

    public TurboGraphicDialog setAutoOpenCamera(boolean isAutoOpenCamera) {
        this.isAutoOpenCamera = isAutoOpenCamera;
        return this;
    }

    public TurboGraphicDialog setHideButtonPanel(boolean hideButtonPanel) {
        isHideButtonPanel = hideButtonPanel;
        return this;
    }

    public TurboGraphicDialog setUpdateSizeDialogCallback(UpdateSizeDialogCallback updateSizeDialogCallback) {
        this.updateSizeDialogCallback = updateSizeDialogCallback;
        return this;
    }

    public TurboGraphicDialog setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Lets NFC results and errors share the same filtering in handleNfcAction while calling
     * different manager methods.
     */
    interface HandleNfcActionCallback {
        void handleNfcAction(NfcDataValue dataValue);
    }
}
