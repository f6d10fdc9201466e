/*
 * Holder for the progress footer row; it binds no data.
 */
package com.pelvatia.Adapters.Pagination;

import android.view.View;

import com.pelvatia.Adapters.Base.BaseViewHolder;

class ProgressViewHolder extends BaseViewHolder {

    public ProgressViewHolder(View view) {
        super(view);
    }
}
