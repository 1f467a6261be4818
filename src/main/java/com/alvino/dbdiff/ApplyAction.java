/*
 * Applies a TableDialog's edits when an action fires. TableDialog.commit runs first, and the
 * dialog is marked applied and hidden only if commit returns without throwing. Any exception
 * leaves the dialog open and unapplied, and its message is shown in a NarrowOptionPane dialog.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAction implements ActionListener {
    private final TableDialog owner;

    ApplyAction(final TableDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            TableDialog.commit(owner);
            owner.setApplied(true);
            owner.setVisible(false);
        } catch (final Exception ex) {
            // Show the error to the user.
            NarrowOptionPane.showMessageDialog(owner, ex.getMessage());

        }
    }
}
