/*
 * Keeps a list of items of one type in memory and in shared preferences, along with current page,
 * total pages and page size. Every edit changes the in-memory list, writes a copy to storage as
 * JSON through IntermediateCacheModel, then empties the in-memory list, so the next read reloads
 * it from storage. setKeyValue must run before any read or write, because every stored value is
 * found by the keys it builds. A trailing null entry in the list serves as the paging item.
 */
package com.pelvatia.Adapters.Pagination.Manager.Paging;

import android.content.Context;

import com.pelvatia.Api.Models.Pagination;
import com.pelvatia.Helper.SharedHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PaginationManager<T> {

    private Context context;

    /**
     * Used to prefix the storage keys and to turn each restored JSON item into a real T.
     */
    private Class<T> itemClass;

    private String keyLoadedPages;
    private String keyCurrentPages;
    private String keyCurrentTotalPages;
    private String keySizeItemOfPage;

    private List<T> cacheLoadedPagesList;

    public PaginationManager(Context context, Class<T> itemClass) {
        this.context = context;
        this.itemClass = itemClass;

        cacheLoadedPagesList = new ArrayList<>();
    }

    public void setKeyValue(String keyLoadedPages,
                            String keyCurrentPages,
                            String keyCurrentTotalPages,
                            String keySizeItemOfPage){

        // Prefixing with the item class's simple name keeps managers for different item types from
        // sharing stored values; e.g. class Report with "Pages" gives the key "ReportPages".
        this.keyLoadedPages = itemClass.getSimpleName() + keyLoadedPages;
        this.keyCurrentPages = itemClass.getSimpleName() + keyCurrentPages;
        this.keyCurrentTotalPages = itemClass.getSimpleName() + keyCurrentTotalPages;
        this.keySizeItemOfPage = itemClass.getSimpleName() + keySizeItemOfPage;
    }

    public List<T> getCacheLoadedPages(){
        // if cacheLoadedPagesList is null or empty, restore it from shared preferences
        if (cacheLoadedPagesList == null || cacheLoadedPagesList.isEmpty()) {
            updateListPages(restoreLoadedPages());
        }

        return cacheLoadedPagesList;
    }

    public void setCacheLoadedPages(List<T> listPage){
        cacheLoadedPages(listPage);
    }

    public boolean isNotEmpty(){
        return getCacheLoadedPages() != null && !getCacheLoadedPages().isEmpty();
    }

    public void addItem(int position, T item){
        // position must be from 0 to the list size, or List.add throws IndexOutOfBoundsException.
        getCacheLoadedPages().add(position, item);
        updateCacheLoadedPages();
    }

    public void removeItem(int index){
        // index must also be below the list size; only negative indexes and an empty list are
        // ignored here.
        if (index < 0) return;
        if (!isNotEmpty()) return;

        getCacheLoadedPages().remove(index);

        updateCacheLoadedPages();
    }

    public void removePagingItem(){
        if (!isNotEmpty()) return;
        if (!hasPagingItem()) return;

        // The paging item is always the last entry, so its index is size - 1.
        int loadedItemPage = getCacheLoadedPages().size() - 1;
        removeItem(loadedItemPage);
    }

    public void editItem(int index, T newItem){
        if (index < 0) return;
        if (!isNotEmpty()) return;

        getCacheLoadedPages().set(index, newItem);

        updateCacheLoadedPages();
    }

    public int searchItemIndex(SearchConditionCallback<T> callback){
        List<T> list = getCacheLoadedPages();
        for (int i = 0; i < list.size(); i++) {
            // Returns the first matching index; a null callback matches nothing, giving -1.
            if (callback != null && callback.searchCondition(list.get(i))) {
                return i;
            }
        }

        return -1;
    }

    public void clearPageInfo(){
        setCurrentPage(0);
        setCurrentTotalPage(0);
        setSizeItemOfPage(0);
    }

    public void clearCacheLoadedPages(){
        getCacheLoadedPages().clear();
        updateCacheLoadedPages();
    }

    public void clearPagingManagerData(){
        clearPageInfo();
        clearCacheLoadedPages();
    }

    public int getCurrentPage() {
        return restorePageInfo(keyCurrentPages);
    }

    public void setCurrentPage(int currentPage) {
        savePageInfo(keyCurrentPages, currentPage);
    }

    public int getCurrentTotalPage() {
        return restorePageInfo(keyCurrentTotalPages);
    }

    public void setCurrentTotalPage(int currentTotalPage) {
        savePageInfo(keyCurrentTotalPages, currentTotalPage);
    }

    public int getSizeItemOfPage() {
        return restorePageInfo(keySizeItemOfPage);
    }

    public void setSizeItemOfPage(int sizeItem) {
        savePageInfo(keySizeItemOfPage, sizeItem);
    }

    /**
     * Current page is left as is; only page size and total pages are taken from metaDataPages.
     */
    public void setMetaDataPages(Pagination metaDataPages){
        setSizeItemOfPage(metaDataPages.getPerPage());
        setCurrentTotalPage(metaDataPages.getTotalPages());
    }

    private boolean hasPagingItem(){
        // True only when the last entry is null.
        return isNotEmpty() && getCacheLoadedPages().get(getCacheLoadedPages().size() - 1) == null;
    }

    private void updateCacheLoadedPages(){
        // A copy is passed because cacheLoadedPages clears cacheLoadedPagesList before
        // serializing; passing the field itself would store an empty list.
        cacheLoadedPages(new ArrayList<>(cacheLoadedPagesList));
    }

    private void cacheLoadedPages(List<T> list){
        if (list == null) return;

        // Emptying the in-memory list makes the next getCacheLoadedPages reload from storage, so
        // the stored JSON is the only source of the list afterwards.
        cacheLoadedPagesList.clear();

        String json = new Gson().toJson(new IntermediateCacheModel(list));
        SharedHelper.putKey(context, keyLoadedPages, json);
    }

    private List<T> restoreLoadedPages(){
        List<T> list = new ArrayList<>();

        String json = SharedHelper.getKey(context, keyLoadedPages);
        if (json != null && !json.isEmpty()) {
            Gson gson = new GsonBuilder().create();
            // T is erased at runtime, so Gson builds each item as a generic map; each one is
            // written back to JSON and parsed again with itemClass to get a real T.
            IntermediateCacheModel<T> cacheModel = gson.fromJson(json, new TypeToken<IntermediateCacheModel<T>>(){}.getType());

            for (T item : cacheModel.getCacheLoadedPage()){
                String serializedItem = gson.toJson(item);
                list.add(gson.fromJson(serializedItem, itemClass));
            }

        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    private void updateListPages(List<T> listPages){
        cacheLoadedPagesList.clear();
        cacheLoadedPagesList.addAll(listPages);
    }

    private void savePageInfo(String keyPageInfo, int pageInfo){
        SharedHelper.putKey(context, keyPageInfo, pageInfo);
    }

    private int restorePageInfo(String keyPageInfo){
        return SharedHelper.getKeyInt(context, keyPageInfo);
    }

}
