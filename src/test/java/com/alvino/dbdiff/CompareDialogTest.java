/*
 * Checks that pressing OK with no table pair chosen shows an error and keeps the compare dialog
 * open, and that OK with all pairs chosen confirms and closes it.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CompareDialogTest {
    @Test
    public void okWithoutAPairShowsTheErrorAndKeepsTheDialogOpen() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DbConnectionPair[] pairs = {new DbConnectionPair(new BasicDatabaseObject(servers[0].createAccessor("stores"), 1, "informix", "stock"),
                new BasicDatabaseObject(servers[1].createAccessor("stores"), 1, "informix", "stock"))};
        final CompareDialog dialog = new CompareDialog(pairs, "Synchronize");
        assertEquals("Update stores@ol_target to match the source", dialog.targetRadio.getText());
        // Shown through invokeLater and polled for, so the test thread stays free to drive it.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        while (!dialog.isShowing()) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeLater(() -> {
            dialog.deselectAllButton.doClick();
            dialog.okButton.doClick();
        });
        JDialog error = null;
        // The error is the first other showing JDialog found, searched for up to 100 × 50 ms,
        // about 5 seconds.
        for (int i = 0; i < 100 && error == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w != dialog && w instanceof JDialog) {
                    error = (JDialog) w;
                }
            }
        }
        assertEquals("Select at least one table pair.", ((JOptionPane) error.getContentPane().getComponent(0)).getMessage());
        SwingUtilities.invokeAndWait(error::dispose);
        // A short pause lets the closed error return control before the dialog's state is checked.
        Thread.sleep(200);
        assertTrue(dialog.isShowing());
        assertFalse(dialog.confirmed);
        // invokeAndWait makes the clicks finish before the asserts read confirmed and visibility.
        SwingUtilities.invokeAndWait(() -> {
            dialog.selectAllButton.doClick();
            dialog.okButton.doClick();
        });
        assertTrue(dialog.confirmed);
        assertFalse(dialog.isVisible());
    }
}
