/*
 * Receives whether to show the button and the string resource for its message.
 */
package com.ralsatra.inspection.Utils.RemoveAnswer;

public interface UpdateButtonCallback {
    void updateButton(boolean show, int messageFieldTextId);
}
