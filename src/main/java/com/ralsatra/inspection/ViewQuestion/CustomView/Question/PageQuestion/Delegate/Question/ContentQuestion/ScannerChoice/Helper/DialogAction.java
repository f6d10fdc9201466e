/*
 * Holds the two button labels for a confirmation dialog along with abstract accept and decline
 * handlers. Utils.showActionDialog reads the labels to decide which buttons to add, and calls
 * onAccept or onDecline when one of them is pressed.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper;

import android.content.Context;

public abstract class DialogAction {

    private String acceptAction;
    private String declineAction;

    public DialogAction(String acceptAction, String declineAction) {
        this.acceptAction = acceptAction;
        this.declineAction = declineAction;
    }

    /**
     * Resolves both labels from string resources once, at construction. A null label, set through
     * either setter, makes showActionDialog leave that button out.
     */
    public DialogAction(Context context, int acceptId, int declineId) {
        this.acceptAction = Utils.getString(context, acceptId);
        this.declineAction = Utils.getString(context, declineId);
    }

    public abstract void onAccept();

    public abstract void onDecline();

    public String getAcceptAction() {
        return acceptAction;
    }

    public void setAcceptAction(String acceptAction) {
        this.acceptAction = acceptAction;
    }

    public String getDeclineAction() {
        return declineAction;
    }

    public void setDeclineAction(String declineAction) {
        this.declineAction = declineAction;
    }
}
