/*
 * Receives the id of the element picked in the issues explorer dialog.
 */
package com.ralsatra.inspection.IssuesExplorer;

import java.io.Serializable;

public interface OnTargetQuestionSelectedListener extends Serializable {
    void onTargetQuestionSelected(String id);
}
