/*
 * A ConstraintLayout that inflates a row of action buttons into itself and forwards each of its
 * six clickable views to one method of a single ActionButtonListener. All three constructors go
 * through initView, so the child views exist whether the view is built in code or from XML. Each
 * click handler checks the listener first, so clicks before setActionListener, or after it is set
 * to null, are silently dropped. The remaining public methods only change how the buttons look:
 * visibility, icon, close or submit text, and whether the close view is enabled.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ViewUtils;

public class ActionButtonDialog extends ConstraintLayout{

    /**
     * Holds one listener at a time; setActionListener replaces it, and null is allowed and simply
     * mutes every button.
     */
    private ActionButtonListener mActionListener;
    private TextView textViewClear;
    private ImageButton buttonRemove; // удалить вопрос или ответ
    private ImageButton buttonCamera; // камера
    private ImageButton buttonComment; // комментарий
    private TextView textClose; // закрыть и подтвердить
    private TextView textInner; // внутренний вопрос

    public ActionButtonDialog(Context context) {
        super(context);
        initView(context);
    }

    public ActionButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActionButtonDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below find them. The fields are looked up once here and reused by every setter, which
        // assumes the layout contains each of these ids.
        View view = inflate(context, R.layout.view_action_question_dialog, this);

        textViewClear = (TextView) view.findViewById(R.id.text_view_clear);
        // Every handler reads mActionListener at click time rather than capturing it here, so a
        // listener set after construction still receives clicks.
        textViewClear.setOnClickListener(clickedView -> {
            if (mActionListener != null){
                mActionListener.clearAction();
            }
        });

        buttonRemove = (ImageButton)view.findViewById(R.id.button_remove);
        buttonRemove.setOnClickListener(clickedView -> {
            if (mActionListener != null){
                mActionListener.removeAction();
            }
        });

        buttonCamera = (ImageButton)view.findViewById(R.id.button_camera);
        buttonCamera.setOnClickListener(clickedView -> {
            if (mActionListener != null){
                mActionListener.cameraAction();
            }
        });

        buttonComment = (ImageButton)view.findViewById(R.id.button_comment);
        buttonComment.setOnClickListener(clickedView -> {
            if (mActionListener != null){
                mActionListener.commentAction();
            }
        });

        textClose = (TextView) view.findViewById(R.id.button_close);
        textClose.setOnClickListener(clickedView -> {
            if (mActionListener != null){
                mActionListener.closeAction();
            }
        });

        textInner = (TextView) view.findViewById(R.id.textViewInner);
        textInner.setOnClickListener(clickedView -> {
            if (mActionListener != null){
                mActionListener.innerAction();
            }
        });
    }

    /**
     * Настроить кнопку внутреннего вопроса
     * @param show - статус кнопки
     */
    public void isShowInnerButton(boolean show){
        // GONE rather than INVISIBLE, so a hidden button takes no space and the constraint layout
        // closes the gap; the other isShow methods follow the same rule.
        textInner.setVisibility(show ? VISIBLE : GONE);

    }

    /**
     * Настроить кнопку камеры
     * @param show - статус кнопки камеры
     */
    public void isShowCameraButton(boolean show){
        buttonCamera.setVisibility(show ? VISIBLE : GONE);

    }

    /**
     * Настроить кнопку комментария
     * @param show - статус кнопки комментария
     */
    public void isShowCommentButton(boolean show){
        buttonComment.setVisibility(show ? VISIBLE : GONE);

    }

    /**
     * Настроить кнопку очитстки
     * @param show - статус кнопки
     */
    public void isShowClearButton(boolean show){
        textViewClear.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Настроить кнопку удаления
     * @param show - статус кнопки
     */
    public void isShowRemoveButton(boolean show){
        buttonRemove.setVisibility(show ? VISIBLE : GONE);

    }

    public void setActionListener(ActionButtonListener listener){
        mActionListener = listener;
    }

    /**
     * Отобразить какая фотография лежит на диалоге
     * @param hasPosted - есть ли фотографии
     */
    public void updatePicture(boolean hasPosted, int markState){
        if (hasPosted){
            // When photos exist, ViewUtils chooses the icon from markState; when none exist,
            // markState is ignored and the plain gallery icon is shown.
            buttonCamera.setImageResource(ViewUtils.getGalleryIconByState(markState));
        } else {
            buttonCamera.setImageResource(R.drawable.ic_gallery);
        }
    }

    /**
     * Отобразить есть ли комментарий на диалоге
     * @param hasPosted - есть ли комментарий
     */
    public void updateComment(boolean hasPosted){
        if (hasPosted){
            // Only the icon changes; the comment button stays clickable in both states.
            buttonComment.setImageResource(R.drawable.ic_comment_filled);
        } else {
            buttonComment.setImageResource(R.drawable.ic_comment);
        }
    }

    /**
     * Выбрать кнопку действия для диалога
     * @param isSubmitButton - "submit" или "close"
     */
    public void chooseCloseText(boolean isSubmitButton){
        // true selects the submit string and false selects the close string; either way the same
        // closeAction fires on click.
        String title = getContext().getString(isSubmitButton ? R.string.submit : R.string.close);
        textClose.setText(title);
    }

    /**
     * Настройка состояния дилогового окна
     * @param blocked - true, если кнопка подтверждения заблокирована
     */
    public void setBlockSubmitButton(boolean blocked){
        // Disabling the view stops its clicks from reaching closeAction, and the grey colour shows
        // that state; false restores the enabled primary colour.
        textClose.setEnabled(!blocked);
        textClose.setTextColor(ContextCompat.getColor(getContext(),blocked ? R.color.grey_light_inspection : R.color.colorPrimaryInspection));
    }
}
