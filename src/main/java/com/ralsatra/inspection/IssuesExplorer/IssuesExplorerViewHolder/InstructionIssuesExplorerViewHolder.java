/*
 * Binds an instruction row: it casts the item's data to Instruction and shows its text as the
 * title, with no lock or answered indicator.
 */
package com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralsatra.inspection.IssuesExplorer.LockableItem;
import com.ralsatra.inspection.ViewQuestion.Model.Instruction;

public class InstructionIssuesExplorerViewHolder extends BaseIssuesExplorerViewHolder {
    public InstructionIssuesExplorerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(LockableItem issues) {
        // Only items whose data is an Instruction may reach this holder, or the cast throws
        // ClassCastException.
        Instruction instruction = ((Instruction) issues.getData());
        setTitle(instruction.getText());
    }
}
