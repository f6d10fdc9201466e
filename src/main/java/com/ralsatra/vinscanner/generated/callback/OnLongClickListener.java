package com.ralsatra.vinscanner.generated.callback;

/**
 * Forwards every long click to the shared listener, tagged with the source id; the listener's
 * answer tells whether the event was consumed.
 */
public final class OnLongClickListener implements android.view.View.OnLongClickListener{
    final Listener mListener; final int mSourceId;
    public OnLongClickListener(Listener listener, int sourceId) { mListener = listener; mSourceId = sourceId; }
    @Override public boolean onLongClick(android.view.View callbackArg_0) {
        return mListener._internalCallbackOnLongClick(mSourceId, callbackArg_0);
    }
    // callback contract that listener interface implemented must adhere to.
    public interface Listener { public boolean _internalCallbackOnLongClick(int sourceId, android.view.View callbackArg_0); }
}
