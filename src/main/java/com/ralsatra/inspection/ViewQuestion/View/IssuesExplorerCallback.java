/*
 * Called when the issues explorer menu item is pressed.
 */
package com.ralsatra.inspection.ViewQuestion.View;

public interface IssuesExplorerCallback {

    void openIssuesExplorer();
}
