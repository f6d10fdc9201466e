package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question;

/**
 * Callbacks for the camera, the comment and the permission-denied message, each with no arguments.
 */
public interface ApproveActionCallback {

    /**
     * Событие на открытие камеры
     */
    void openCamera();

    /**
     * Событие на открытие комментария
     */
    void openComment();

    /**
     * Показать сообщение об отсутствии разрешений
     */
    void showResolvePermissionsDeniedMessage();
}
