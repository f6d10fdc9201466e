/*
 * Receives a page's action code from a hosting context.
 */
package com.ralsatra.user_guide.guide.container;

public interface OnContainerActionListener {
    void onContainerAction(String actionCode);
}
