/*
 * Opens the host's synchronize help topic, passing the compare dialog, each time the component it
 * listens to fires an action.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
    private final CompareDialog target;

    HelpListener(final CompareDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        StudioApplication.showHelp(target, "dbdiff_synchronize");
    }
}
