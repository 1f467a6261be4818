/*
 * Runnable that, when the selector holds an index of 1 or more, applies that selection to the
 * panel and then refreshes it through DiffPanel.updatePanel; index 0 and no selection (-1) leave
 * the panel untouched.
 */
package com.alvino.dbdiff;

class DeferredSelectionTask implements Runnable {

    private final DiffPanel view;

    DeferredSelectionTask(DiffPanel view) {
        this.view = view;
    }

    public void run() {
        int i = view.selector.getSelectedIndex();
        if (i < 1) {
            return;
        }
        view.applySelection();
        DiffPanel.updatePanel(view);
    }
}
