package com.pelvatia.Fragments.Inbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines the types of inbox items
 */
@Retention(RetentionPolicy.SOURCE)
public @interface InboxType {
    /**
     * Source-only constants matched in processItem. They must equal the values getInboxType
     * returns.
     */
    int IN_COMING = 0;
    int IN_PROGRESS = 1;
}
