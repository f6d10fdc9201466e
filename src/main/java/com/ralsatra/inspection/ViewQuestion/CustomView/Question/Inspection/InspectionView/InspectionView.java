/*
 * Abstract ConstraintLayout base for inspection views: subclasses supply show and getViewStyle
 * from InspectionViewDelegate and report user input through the stored InspectionAnswerCallback.
 * The getter returns null until setInspectionAnswerCallback has been called.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class InspectionView extends ConstraintLayout implements InspectionViewDelegate {

    private InspectionAnswerCallback inspectionAnswerCallback;

    public InspectionView(Context context) {
        super(context);
    }

    public InspectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InspectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InspectionAnswerCallback getInspectionAnswerCallback() {
        return inspectionAnswerCallback;
    }

    public void setInspectionAnswerCallback(InspectionAnswerCallback inspectionAnswerCallback) {
        this.inspectionAnswerCallback = inspectionAnswerCallback;
    }
}
