/*
 * Stores and reads one search string in shared preferences under a key fixed at construction, so a
 * previous query can be restored.
 */
package com.pelvatia.Adapters.Pagination.Manager.Search;

import android.content.Context;

import com.pelvatia.Helper.SharedHelper;

public class SearchManager {

    private Context context;

    private String key;

    public SearchManager(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void saveSearchField(String value){
        SharedHelper.putKey(context, key, value);
    }

    public String getPrevSearchField(){
        return SharedHelper.getKey(context, key);
    }

    public boolean isSavePrevSearchField(){
        String prevQuery = getPrevSearchField();
        // Null and empty both count as no saved query.
        return prevQuery != null && !prevQuery.isEmpty();
    }

    public void clearPrevSearchField(){
        saveSearchField(null);
    }
}
