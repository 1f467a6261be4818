/*
 * Forwards every action event it receives to TableDiffer.tick with the differ given at
 * construction; the event itself is not read.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffActionListener implements ActionListener {
    private final TableDiffer differ;

    DiffActionListener(TableDiffer differ) {
        this.differ = differ;
    }

    public void actionPerformed(ActionEvent event) {
        TableDiffer.tick(differ);
    }
}
