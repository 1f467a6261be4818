/*
 * Holds the text of one list entry and returns it from toString, so Swing list components display
 * exactly that text.
 */
package com.alvino.dbdiff;

class ListItem {
    String text;
    private final DiffModel diffModel;

    ListItem(DiffModel diffModel, String text) {
        this.diffModel = diffModel;
        this.text = text;
    }

    public String toString() {
        return this.text;
    }
}
