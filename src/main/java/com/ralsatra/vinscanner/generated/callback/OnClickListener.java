/*
 * Adapts a view click to one shared Listener: each instance keeps its source id and passes it
 * along with the clicked view, so a single listener can tell many click sources apart.
 */
package com.ralsatra.vinscanner.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener{
    final Listener mListener; final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) { mListener = listener; mSourceId = sourceId; }
    @Override public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
    // callback contract that listener interface implemented must adhere to.
    public interface Listener { public void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0); }
}
