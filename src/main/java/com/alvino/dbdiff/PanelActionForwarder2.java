/*
 * Forwards each action event unchanged to panelActionPerformed on the DiffPanel in target, which
 * is read at each event.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder2
implements ActionListener
{
    DiffPanel target;

    PanelActionForwarder2(DiffPanel panel)
    {
        target = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.panelActionPerformed(e);
    }
}
