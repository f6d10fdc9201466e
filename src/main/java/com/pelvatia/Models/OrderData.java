/*
 * Base inbox entry whose category comes from the private type field.
 */
package com.pelvatia.Models;

public class OrderData {
    private int type;

    public int getInboxType() {
        return type;
    }
}
