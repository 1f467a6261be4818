/*
 * Delays the panel's key-column prompt for the given rows until run is called, so the prompt can
 * be queued as a Runnable.
 */
package com.alvino.dbdiff;

import java.util.Vector;

class KeyColumnsTask implements Runnable {
    private final DbDiffPanel panel;
    private final Vector rows;

    KeyColumnsTask(DbDiffPanel panel, Vector rows) {
        this.panel = panel;
        this.rows = rows;
    }

    public void run() {
        panel.askKeyColumns(rows);
    }
}
