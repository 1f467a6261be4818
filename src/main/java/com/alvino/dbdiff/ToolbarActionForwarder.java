/*
 * Forwards each action event unchanged to toolbarActionPerformed on the DiffLoader in the target
 * field, which is read at each event.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionForwarder implements ActionListener
{
    DiffLoader target;

    ToolbarActionForwarder(DiffLoader controller)
    {
        target = controller;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.toolbarActionPerformed(e);
    }
}
