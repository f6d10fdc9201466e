/*
 * Binds a set row: the heading becomes the title, IssuesUtils counts the set's elements as
 * "answered/total", and the trailing icon is a lock when the item is locked or an arrow otherwise.
 */
package com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsatra.inspection.IssuesExplorer.LockableItem;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Set;

public class SetIssuesExplorerViewHolder extends BaseIssuesExplorerViewHolder {

    private TextView itemsCountView;

    private ImageView imageActionIcon;

    public SetIssuesExplorerViewHolder(@NonNull View itemView) {
        super(itemView);
        itemsCountView = itemView.findViewById(R.id.items_count_view);
        imageActionIcon = itemView.findViewById(R.id.imageActionIcon);
    }

    @Override
    public void bindView(LockableItem issues) {
        Set set = (Set) issues.getData();
        setTitle(set.getHeading());
        // With 3 of 5 questions answered the text is "3/5". It is set even when locked, so the
        // view already holds current text when it is shown again.
        String count = IssuesUtils.countAnsweredQuestions(set.getElements()) + "/" +
                IssuesUtils.countQuestions(set.getElements());
        itemsCountView.setText(count);

        // A locked set hides the count with INVISIBLE, which keeps its space in the row.
        if (issues.isLocked())
            itemsCountView.setVisibility(View.INVISIBLE);
        else
            itemsCountView.setVisibility(View.VISIBLE);

        imageActionIcon.setImageResource(issues.isLocked() ? R.drawable.ic_lock : R.drawable.ic_arrow);

    }
}
