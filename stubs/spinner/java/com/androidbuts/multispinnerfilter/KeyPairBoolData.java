package com.androidbuts.multispinnerfilter;

/**
 * Stand-in for KeyPairBoolData of the MultiSelectSpinner library (com.github.pratikbutani), which
 * no registry reachable here serves: one selectable spinner item (id, name, selected). Only the
 * setters the app calls.
 */
public class KeyPairBoolData {
    private long id;
    private String name;
    private boolean selected;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
