/*
 * Supplies the footer row for PaginationAdapter: a ProgressViewHolder inflated from item_progress
 * under view type 2.
 */
package com.pelvatia.Adapters.Pagination;

import android.view.View;

import com.pelvatia.Adapters.Base.BaseViewHolder;
import com.pelvatia.Adapters.Base.BaseViewHolderFactory;
import com.pelvatia.R;

public class PaginationViewHolderFactory extends BaseViewHolderFactory {

    /**
     * View type that getItemViewType returns for null footer entries.
     */
    public static final int PAGINATION_VIEW_HOLDER_KEY = 2;

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new ProgressViewHolder(view);
    }

    @Override
    public int getKeyViewHolder() {
        return PAGINATION_VIEW_HOLDER_KEY;
    }

    @Override
    public int getLayout() {
        return R.layout.item_progress;
    }
}
