/*
 * Floating tip bubble laid over a TouchableImageView next to a Mark. drawTip works out which
 * quarter of the bitmap holds the mark. drawMessageBox then moves the whole view beside the mark's
 * fitted point, and drawTriangle re-anchors the pointer above or below the text, biased toward the
 * mark's side. hide stores a dismissal flag, so isShow returns false from then on.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.Tip;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.Utils.ViewUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage.TouchableImageView;
import com.ralsatra.inspection.ViewQuestion.Model.Mark;

public class TipInnerMessageView extends ConstraintLayout {
    public static final float       TRIANGLE_BIAS_RIGHT = 0.86f;
    public static final float       TRIANGLE_BIAS_LEFT  = 0.14f;
    public static final float       HALF_AXIS           = 0.5f;
    public static final float       MARGIN_VALUE_X      = 30f;
    public static final float       MARGIN_VALUE_Y      = 5f;
    private static final String     PREF_HIDE_INNER_TIP = "hide_inner_tip";
    private              TextView            message;
    private              ConstraintLayout    rootConstraintLayout;
    private              TriangleTipView triangle;

    public TipInnerMessageView(Context context) {
        super(context);
        init(context);
    }

    public TipInnerMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipInnerMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_tip_inner_message, this);
        rootConstraintLayout = view.findViewById(R.id.constraintLayoutTip);
        message = view.findViewById(R.id.textViewMessage);
        triangle = view.findViewById(R.id.triangleTipView);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    public void drawTip(TouchableImageView touchableImageView, Mark mark, Bitmap bitmap, boolean isLandscape) {
        if (mark != null) {
            // Compares the mark's position as a fraction of the bitmap with 0.5: a mark at y 300
            // on a 1000-high bitmap gives 0.3, so isTop is true.
            boolean isTop = (mark.getY() / bitmap.getHeight()) < HALF_AXIS;
            boolean isLeft = (mark.getX() / bitmap.getWidth()) < HALF_AXIS;
            drawMessageBox(touchableImageView, mark, isLeft, isTop, isLandscape);
            // In portrait a left mark gets bias 0.14 and a right mark 0.86; landscape swaps them,
            // matching the side the box extends to in drawMessageBox.
            drawTriangle(isTop, (isLeft? isLandscape: !isLandscape)? TRIANGLE_BIAS_RIGHT: TRIANGLE_BIAS_LEFT);
            setVisibility(VISIBLE);
        }
    }

    private void drawMessageBox(TouchableImageView touchableImageView, Mark mark, boolean isLeft, boolean isTop, boolean isLandscape) {
        float x = touchableImageView.fitMarkX(mark.getX());
        float y = touchableImageView.fitMarkY(mark.getY());
        float margin_x = ViewUtils.pxFromDp(getContext(), MARGIN_VALUE_X);
        float margin_y = ViewUtils.pxFromDp(getContext(), MARGIN_VALUE_Y);
        if (isLandscape) {
            // Uses the view's current width and height, so the offsets only account for the
            // bubble's size after layout; before that both are 0.
            setX(x + (isLeft? -getWidth() + margin_x : -margin_x));
            setY(y + (isTop? 0 : -getHeight()));
        } else {
            // With margin_x 60 and a fitted x of 400, a left mark gives setX 340, so the box
            // starts just left of the mark.
            setX(x + (isLeft? -margin_x : -getWidth() + margin_x ));
            setY(y + (isTop? margin_y : -getHeight() - margin_y));
        }
    }

    /**
     * Clones the current constraints, spans the triangle across the message so the bias slides it
     * along the text, and pins it vertically between the message edge and viewWhite.
     */
    public void drawTriangle(boolean isUp, float bias) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraintLayout);

        constraintSet.connect(triangle.getId(), ConstraintSet.START, message.getId(), ConstraintSet.START);
        constraintSet.connect(triangle.getId(), ConstraintSet.END, message.getId(), ConstraintSet.END);
        constraintSet.connect(triangle.getId(), (isUp? ConstraintSet.TOP: ConstraintSet.BOTTOM), message.getId(), (isUp? ConstraintSet.TOP: ConstraintSet.BOTTOM));
        constraintSet.connect(triangle.getId(), (isUp? ConstraintSet.BOTTOM: ConstraintSet.TOP), R.id.viewWhite, (isUp? ConstraintSet.TOP: ConstraintSet.BOTTOM));
        constraintSet.setHorizontalBias(triangle.getId(), bias);
        constraintSet.applyTo(rootConstraintLayout);
        // The path in TriangleTipView points up, so 180 turns it down when the tip sits below the
        // box.
        triangle.setRotation((isUp? 0: 180));
        invalidate();
    }

    public boolean isShow() {
        return !IssuesUtils.loadBoolValue(getContext(), PREF_HIDE_INNER_TIP);
    }

    /**
     * Only a visible tip records the dismissal; INVISIBLE keeps its layout space.
     */
    public void hide() {
        if (getVisibility() == VISIBLE) {
            IssuesUtils.saveBoolValue(getContext(), PREF_HIDE_INNER_TIP, true);
            setVisibility(INVISIBLE);
        }
    }
}
