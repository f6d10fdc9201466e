/*
 * Wraps the pagination object of a list answer; the field is null when the JSON has no
 * "pagination" key.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Metadata of a paged list answer.
 */
public class Meta {
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }
}
