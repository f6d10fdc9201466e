/*
 * Binds a question row: the element's text becomes the title and a trailing icon shows its state.
 * A lock wins over the answered check, so a locked but answered question still shows the lock. The
 * check appears only when icChecked finds an answer. Otherwise the icon is hidden with INVISIBLE,
 * so the row keeps its width.
 */
package com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralsatra.inspection.IssuesExplorer.LockableItem;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.Instruction;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class QuestionIssuesExplorerViewHolder extends BaseIssuesExplorerViewHolder {

    private ImageView checkView;

    public QuestionIssuesExplorerViewHolder(@NonNull View itemView) {
        super(itemView);
        checkView = itemView.findViewById(R.id.answered_check);
    }

    @Override
    public void bindView(LockableItem issues) {
        BaseElement baseElement = issues.getData();
        // The data must be castable to Instruction to read its text, whatever its type string
        // says.
        Instruction question = ((Instruction) baseElement);
        setTitle(question.getText());

            if (issues.isLocked()) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setImageResource(R.drawable.ic_lock);
            } else if (icChecked(baseElement)) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setImageResource(R.drawable.ic_check);
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Decides "answered" from the type string. A "question" needs a non-null, non-empty value,
         * so "" counts as unanswered. A "picture_question" needs only a non-null value. The third
         * listed type is always answered, and any other type never is.
         */
        private boolean icChecked(BaseElement baseElement) {
        switch (baseElement.getType()) {
            case "question":
                Question q = (Question) baseElement;
                return q.getAnswer().getValue() != null && !q.getAnswer().getValue().isEmpty();
            case "picture_question":
                return ((PicQuestion) baseElement).getAnswer().getValue() != null;
            case "instuction":
                return true;
            default:
                return false;
        }
    }
}
