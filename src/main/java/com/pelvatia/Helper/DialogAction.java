/*
 * Holds the two button labels of a confirm-style choice together with their handlers. Subclasses
 * implement onAccept and onDecline. The labels come either from plain strings or from string
 * resource ids.
 */
package com.pelvatia.Helper;

import android.content.Context;

public abstract class DialogAction {
    private String acceptAction;
    private String declineAction;
    
    public DialogAction(String acceptAction, String declineAction) {
        this.acceptAction = acceptAction;
        this.declineAction = declineAction;
    }
    
    /**
     * The resource ids are resolved once, here, so the label text stays fixed until a setter
     * replaces it.
     */
    public DialogAction(Context context, int acceptActionId, int declineActionId) {
        this.acceptAction = Utils.getString(context, acceptActionId);
        this.declineAction = Utils.getString(context, declineActionId);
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
