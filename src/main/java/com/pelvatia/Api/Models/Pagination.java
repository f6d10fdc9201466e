/*
 * Gson fills both counts from the "per_page" and "total_pages" keys, and an absent key leaves 0,
 * so a missing count looks like zero pages. Only the page count has a setter.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Page size and page count of a paged list answer.
 */
public class Pagination {
    @SerializedName("per_page")
    @Expose
    private int perPage;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;

    public int getPerPage() {
        return perPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
