/*
 * Opens the view that fits a pair of objects, chosen by their type codes. Two type-1 objects go to
 * a data compare through a DiffController; a pair where either side is type 10 or above 100 goes
 * through the filter dialog to a DiffActions window; any other pair gets its two DDL texts shown
 * side by side in a non-modal window. Any exception on the way ends in an error dialog over the
 * workspace.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import javax.swing.JDialog;

/** A comparison started from an explorer node: opens the compare that fits the chosen target. */
class DiffContext {
    final StudioWorkspace studio;
    final DatabaseObject source;

    DiffContext(StudioWorkspace studio, DatabaseObject source) {
        this.studio = studio;
        this.source = source;
    }

    void compare(DatabaseObject target) {
        int from = source.getType(), to = target.getType();
        try {
            // Examples: types 1 and 1 open the data compare; 10 and 1 take the second branch
            // because from is 10; 5 and 6 fall through to the DDL view.
            if (from == 1 && to == 1) {
                // A null owner leaves the controller's help parent null.
                new DiffController(null).open(new DiffItem[] {new DiffItem(source, target)});
            } else if (from == 10 || from > 100 || to == 10 || to > 100) {
                FilterRegistry registry = FilterDialog.showFilter(source, target);
                // A null registry opens nothing.
                if (registry != null) {
                    DiffActions window = new DiffActions(source, target, registry);
                    window.setVisible(true);
                    // refresh is called after the window is shown.
                    DiffActions.refresh(window);
                }
            } else {
                JDialog window = new JDialog(StudioApplication.getCurrentFrame(), source.getName() + " - " + target.getName());
                DiffSplitPane texts = new DiffSplitPane();
                window.getContentPane().add(texts);
                texts.showDifference(source.getAccessor().getDDL(source), target.getAccessor().getDDL(target));
                window.setSize(800, 500);
                window.setVisible(true);
            }
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(studio, e.getMessage());
        }
    }
}
