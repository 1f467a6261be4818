/*
 * Forwards every list selection event, unchanged, to the DiffActions onSelectionChanged handler,
 * including events fired while the selection is still adjusting.
 */
package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionDelegate implements ListSelectionListener {
    private final DiffActions target;

    SelectionDelegate(final DiffActions target) {
        this.target = target;
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        target.onSelectionChanged(e);
    }
}
