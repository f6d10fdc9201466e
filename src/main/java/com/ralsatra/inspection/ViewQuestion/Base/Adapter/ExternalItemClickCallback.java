/*
 * Click target that the adapter passes to each holder it creates.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

public interface ExternalItemClickCallback<V> {
    void externalItemClick(int viewType,V data,int position);
}
