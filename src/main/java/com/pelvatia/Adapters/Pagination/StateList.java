/*
 * Source-only IntDef of the four list update states, so lint checks that annotated ints use one of
 * them.
 */
package com.pelvatia.Adapters.Pagination;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({StateList.CREATE, StateList.UPDATE, StateList.SEARCH, StateList.PAGING})
@Retention(RetentionPolicy.SOURCE)
public @interface StateList {

    int CREATE = 1;
    int UPDATE = 2;
    int SEARCH = 3;
    int PAGING = 4;
}
