/*
 * Forwards each action event unchanged to settingsActionPerformed on the DbDiffDialog in the
 * package-visible target field.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionForwarder implements ActionListener
{
    DbDiffDialog target;

    SettingsActionForwarder(DbDiffDialog dlg)
    {
        this.target = dlg;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.settingsActionPerformed(event);
    }
}
