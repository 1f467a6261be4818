/*
 * Each time the managers combo box fires, refills the list with the chosen manager's result sets
 * through ProgressOwner.showResultSets.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;

class ManagerComboListener implements ActionListener {
    private final JComboBox managers;

    private final JList list;

    ManagerComboListener(JComboBox managers, JList list) {
        this.managers = managers;
        this.list = list;
    }

    public void actionPerformed(ActionEvent e) {
        ProgressOwner.showResultSets(managers, list);
    }
}
