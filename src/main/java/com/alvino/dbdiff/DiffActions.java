/*
 * Builds the window that compares two databases and runs that compare on a worker thread. refresh
 * creates a new ProgressItem job with the current FilterRegistry, empties the result list,
 * disables most buttons and starts a TableCompareTask; onFinished then copies job.rows into the
 * panel. The stop handler only sets job.cancelled, so job must exist before stop is pressed. From
 * index 1 on, rows of the result list can start a data compare of table pairs through
 * performExplorerAction or the DiffController.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/** The database compare window: runs the compare (ProgressItem) and shows its progress and result. */
class DiffActions extends JDialog {
    JProgressBar progressBar = new JProgressBar();
    JLabel statusLabel = new JLabel(" ");
    JButton stopButton = new JButton("Stop");
    JButton compareButton = new JButton("Compare Data...");
    JButton closeButton = new JButton("Close");
    DiffController controller = new DiffController(this);
    DiffPanel panel;
    ProgressItem job;
    FilterRegistry registry;
    final DatabaseObject source;
    final DatabaseObject target;
    private final JButton filterButton = new JButton("Filter...");
    private final JButton refreshButton = new JButton("Refresh");
    private final JPopupMenu popup = new JPopupMenu();
    private final JMenuItem reloadItem = new JMenuItem("Repeat Last Data Compare");

    DiffActions(DatabaseObject source, DatabaseObject target, FilterRegistry registry) {
        super(StudioApplication.getCurrentFrame(), "Compare " + where(source) + " with " + where(target), false);
        this.source = source;
        this.target = target;
        this.registry = registry;
        panel = new DiffPanel(this, where(source), where(target));
        filterButton.addActionListener(new OptionsActionRelay(this));
        refreshButton.addActionListener(new RefreshActionListener(this));
        compareButton.addActionListener(new ExplorerActionForwarder(this));
        stopButton.addActionListener(new PanelActionListener(this));
        closeButton.addActionListener(new GroupActionListener(this));
        JButton help = new JButton("Help");
        help.addActionListener(new HelpActionListener(controller));
        popup.add("Compare Table Data").addActionListener(new DiffControllerListener(controller));
        popup.add(reloadItem).addActionListener(new ReloadActionListener(this));
        statusLabel.setBorder(new LoweredBevelBorder(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(filterButton);
        buttons.add(refreshButton);
        buttons.add(compareButton);
        buttons.add(stopButton);
        buttons.add(help);
        buttons.add(closeButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(statusLabel);
        south.add(progressBar, BorderLayout.EAST);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(panel);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(900, 650);
        setLocationRelativeTo(getOwner());
    }

    private static String where(DatabaseObject o) {
        return o.getAccessor().getDatabase() + "@" + o.getAccessor().getSession().getServerName();
    }

    /**
     * A new ProgressItem is made for each run, so an earlier job's cancelled flag does not carry
     * over. The registry is read at this point, so filter changes take effect on the next refresh.
     */
    static void refresh(DiffActions a) {
        a.job = new ProgressItem(a, new ProgressListener(a), a.registry);
        a.panel.setRows(new Vector());
        a.stopButton.setEnabled(true);
        a.compareButton.setEnabled(false);
        a.closeButton.setEnabled(false);
        a.filterButton.setEnabled(false);
        a.refreshButton.setEnabled(false);
        // The compare gets its own thread so the dialog keeps handling events; the task is given
        // the panel and both accessors, not the job.
        new Thread(new TableCompareTask(a.panel, a.source.getAccessor(), a.target.getAccessor())).start();
    }

    /**
     * Only the filter and refresh buttons are re-enabled here; the panel then shows the rows the
     * job collected.
     */
    static void onFinished(DiffActions a) {
        a.filterButton.setEnabled(true);
        a.refreshButton.setEnabled(true);
        a.panel.setRows(a.job.rows);
    }

    static void showOptions(DiffActions a, boolean rerun) {
        // A null result keeps the current registry; rerun decides whether a new compare starts
        // with the chosen filters.
        FilterRegistry chosen = FilterDialog.showFilter(a.source, a.target);
        if (chosen != null) {
            a.registry = chosen;
            if (rerun) {
                refresh(a);
            }
        }
    }

    /**
     * Stop sets the job's cancelled flag rather than interrupting the thread, and the stop button
     * is disabled after the first press.
     */
    void handleAction(ActionEvent e) {
        job.cancelled = true;
        stopButton.setEnabled(false);
    }

    void groupActionPerformed(ActionEvent e) {
        dispose();
    }

    void performExplorerAction() {
        Vector pairs = new Vector();
        // Starts at index 1, like the row tests in onClick and showPopup, so row 0 is never
        // offered. A row becomes a pair only when it has both sides and its source type is 1.
        for (int i = 1; i < job.rows.size(); i++) {
            ResultItem row = (ResultItem) job.rows.get(i);
            if (row.source != null && row.target != null && row.source.getType() == 1) {
                pairs.add(new DiffItem(row.source, row.target));
            }
        }
        // An empty list is reported as an error instead of opening an empty chooser.
        if (pairs.isEmpty()) {
            NarrowOptionPane.showErrorDialog(this, "No table is found in both databases.");
            return;
        }
        // The chooser may narrow the pairs; a null result leaves everything unchanged.
        DiffItem[] items = DiffLoader.choose(this, (DiffItem[]) pairs.toArray(new DiffItem[pairs.size()]));
        if (items != null) {
            controller.open(items);
        }
    }

    void onSelectionChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, so one selection gesture posts one ResultSelectionTask.
        if (!e.getValueIsAdjusting()) {
            SwingUtilities.invokeLater(new ResultSelectionTask(panel));
        }
    }

    void onClick(MouseEvent e) {
        // A double click on any row after the first is handed to the controller.
        if (e.getClickCount() == 2 && panel.selectionList.getSelectedIndex() > 0) {
            controller.handleAction(null);
        }
    }

    void onPress(MouseEvent e) {
        showPopup(e);
    }

    void onRelease(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        // locationToIndex gives the nearest row, or -1 for an empty list, and rows 0 and -1 get no
        // popup. The row is selected before the menu shows so the actions apply to it, and Repeat
        // Last Data Compare is enabled only once the controller holds a runner.
        int row = panel.selectionList.locationToIndex(e.getPoint());
        if (e.isPopupTrigger() && row > 0) {
            panel.selectionList.setSelectedIndex(row);
            reloadItem.setEnabled(controller.getRunner() != null);
            popup.show(panel.selectionList, e.getX(), e.getY());
        }
    }

    /**
     * Scrolling hides the popup so it does not stay over a row that has moved.
     */
    void onScroll(AdjustmentEvent e) {
        popup.setVisible(false);
    }
}
