package com.ralsatra.vinscanner.helper.validator;

/**
 * Called after the watched text has changed.
 */
public interface OnListenerTextChanged {
    void onTextChanged();
}
