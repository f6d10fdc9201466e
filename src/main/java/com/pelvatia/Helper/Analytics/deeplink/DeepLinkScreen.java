/*
 * Source-only annotation holding screen-name constants; the compiler discards it.
 */
package com.pelvatia.Helper.Analytics.deeplink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface DeepLinkScreen {
    String NONE = "empty";
    String SERVICE_LIST = "service_list";
}
