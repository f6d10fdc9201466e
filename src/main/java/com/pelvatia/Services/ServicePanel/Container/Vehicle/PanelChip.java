/*
 * Immutable pairing of a panel key with its chip view id and its title string resource id.
 */
package com.pelvatia.Services.ServicePanel.Container.Vehicle;

public class PanelChip {
    private String key;
    private int id;
    private int title;

    public PanelChip(String key, int id, int title) {
        this.key = key;
        this.id = id;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public int getTitle() {
        return title;
    }
}
