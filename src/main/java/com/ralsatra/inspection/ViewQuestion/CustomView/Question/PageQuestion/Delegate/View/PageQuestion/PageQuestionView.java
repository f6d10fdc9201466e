/*
 * Renders one inspection page: a title, three message banners, a content delegate view, a bottom
 * action bar and a page progress bar. The host first registers its listeners and calls
 * setCurrentValue, then addDelegate and showMainButton. The element held in baseElement decides
 * which casts, frames and button states apply. The delegate lives in one of two frames: the
 * regular frame, or the alternate frame used for picture questions, fullscreen video and the
 * gallery. Action-bar clicks, delegate callbacks and activity results all end in showMainButton,
 * which rebuilds the bar from the shared flags nextIsFinish, isFirstElement, doneVisible and
 * isShowLevelUp.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.AnswersUtils;
import com.ralsatra.inspection.Utils.ApproveUtils.ApproveUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.Utils.RemoveAnswer.RemoveAnswerUtils;
import com.ralsatra.inspection.Utils.ViewUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.MediaActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.SideButtonListener;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.GalleryView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction.InstructionQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.ChangeButtonInPictureViewCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.PictureQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.MarkUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.VisibilityPanelCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateLevelUpButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateRequiredErrorCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ApproveActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.BlockActionButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.QuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.SendPageQuestionDataCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion.ActionQuestionListener;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion.ActionQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.CommentDialog.ActionCommentCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.CommentDialog.CommentDialog;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PreviousAnswer.MessageView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.TitleQuestion.TitleQuestionView;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;
import com.ralsatra.inspection.ViewQuestion.Model.Instruction;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

/**
 * Implements the delegate callback interfaces so the content views and approve helpers can report
 * back and have this page rebuild its banners and action-bar buttons.
 */
public class PageQuestionView extends ConstraintLayout implements PageQuestionActionCallback, UpdateRequiredErrorCallback, UpdateLevelUpButtonCallback, BlockActionButtonCallback, ApproveActionCallback {


    private static final int DEF_STYLE_ATTR = 0;
    private static final int DEF_STYLE_RES = 0;
    /**
     * Bundle key for doneVisible. setRestoreInstance resets it to false once it has been read.
     */
    private static final String BUNDLE_IS_DONE_BUTTON_TG_KEY = "is_done_button_tg_key";


    /**
     * Element shown on this page, set by setCurrentValue. IssuesUtils type checks on it decide the
     * casts applied to this field and to currentDelegate, so both must describe the same kind of
     * element.
     */
    private BaseElement baseElement;
    private SideButtonListener sideButtonListener;
    private InspectionAnswerCallback inspectionAnswerCallback;
    private InspectionActionCallback inspectionActionCallback;
    private MediaActionCallback mediaActionCallback;
    /**
     * Content view now attached to one of the two frames. addDelegate replaces it, and the gallery
     * and fullscreen code detach and reattach it.
     */
    private BaseDelegate currentDelegate;
    private VisibilityPanelCallback visibilityPanelCallback;


    /*Views*/
    private ConstraintLayout constraintPageQuestionView;
    private TitleQuestionView titleQuestionView;
    /**
     * Regular content frame. It and pageQuestionViewTG are toggled together, so only the frame
     * that holds the content is visible.
     */
    private FrameLayout pageQuestionView;
    /**
     * Alternate content frame, used for picture questions, fullscreen video and, on picture pages,
     * the gallery.
     */
    private FrameLayout pageQuestionViewTG;
    private MessageView previousAnswerMessageView;
    private MessageView requiredAnswerMessageView;
    private MessageView approvedAnswerMessageView;
    private ActionQuestionView actionQuestionView;
    private ProgressBar progressBarPages;
    /**
     * Most recent comment dialog, kept so setSaveInstance can store its state. Each
     * showCommentDialog call replaces it.
     */
    private CommentDialog commentDialog;


    /**
     * When true, the forward button becomes a finish variant; it is also passed to the action bar
     * in setCurrentValue.
     */
    private boolean nextIsFinish;
    /**
     * Passed negated to the action bar in updateActionButtonView.
     */
    private boolean isFirstElement;
    /**
     * Makes a non-auto-open picture page show "done" instead of "right" or "finish". The picture
     * view's changeButton callback sets it, pressing "done" clears it, and it survives recreation
     * through the bundle.
     */
    private boolean doneVisible;
    /**
     * While true, a picture page adds only "level_up" after "left", with no auto-answer or forward
     * state.
     */
    private boolean isShowLevelUp;


    /**
     * Switches the container layout for picture-question, gallery and fullscreen-video modes, and
     * scrolls the page.
     */
    private ChangePageScreen changePageScreen;

    /**
     * No attribute set is given, so this constructor calls initView directly instead of init.
     */
    public PageQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public PageQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public PageQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initView(context);
        initArguments(attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view and wires the action bar. The listener bodies read
     * baseElement and currentDelegate at click time, so they act on whatever page was set most
     * recently, not on the state at construction.
     */
    private void initView(final Context context) {
        View view = inflate(context, R.layout.view_page_question, this);
        constraintPageQuestionView = view.findViewById(R.id.constraint_layout_page_question_view);
        titleQuestionView = view.findViewById(R.id.title_question_page_question);
        previousAnswerMessageView = view.findViewById(R.id.previous_answer_view);
        requiredAnswerMessageView = view.findViewById(R.id.require_answer_view);
        approvedAnswerMessageView = view.findViewById(R.id.approve_answer_view);
        pageQuestionView = view.findViewById(R.id.frame_layout_page_question);
        pageQuestionViewTG = view.findViewById(R.id.frame_layout_page_question_tg);
        actionQuestionView = view.findViewById(R.id.action_page_question);

        // Receives the scroll container and every section whose layout changes between normal,
        // picture-question, gallery and fullscreen modes.
        changePageScreen = new ChangePageScreen(getContext(), constraintPageQuestionView, titleQuestionView, (ScrollView) findViewById(R.id.scroll_view_container),
                pageQuestionViewTG, previousAnswerMessageView, requiredAnswerMessageView, approvedAnswerMessageView, actionQuestionView);

        progressBarPages = view.findViewById(R.id.progressBarPages);

        actionQuestionView.setActionListener(new ActionQuestionListener() {
            @Override
            public void removeAction() {
                // Only question pages can clear an answer. The casts assume currentDelegate is a
                // QuestionView whenever baseElement is a Question. The completion callback shows
                // the approve banner only when approved, then rebuilds the buttons. updateView
                // runs right after removeAnswer returns, not inside the callback.
                if (IssuesUtils.isQuestion(baseElement)) {
                    RemoveAnswerUtils.removeAnswer(currentDelegate.getInspectionOption().isResolvable(),
                            (Question) baseElement,
                            ((QuestionView) currentDelegate).getManager().getCurrentDelegate(),
                            inspectionAnswerCallback,
                            (approved, messageRes) -> {
                                if (approved) {
                                    ApproveUtils.showApproveMessage(approvedAnswerMessageView, messageRes, true);
                                }
                                showMainButton();
                            });
                    currentDelegate.updateView();
                }
            }

            @Override
            public void leftAction() {
                // Leaves picture mode before moving left, then recomputes the required banner,
                // which shows only for a picture question with unanswered required inner
                // questions.
                changeViewByActionTurboGraphic(false);
                UIUtil.hideKeyboard((Activity) context);
                if (sideButtonListener != null) {
                    sideButtonListener.moveSide("left");
                }
                requiredMessage(baseElement);
            }

            @Override
            public void cameraAction() {
                // With no connection the button does nothing. With no media yet it opens the
                // camera; otherwise it opens the existing media starting at index 0. In both cases
                // a "question" delegate then has its media resource cleared.
                if (!Utils.checkInternetConnection(getContext())) {
                    return;
                }
                if (IssuesUtils.isQuestion(baseElement)) {
                    Question question = (Question) baseElement;
                    if (question.getAnswer().getMedias().isEmpty()) {
                        processOpenCamera();
                    } else {
                        if (mediaActionCallback != null) {
                            mediaActionCallback.mediaAction(question, 0);
                        }
                    }
                    if (currentDelegate.getTypeKey().equals("question")) {
                        ((QuestionView) currentDelegate).clearMediaResource();
                    }
                }
            }

            @Override
            public void commentAction() {
                showCommentDialog();
            }

            @Override
            public void autoAnswer(int autoAnswerState) {
                // Auto-answer applies only to picture pages and is forwarded to the picture view
                // with the given state.
                if (IssuesUtils.isPictureQuestion(baseElement)) {
                    ((PictureQuestionView) currentDelegate).autoAnswer(autoAnswerState);
                }
            }

            @Override
            public void rightAction(String buttonKey) {
                // "level_up" checks the inner picture question now open in the picture view. If
                // its required questions are answered, the button is re-enabled and the view steps
                // back out. Otherwise the required icon and message are shown.
                if (buttonKey.equals("level_up")) {
                    PictureQuestionView pictureQuestionView = getCurrentPicQuestionByDelegate();
                    if (pictureQuestionView != null) {
                        PicQuestion picQuestion = pictureQuestionView.getCurrentTG();
                        if (picQuestion != null) {
                            if (AnswersUtils.checkRequiredQuestionsAnsweredInTG(picQuestion)) {
                                actionQuestionView.enableButton("level_up", true);
                                pictureQuestionView.backFromInnerTG();
                            } else {
                                showRequiredIconAndMessage(picQuestion);
                            }
                        }
                    }
                } else {
                    // Other keys pass two checks before moving: the element's required questions
                    // must be answered, and no inner question of a picture question may return
                    // MarkUtils code 10. Failing the second forces the required message on;
                    // failing the first shows it only for picture questions.
                    if (AnswersUtils.checkRequiredQuestionsAnsweredInTG(baseElement)) {
                        if (checkPictureQuestionHasInnerRequired(baseElement)) {
                            UIUtil.hideKeyboard((Activity) context);
                            moveRightPage(buttonKey);
                        } else {
                            showRequiredIconAndMessage(true);
                        }
                    } else {
                        showRequiredIconAndMessage(baseElement);
                    }
                }
            }
        });
    }

    private void processOpenCamera() {
        processOpenCamera(null);
    }

    /**
     * Builds the capture request for the current question, with an optional message: null from the
     * camera button, the approve-photo text from openCamera. baseElement must be a Question or the
     * cast fails.
     */
    private void processOpenCamera(String defMessage) {
        Question question = (Question) baseElement;
        MediaFile mediaFile = new MediaFile();
        mediaFile.setQuestionId(question.getId());
        mediaFile.setMessage(defMessage);
        inspectionAnswerCallback.inspectionCamera(mediaFile, CameraType.CAMERA);
    }

    /**
     * Returns false only for a "picture_question" in which some inner question gives result code
     * 10, and stops at the first match. Every other element type returns true. Example: inner
     * codes 0, 10, 0 → false after the second question.
     */
    private boolean checkPictureQuestionHasInnerRequired(BaseElement baseElement) {
        if (baseElement.getType().equals("picture_question")) {
            PicQuestion picQuestion = (PicQuestion) baseElement;
            for (Question inner : picQuestion.getQuestions().values()) {
                int resultCode = MarkUtils.checkRequiredLinkTreeQuestion(inner);
                if (resultCode == 10) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps the pressed forward key to an action. Keys other than these four do nothing.
     */
    private void moveRightPage(String buttonKey) {
        switch (buttonKey) {
            case "finish":
                if (inspectionActionCallback != null) {
                    inspectionActionCallback.finishInspection();
                }
                break;
            case "done":
                // With no break, "done" clears the flag and continues into the skip/right branch,
                // so it also moves to the next page.
                doneVisible = false;
            case "skip":
            case "right":
                moveNextPage(buttonKey);
                break;
        }
    }

    /**
     * Leaves picture mode and passes the button key itself to the listener as the side.
     */
    private void moveNextPage(String buttonKey) {
        changeViewByActionTurboGraphic(false);
        if (sideButtonListener != null) {
            sideButtonListener.moveSide(buttonKey);
        }
    }

    /**
     * Returns the current delegate as a picture view, or null when the page holds some other
     * delegate.
     */
    private PictureQuestionView getCurrentPicQuestionByDelegate() {
        if (currentDelegate != null && currentDelegate instanceof PictureQuestionView) {
            return ((PictureQuestionView) currentDelegate);
        }
        return null;
    }

    /**
     * Shows the message only when the element is a picture question whose required questions are
     * not all answered; the icon is shown in either case.
     */
    private void showRequiredIconAndMessage(BaseElement baseElement) {
        showRequiredIconAndMessage(IssuesUtils.isPictureQuestion(baseElement) && !AnswersUtils.checkRequiredQuestionsAnsweredInTG(baseElement));
    }

    /**
     * Has no effect unless the delegate is a picture view, so on other pages neither the icon nor
     * the message changes.
     */
    private void showRequiredIconAndMessage(boolean showRequiredMessage) {
        PictureQuestionView pictureQuestionView = getCurrentPicQuestionByDelegate();
        if (pictureQuestionView != null) {
            pictureQuestionView.showRequiredIcon();
            requiredMessage(showRequiredMessage);
        }
    }

    /**
     * Null delegates are ignored. The old delegate is detached before currentDelegate is
     * overwritten at the end, so removeView still sees the old view. Type-specific callbacks are
     * wired from baseElement, which means setCurrentValue must run first or the casts may fail.
     */
    public void addDelegate(BaseDelegate delegate) {
        if (delegate != null) {
            removeView(currentDelegate);
            if (IssuesUtils.isPictureQuestion(baseElement)) {
                handleChangeViewAndLevelUp((PictureQuestionView) delegate);
            } else if (IssuesUtils.isInstruction(baseElement)) {
                handleVideoFullscreen((InstructionQuestionView) delegate);
            } else if (IssuesUtils.isQuestion(baseElement)) {
                handleVideoFullscreen((QuestionView) delegate);
            }
            changePageViewByQuestion(delegate);
            if (delegate.getTypeKey().equals("picture_question")) {
                ((PictureQuestionView) delegate).setVisibilityPanelCallback(status -> {
                    inspectionActionCallback.fullscreenAction(!status);
                    actionQuestionView.setVisibility(status);
                });
            }
            currentDelegate = delegate;
        }
    }

    public void scrollPageToTop() {
        changePageScreen.scrollToTop();
    }

    /**
     * Resets the required and approve banners and the container layout, then places the delegate.
     * Picture questions use the alternate frame and everything else uses the regular frame, and
     * the unused frame is hidden.
     */
    private void changePageViewByQuestion(BaseDelegate delegate) {
        hideRequiredMessage();
        ApproveUtils.hideApproveMessage(approvedAnswerMessageView);
        updateViewFromIssuesExplorer();
        boolean isPictureQuestion = IssuesUtils.isPictureQuestion(baseElement);
        if (isPictureQuestion) {
            pageQuestionViewTG.addView(delegate);
        } else {
            pageQuestionView.addView(delegate);
        }
        pageQuestionView.setVisibility(isPictureQuestion ? GONE : VISIBLE);
        pageQuestionViewTG.setVisibility(isPictureQuestion ? VISIBLE : GONE);
    }

    private void updateViewFromIssuesExplorer() {
        // The container takes picture-question layout only for auto-open picture questions. The
        // background is reset to white because fullscreen video and auto-answer may have changed
        // it.
        changePageScreen.changeContainerViewByTG(IssuesUtils.isAutoOpenPictureQuestion(baseElement));
        constraintPageQuestionView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    /**
     * Sizes the picture view to the page and lets it enable or disable the action bar's "level_up"
     * button.
     */
    private void handleChangeViewAndLevelUp(PictureQuestionView pictureQuestionView) {
        changeConstraintPageByTG(pictureQuestionView);
        pictureQuestionView.setEnableButtonCallback(isEnabled -> {
            actionQuestionView.enableButton("level_up", isEnabled);
        });
    }

    /**
     * Entering or leaving fullscreen video recolors the page and moves the instruction view to the
     * frame for that mode.
     */
    private void handleVideoFullscreen(InstructionQuestionView instructionQuestionView) {
        instructionQuestionView.setFullScreenVideoCallback(isFullscreen -> {
            rotateView(isFullscreen);
            changeInstructionViewByFullScreen(instructionQuestionView, isFullscreen);
        });
    }

    /**
     * Same as the instruction overload, for question views.
     */
    private void handleVideoFullscreen(QuestionView questionView) {
        questionView.setFullScreenVideoCallback(isFullscreen -> {
            rotateView(isFullscreen);
            changeQuestionViewByFullScreen(questionView, isFullscreen);
        });
    }

    /**
     * Fullscreen uses a black background, tells the host and switches the container layout. On
     * question pages the previous-answer banner is hidden while fullscreen and shown again
     * afterwards if the answer has a previous answer.
     */
    private void rotateView(boolean isFullscreen) {
        constraintPageQuestionView.setBackgroundColor(ContextCompat.getColor(getContext(), isFullscreen ? android.R.color.black : android.R.color.white));
        inspectionActionCallback.fullscreenAction(isFullscreen);
        changePageScreen.changeViewByFullscreenVideo(isFullscreen);
        if (IssuesUtils.isQuestion(baseElement)) {
            prevAnswerMessage(((Question) baseElement).getAnswer(), !isFullscreen);
        }
    }

    /**
     * The current delegate is detached first because a view that already has a parent cannot be
     * added to another ViewGroup. Fullscreen uses the alternate frame and normal mode uses the
     * regular frame.
     */
    private void changeInstructionViewByFullScreen(InstructionQuestionView instructionQuestionView, boolean isFullscreen) {
        removeView(currentDelegate);
        if (isFullscreen) {
            pageQuestionViewTG.addView(instructionQuestionView);
        } else {
            pageQuestionView.addView(instructionQuestionView);
        }
        pageQuestionView.setVisibility(isFullscreen ? GONE : VISIBLE);
        pageQuestionViewTG.setVisibility(isFullscreen ? VISIBLE : GONE);
    }

    private void changeQuestionViewByFullScreen(QuestionView questionView, boolean isFullscreen) {
        removeView(currentDelegate);
        if (isFullscreen) {
            pageQuestionViewTG.addView(questionView);
        } else {
            pageQuestionView.addView(questionView);
        }
        pageQuestionView.setVisibility(isFullscreen ? GONE : VISIBLE);
        pageQuestionViewTG.setVisibility(isFullscreen ? VISIBLE : GONE);
    }

    /**
     * The layout listener stays registered and recomputes proportions on every global layout pass
     * of the page. The button callbacks are set up once here.
     */
    private void changeConstraintPageByTG(final PictureQuestionView pictureQuestionView) {
        constraintPageQuestionView.getViewTreeObserver().addOnGlobalLayoutListener(() -> changeProportionByTG(pictureQuestionView));
        changeButtonByTG(pictureQuestionView);
    }

    /**
     * Passes the alternate frame's height and the page's width and height, all converted from
     * measured pixels to dp.
     */
    private void changeProportionByTG(PictureQuestionView pictureQuestionView) {
        pictureQuestionView.setProportionContainer(
                getDpViewSize(pageQuestionViewTG.getMeasuredHeight()),
                getDpViewSize(constraintPageQuestionView.getMeasuredWidth()),
                getDpViewSize(constraintPageQuestionView.getMeasuredHeight()));
    }

    private void changeButtonByTG(PictureQuestionView pictureQuestionView) {
        pictureQuestionView.setChangeButtonCallback(new ChangeButtonInPictureViewCallback() {
            @Override
            public void changeButton() {
                if (!doneVisible) {
                    doneVisible = true;
                }
                showMainButton();
            }

            @Override
            public void changeButtonBackgroundColor(boolean isAutoAnswerBackground, int backgroundColor) {
                constraintPageQuestionView.setBackgroundColor(isAutoAnswerBackground ? backgroundColor : ContextCompat.getColor(getContext(), android.R.color.white));
            }
        });
    }

    /**
     * Converts a pixel size to dp for the current display.
     */
    private float getDpViewSize(int sizePx) {
        return ViewUtils.dpFromPx(getContext(), sizePx);
    }


    private void initArguments(AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Forwards the title and the answered/total counts to the title view.
     */
    public void updateTitleView(String title, int answeredQuestionItem, int allQuestionItems) {
        titleQuestionView.updateTitle(title, answeredQuestionItem, allQuestionItems);
    }

    /**
     * Adds the bar's states for the current element. "left" is added on every page, followed by
     * type-specific states. Elements that are none of the three types get only "left".
     */
    private void updateActionButtonView() {
        actionQuestionView.setFirstElement(!isFirstElement);
        actionQuestionView.addState("left");
        if (IssuesUtils.isInstruction(baseElement)) {
            updateButtonForInstruction();
        } else if (IssuesUtils.isPictureQuestion(baseElement)) {
            updateButtonForTG();
        } else if (IssuesUtils.isQuestion(baseElement)) {
            updateButtonForQuestion();
        }
    }

    private void updateButtonForInstruction() {
        // Instructions need no answer, so they always get a forward button, or "finish" on the
        // last page.
        actionQuestionView.addState(nextIsFinish ? "finish" : "right");
    }

    /**
     * Examples: level-up mode → "level_up" only. Not auto-open, nextIsFinish true, doneVisible
     * false → "finish"; doneVisible true → "done". Auto-open ignores doneVisible: nextIsFinish
     * false → "right". "auto_answer" is added first when ActionUtils allows it.
     */
    private void updateButtonForTG() {
        PicQuestion picQuestion = (PicQuestion) baseElement;
        if (isShowLevelUp) {
            actionQuestionView.addState("level_up");
        } else {
            if (ActionUtils.isAutoAnswer(picQuestion)) {
                actionQuestionView.addState("auto_answer");
            }
            if (!picQuestion.isAutoOpen()) {
                if (nextIsFinish) {
                    actionQuestionView.addState(doneVisible ? "done" : "finish");
                } else {
                    actionQuestionView.addState(doneVisible ? "done" : "right");
                }
            } else {
                actionQuestionView.addState(nextIsFinish ? "finish" : "right");
            }
        }
    }

    /**
     * Builds the question bar in order: skip, remove, comment, picture, media-right, then the
     * forward button. Example: a required scanner question, no answer, both button settings "none"
     * → "comment" and "right_hide" (or "finish_hide"), with no skip, remove or picture.
     */
    private void updateButtonForQuestion() {
        Question question = (Question) baseElement;
        String answerType = question.getAnswerType();
        if (!question.isRequired()) {
            actionQuestionView.addState("skip");
        }
        Answer answer = question.getAnswer();
        // "remove" needs some answer, or an optional non-signature, non-media question that passes
        // checkIsAATGAnswer. Text-type questions never get it.
        if ((IssuesUtils.hasSomeAnswer(question) ||
                (checkIsAATGAnswer(answer) && !question.isRequired() && !isSigOrMedia(question))) &&
                !IssuesUtils.isTextType(question)) {
            actionQuestionView.addState("remove");
        }
        // The setting string is compared with "on" and "none"; any other value adds no comment
        // button. "none" still shows it except for signature and media questions. A saved comment
        // selects the filled variant.
        String buttonType = ActionUtils.isShowButton(question, "button_comment:");
        if (buttonType.equals("on")) {
            actionQuestionView.addState(IssuesUtils.hasComment(answer) ? "fill_comment" : "comment");
        } else if (buttonType.equals("none") && !isSigOrMedia(question)) {
            actionQuestionView.addState(IssuesUtils.hasComment(answer) ? "fill_comment" : "comment");
        }
        boolean hasMedia = IssuesUtils.hasMedia(answer);
        // Same rule for the media button, except that "none" also excludes scanner questions.
        buttonType = ActionUtils.isShowButton(question, "button_media:");
        if (buttonType.equals("on")) {
            actionQuestionView.addState(hasMedia ? "fill_picture" : "picture");
        } else if (buttonType.equals("none") && !answerType.equals("scanner") && !isSigOrMedia(question)) {
            actionQuestionView.addState(hasMedia ? "fill_picture" : "picture");
        }
        // The badge count is the answer's media list size, set only when media exists.
        if (hasMedia) {
            actionQuestionView.changeCountPhoto(answer.getMedias().size());
        }
        // An answered media-type question also gets "right" here, before the general forward step.
        if (IssuesUtils.isMediaType(question)) {
            if (IssuesUtils.isAnsweredMedia(answer)) {
                actionQuestionView.addState("right");
            }
        }
        // These two conditions are complements: a required, unanswered question gets exactly one
        // hidden forward state, and any other question gets exactly one visible forward state.
        if (!IssuesUtils.isAnswered(answer) && question.isRequired()) {
            actionQuestionView.addState(nextIsFinish ? "finish_hide" : "right_hide");
        }
        if (IssuesUtils.isAnswered(answer) || !question.isRequired()) {
            actionQuestionView.addState(nextIsFinish ? "finish" : "right");
        }
    }

    /**
     * True only when a delegate exists, its inspection option reports turbo-graphic questions as
     * not answered, and the answer value is null or non-empty. Example: value "" → false.
     */
    private boolean checkIsAATGAnswer(Answer answer) {
        return (currentDelegate != null &&
                currentDelegate.getInspectionOption().countNotAnsweredTurboGraphics()) &&
                (answer.getValue() == null || !answer.getValue().isEmpty());
    }

    /**
     * Signature and media-type questions are grouped because both are excluded from the default
     * comment and picture buttons.
     */
    private boolean isSigOrMedia(Question question) {
        return question.getAnswerType().equals("signature") || IssuesUtils.isMediaType(question);
    }

    /**
     * Single rebuild point used after most state changes: recompute the states, then refresh the
     * bar.
     */
    public void showMainButton() {
        updateActionButtonView();
        actionQuestionView.refresh();
    }

    /**
     * Adds "right" ahead of the full rebuild when requested.
     */
    public void showRightButton(boolean hasRequiredQuestion) {
        if (hasRequiredQuestion) {
            actionQuestionView.addState("right");
        }
        showMainButton();
    }

    /**
     * Only question pages toggle the remove button, based on whether the question has any answer.
     */
    public void updateRemoveButton() {
        if (IssuesUtils.isQuestion(baseElement)) {
            actionQuestionView.changeButtonRemove(IssuesUtils.hasSomeAnswer((Question) baseElement));
        }
    }

    /**
     * Returns null for instructions and picture questions, and the dialog receives that null on
     * such pages.
     */
    private Question prepareQuestion() {
        return IssuesUtils.isQuestion(baseElement) ? ((Question) baseElement) : null;
    }

    /**
     * Must be called before addDelegate and showMainButton, because both read these values.
     */
    public void setCurrentValue(BaseElement baseElement, boolean isFirstElement, boolean nextIsFinish) {
        this.baseElement = baseElement;
        this.isFirstElement = isFirstElement;
        this.nextIsFinish = nextIsFinish;
        actionQuestionView.setShowFinish(nextIsFinish);
    }

    public void showPrevAnswerView() {
        // Types are matched by string. The instruction case uses the spelling "instuction" as it
        // stands, and any unmatched type leaves the banner unchanged.
        switch (baseElement.getType()) {
            case "question":
                prevAnswerMessage(((Question) baseElement).getAnswer(), true);
                break;
            case "picture_question":
                // A picture question shows the banner only when it is auto-open and AnswersUtils
                // finds previous answers among its inner questions.
                prevAnswerMessage(AnswersUtils.checkPrevQuestionsAnsweredInTG(baseElement) && ((PicQuestion) baseElement).isAutoOpen());
                break;
            case "instuction":
                prevAnswerMessage(false);
                break;
        }
    }

    /**
     * A null answer hides the banner, and so does isPageScroll being false, even when a previous
     * answer exists.
     */
    private void prevAnswerMessage(Answer answer, boolean isPageScroll) {
        prevAnswerMessage((answer != null && answer.getPreviousAnswer()) && isPageScroll);
    }

    private void prevAnswerMessage(boolean isViewAnswer) {
        previousAnswerMessageView.setData(R.drawable.ic_previews_finding, R.string.tg_message_view_message_previous_findings);
        previousAnswerMessageView.show(isViewAnswer);
    }

    /**
     * Shown only for a picture question with unanswered required inner questions; on every other
     * element it hides the banner.
     */
    private void requiredMessage(BaseElement baseElement) {
        requiredMessage(IssuesUtils.isPictureQuestion(baseElement) && !AnswersUtils.checkRequiredQuestionsAnsweredInTG(baseElement));
    }

    private void requiredMessage(boolean isViewAnswer) {
        requiredAnswerMessageView.setData(R.drawable.ic_error_has_required,
                R.string.tg_message_view_message_required_question);
        requiredAnswerMessageView.show(isViewAnswer);
    }

    public void setSideButtonListener(SideButtonListener sideButtonListener) {
        this.sideButtonListener = sideButtonListener;
    }

    public void setAnswerCallback(InspectionAnswerCallback inspectionAnswerCallback) {
        this.inspectionAnswerCallback = inspectionAnswerCallback;
    }

    public void setInspectionActionCallback(InspectionActionCallback inspectionActionCallback) {
        this.inspectionActionCallback = inspectionActionCallback;
    }

    public void setMediaActionCallback(MediaActionCallback mediaActionCallback) {
        this.mediaActionCallback = mediaActionCallback;
    }

    /**
     * The callback is not stored: it receives this view once, at registration.
     */
    public void setSendPageQuestionDataCallback(SendPageQuestionDataCallback sendPageQuestionDataCallback) {
        sendPageQuestionDataCallback.sendPageQuestionData(this);

    }

    @Override
    public void changeViewByActionTurboGraphic(boolean isTGAction) {
        if (isTGAction && IssuesUtils.isPictureQuestion(baseElement)) {
            prevAnswerMessage(AnswersUtils.checkPrevQuestionsAnsweredInTG(baseElement));
        }
        changePageScreen.changeContainerViewByTG(isTGAction);
    }

    /**
     * Switches the container to gallery layout and asks the host for the gallery toolbar item.
     */
    public void changePageQuestionByOpenGallery() {
        changePageScreen.changeContainerViewByGallery(true, IssuesUtils.isPictureQuestion(baseElement));
        if (inspectionActionCallback != null) {
            inspectionActionCallback.itemToolbar(true);
        }
    }

    /**
     * Ignored when the gallery is already attached. Otherwise the delegate is detached and the
     * gallery takes its frame.
     */
    public void addGallery(GalleryView galleryView) {
        if (galleryView != null && galleryView.getParent() == null) {
            removeView(currentDelegate);
            chooseContainerForGallery(galleryView);
        }
    }

    private void chooseContainerForGallery(BaseDelegate baseDelegate) {
        if (IssuesUtils.isPictureQuestion(baseElement)) {
            pageQuestionViewTG.addView(baseDelegate);
        } else {
            pageQuestionView.addView(baseDelegate);
        }
    }

    /**
     * Return codes: 0 plus the page text when no gallery is showing, 1 after closing the gallery
     * on "select" or "cancel", and 2 for any other pressed item, which leaves the gallery open.
     */
    public HomePressModel homePress(GalleryView galleryView) {
        if (galleryView != null && galleryView.getParent() != null) {
            String actionMenuItem = galleryView.getPressedMenuItem();
            if (actionMenuItem.equals("select") || actionMenuItem.equals("cancel")) {
                showMainButton();
                // Picture pages go back to picture layout and leave host fullscreen. Other pages
                // drop the toolbar item and leave gallery layout.
                if (IssuesUtils.isPictureQuestion(baseElement) && inspectionActionCallback != null) {
                    inspectionActionCallback.fullscreenAction(false);
                    changePageScreen.changeContainerViewByTG(true);
                } else {
                    if (inspectionActionCallback != null) {
                        inspectionActionCallback.itemToolbar(false);
                    }
                    changePageScreen.changeContainerViewByGallery(false, IssuesUtils.isPictureQuestion(baseElement));
                }
                // The color is read before the gallery is detached and then handed to the rebound
                // picture view.
                int numberColorCodeForQuestions = galleryView.getCurrentDialogColor();
                removeView(galleryView);
                if (currentDelegate != null) {
                    inspectionActionCallback.itemToolbar(false);
                    // Rebinds the element so changes made in the gallery appear. A non-auto-open
                    // picture view also reopens its turbo graphic.
                    currentDelegate.bindView(baseElement);
                    if (IssuesUtils.isPictureQuestion(baseElement)) {
                        if (!((PicQuestion) baseElement).isAutoOpen()) {
                            ((PictureQuestionView) currentDelegate).setCurrentDialogData(numberColorCodeForQuestions);
                            ((PictureQuestionView) currentDelegate).openTurboGraphic();
                        } else {
                            ((PictureQuestionView) currentDelegate).setCurrentDialogData(numberColorCodeForQuestions);
                        }
                    }
                    // Detaching and reattaching places the delegate back in the frame that matches
                    // the page type.
                    removeView(currentDelegate);
                    chooseContainerForGallery(currentDelegate);
                }
                return new HomePressModel(1);
            } else {
                return new HomePressModel(2);
            }

        } else {
            return new HomePressModel(0, getTextQuestionByType(baseElement));
        }
    }

    /**
     * Returns the text of an instruction or question, or null for any other element.
     */
    private String getTextQuestionByType(BaseElement baseElement) {
        String firstMessage = null;
        if (IssuesUtils.isInstruction(baseElement)) {
            firstMessage = ((Instruction) baseElement).getText();
        } else if (IssuesUtils.isQuestion(baseElement)) {
            firstMessage = ((Question) baseElement).getText();
        }
        return firstMessage;
    }

    /**
     * Detaches a view from whatever parent holds it. Null or unattached views are a no-op.
     */
    private void removeView(BaseDelegate removeView) {
        if (removeView != null && removeView.getParent() != null) {
            ((ViewGroup) removeView.getParent()).removeView(removeView);
        }
    }

    /**
     * Creates a new dialog on each call. It can be dismissed only when ActionUtils reports no
     * approve comment. The cast requires a question page. Submitting rebuilds the buttons and
     * hides the approve banner.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(prepareQuestion());
        commentDialog.setCancelable(!ActionUtils.isApproveComment((Question) baseElement));
        commentDialog.setActionCommentCallback(new ActionCommentCallback() {
            @Override
            public void submit() {
                showMainButton();
                ApproveUtils.hideApproveMessage(approvedAnswerMessageView);
            }

            @Override
            public void cancel() {
                processCancelComment();
            }
        })
                .setInspectionAnswerCallback(inspectionAnswerCallback)
                .show(currentDelegate.getFragmentManager(), CommentDialog.TAG);
    }

    /**
     * After the cancel handling, the buttons are rebuilt and the inner question delegate is
     * refreshed, which again requires a QuestionView.
     */
    private void processCancelComment() {
        ApproveUtils.processCancelApproveComment(approvedAnswerMessageView, (Question) baseElement, () -> {
        });
        showMainButton();
        ((QuestionView) currentDelegate).getManager().getCurrentDelegate().updateView();
    }

    /**
     * Stores doneVisible, plus the comment dialog's own state when a dialog has been created.
     */
    public void setSaveInstance(Bundle outState) {
        outState.putBoolean(BUNDLE_IS_DONE_BUTTON_TG_KEY, doneVisible);
        if (commentDialog != null) {
            commentDialog.saveInstanceComment(outState);
        }
    }

    /**
     * doneVisible falls back to its current value when the key is missing, and the key is then
     * reset to false. The comment dialog is reopened on non-picture pages when "show_comment_key"
     * is set, with its text restored (default ""), and that flag is cleared so the dialog opens
     * once.
     */
    public void setRestoreInstance(Bundle savedInstanceState) {
        doneVisible = savedInstanceState.getBoolean(BUNDLE_IS_DONE_BUTTON_TG_KEY, doneVisible);
        savedInstanceState.putBoolean(BUNDLE_IS_DONE_BUTTON_TG_KEY, false);
        if (baseElement != null) {
            if (!IssuesUtils.isPictureQuestion(baseElement) && savedInstanceState.getBoolean("show_comment_key")) {
                showCommentDialog();
                if (commentDialog != null) {
                    commentDialog.setDefaultText(savedInstanceState.getString("comment_text_key", ""));
                }
                savedInstanceState.putBoolean("show_comment_key", false);
            }
        }
    }

    @Override
    public void updateRequiredError(PicQuestion picQuestion) {
        if (!checkPictureQuestionHasInnerRequired(picQuestion)) {
            showRequiredIconAndMessage(true);
        } else {
            showRequiredIconAndMessage(picQuestion);
        }
    }

    @Override
    public void updateRequiredMessage(PicQuestion picQuestion) {
        requiredMessage(picQuestion);
    }

    @Override
    public void hideRequiredMessage() {
        requiredMessage(false);
    }

    @Override
    public void updateLevelUpButton(boolean isShowLevelUp) {
        this.isShowLevelUp = isShowLevelUp;
        showMainButton();
    }

    @Override
    public void blockActionButton(boolean isBlock) {
        ApproveUtils.hideApproveMessage(approvedAnswerMessageView, isBlock);
        actionQuestionView.setEnableRight(!isBlock);
    }

    @Override
    public void openCamera() {
        ApproveUtils.hideApproveMessage(approvedAnswerMessageView);
        processOpenCamera(getResources().getString(R.string.approve_message_photo));
    }

    @Override
    public void openComment() {
        showCommentDialog();
    }

    @Override
    public void showResolvePermissionsDeniedMessage() {
        ApproveUtils.showApproveMessage(approvedAnswerMessageView,
                R.string.tg_message_view_message_resolve_permission_denied, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (IssuesUtils.isQuestion(baseElement)) {
            ApproveUtils.processCancelApprovePhoto(approvedAnswerMessageView, (Question) baseElement, resultCode, data, () -> {
                showMainButton();
                ((QuestionView) currentDelegate).getManager().getCurrentDelegate().updateView();
            });
        }
    }

    /**
     * Same completion as onActivityResult. The request code, permissions and grant results are not
     * read here.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (IssuesUtils.isQuestion(baseElement)) {
            ApproveUtils.processPermissionDenyApprovePhoto(getContext(), approvedAnswerMessageView, (Question) baseElement, () -> {
                showMainButton();
                ((QuestionView) currentDelegate).getManager().getCurrentDelegate().updateView();
            });
        }
    }

    /**
     * The second argument is the total: the bar gets currentQuestion*100/progress, truncated by
     * integer division. Example: 3 of 12 → 25, 1 of 3 → 33. A total of 0 is skipped to avoid
     * dividing by zero.
     */
    public void fillProgress(int currentQuestion, int progress) {
        if (progress != 0) {
            progressBarPages.setProgress((currentQuestion * 100) / progress);
        }
    }

}
