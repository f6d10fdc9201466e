/*
 * Callback that receives the chosen item's text and its index in the list.
 */
package com.pelvatia.Services.LoadSpinnner;

public interface OnItemClickListener {
    void itemClickListener(String text, int position);
}
