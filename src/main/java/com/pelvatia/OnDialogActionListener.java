package com.pelvatia;

import android.os.Bundle;

/**
 * Host of a BaseDialogFragment: receives the dialog's action code with its Bundle and gives the
 * auth token.
 */
public interface OnDialogActionListener {

    void onActionDone(int action, Bundle data);

    String getToken();
}
