package com.pelvatia;

/**
 * Buttons of the report screen, handled by the host activity.
 */
public interface ReportEditListener {

    void onEditAllClick();

    void onEditIssuesClick();

    void onReviewClick();
}
