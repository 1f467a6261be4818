/*
 * Passes every action event unchanged to managerActionPerformed on the DiffLoader in the
 * package-visible target field, which is read at each event.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerActionForwarder implements ActionListener
{
    DiffLoader target;

    ManagerActionForwarder(DiffLoader panel)
    {
        target = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.managerActionPerformed(e);
    }
}
