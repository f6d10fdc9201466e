/*
 * Holds the two button labels of a confirmation dialog and the callbacks for them.
 * Utils.showActionDialog reads the labels to build the buttons and calls onAccept or onDecline
 * when one is clicked.
 */
package com.ralsatra.nfc_scanner.Utils;

import android.content.Context;

public abstract class DialogAction {

    private String acceptAction;
    private String declineAction;

    public DialogAction(String acceptAction, String declineAction) {
        this.acceptAction = acceptAction;
        this.declineAction = declineAction;
    }

    /**
     * Resolves both labels through Utils.getString when the object is built, so an unknown
     * resource id throws here.
     */
    public DialogAction(Context context, int acceptActionRes, int declineActionRes) {
        this.acceptAction = Utils.getString(context, acceptActionRes);
        this.declineAction = Utils.getString(context, declineActionRes);
    }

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

    public abstract void onAccept();
    public abstract void onDecline();
}
