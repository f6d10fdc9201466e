/*
 * Wraps an issues element with a locked flag that controls whether the explorer lets it be opened.
 */
package com.ralsatra.inspection.IssuesExplorer;

import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;

public class LockableItem {
    /**
     * Starts false until setLocked is called.
     */
    private boolean isLocked;
    private BaseElement data;

    public LockableItem(BaseElement data) {
        this.data = data;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public BaseElement getData() {
        return data;
    }

    public void setData(BaseElement data) {
        this.data = data;
    }
}
