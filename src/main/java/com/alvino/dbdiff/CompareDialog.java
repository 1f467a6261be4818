/*
 * Shows a modal dialog that lists the given database connection pairs in a sortable table, lets
 * the user pick which side to update and an optional commit interval, and returns those choices as
 * DiffFlags. showDialog is the entry point: it creates the dialog, whose constructor lays out the
 * components and fills the table and radio labels, then blocks until the dialog is hidden. onOk,
 * onConfirm and onCancel set the confirmed field before hiding the dialog, and showDialog reads
 * it, with the radio and limit controls, once setVisible returns.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

public class CompareDialog extends SSJEDialog {
    /**
     * Loaded once in the static block and shared by every dialog; okIcon goes on the Synchronize
     * button, actionIcon on the Apply button.
     */
    static Icon okIcon;
    static Icon actionIcon;
    /**
     * Shown in the table; refreshSummary also reads pair 0 to seed the common source and target
     * accessors.
     */
    DbConnectionPair[] pairs;
    /**
     * Built fresh in refreshSummary from pairs; it holds the per-row selection that
     * validateSelection counts and the select and deselect buttons change.
     */
    DiffTableModel tableModel;
    TableSorter sorter;
    /**
     * Set to true only by onOk or onConfirm once validation passes; onCancel clears it, and
     * showDialog returns null unless it is set.
     */
    boolean confirmed;
    /**
     * Makes the two direction radios mutually exclusive; the order in which buildLayout adds them
     * decides which starts selected.
     */
    ButtonGroup modeGroup = new ButtonGroup();
    JPanel modePanel = new JPanel();
    GridBagLayout modeLayout = new GridBagLayout();
    JRadioButton targetRadio = new JRadioButton();
    JRadioButton sourceRadio = new JRadioButton();
    TitledBorder modeBorder = new TitledBorder("");
    JPanel objectsPanel = new JPanel();
    TitledBorder objectsBorder = new TitledBorder("");
    GridBagLayout objectsLayout = new GridBagLayout();
    JScrollPane tableScrollPane = new JScrollPane();
    JTable table = new JTable();
    JPanel selectionButtonsPanel = new JPanel();
    GridBagLayout selectionButtonsLayout = new GridBagLayout();
    JButton selectAllButton = new JButton();
    JButton deselectAllButton = new JButton();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    JButton helpButton = new JButton();
    JLabel spacerLabel = new JLabel();
    JPanel progressPanel = new JPanel();
    JButton actionButton = new JButton();
    JPanel limitPanel = new JPanel();
    GridBagLayout limitLayout = new GridBagLayout();
    JCheckBox limitCheckBox = new JCheckBox();
    SpinEditField limitField = new SpinEditField();
    JLabel limitLabel = new JLabel();
    GridBagLayout progressLayout = new GridBagLayout();
    JProgressBar progressBar = new JProgressBar();
    JLabel progressLabel = new JLabel();
    GridBagLayout contentLayout = new GridBagLayout();
    /**
     * UI texts looked up by index throughout the class, so positions must stay stable: 16 with 17,
     * and 18 with 15, are spliced around a database@server label in refreshSummary.
     */
    private static String[] strings = {"Update the source to match the target", "Synchronize",
            "Select All", "Cancel", "Table pairs", "Help", "statements",
            "1000", "Apply", "Ready",
            "Commit every", "Direction",
            "Update the target to match the source", "dbdiff_synchronize",
            "Deselect All", " to match the source", "Update ",
            " to match the target", "Update ",
            "Select at least one table pair.", "Synchronizing..."};

    static {
        okIcon = IconLoader.getIcon("sync.gif");
        actionIcon = IconLoader.getIcon("compare.gif");
    }

    public CompareDialog(DbConnectionPair[] pairs, String title) {
        // Modal, so the setVisible(true) call in showDialog blocks until the dialog is hidden.
        super(StudioApplication.getCurrentFrame(), title, true);

        try {
            this.pairs = pairs;
            buildLayout();
            pack();
            setSize(getPreferredSize());
            setLocationRelativeTo(null);
            // Radio labels changed here come after pack and setSize, so the window size is based
            // on the generic texts from buildLayout.
            refreshSummary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a new table model, sorter and renderers, then, when all pairs share one source or
     * one target accessor, names that database and server in the matching radio label.
     */
    private void refreshSummary() {
        boolean obfuscationFlag = DbDiffPanel.obfuscationFlag;

        this.tableModel = new DiffTableModel(pairs);
        this.table.setModel(tableModel);

        CellRenderer cr = new CellRenderer();
        this.sorter = TableSorter.wrapTable(table);
        // Columns 1 and 2 share a single CellRenderer instance.
        table.getColumnModel().getColumn(1).setCellRenderer(cr);
        table.getColumnModel().getColumn(2).setCellRenderer(cr);

        int[] columnWidths = new int[]{};

        ServerStudioUtils.setColumnPixelWidths(table, columnWidths);

        // With the DbDiffPanel flag clear, a null or empty array returns here and the radios keep
        // their generic texts.
        if (!obfuscationFlag) {
            if (pairs == null) {
                return;
            }
        }
        if (!obfuscationFlag) {
            if (pairs.length <= 0) {
                return;
            }
        }

        DatabaseAccessor commonSource = pairs[0].getSource().getAccessor();
        DatabaseAccessor commonTarget = pairs[0].getTarget().getAccessor();
        int i = 1;
        int pairLength = pairs.length;
        DatabaseAccessor current;

        // An accessor is kept only while every pair refers to the same one
        while (true) {
            // With the flag clear the loop only exits here, so current ends equal to commonSource
            // whatever was assigned inside the loop.
            if (i >= pairLength) {
                current = commonSource;
                break;
            }
            DatabaseAccessor srcAccessor = pairs[i].getSource().getAccessor();
            DatabaseAccessor tarAccessor = pairs[i].getTarget().getAccessor();
            current = srcAccessor;
            if (obfuscationFlag) {
                break;
            }
            // Only a non-null accessor that is not equal clears the common one; a later null
            // accessor does not. For example sources A, A, B end with commonSource null, while A,
            // null, A keep A.
            if (srcAccessor != null && !srcAccessor.equals(commonSource)) {
                commonSource = null;
                current = commonSource;
            }
            if (tarAccessor != null && !tarAccessor.equals(commonTarget)) {
                commonTarget = null;
                current = commonSource;
            }
            i++;
        }

        if (!obfuscationFlag) {
            if (current != null) {
                // Example: a common source whose database is sales and whose server name is ifx1
                // gives the label "Update sales@ifx1 to match the target".
                String sourceInfo = commonSource.getDatabase() + "@" + commonSource.getSession().getServerName();
                sourceRadio.setText(strings[16] + sourceInfo + strings[17]);
            }
            // current now follows commonTarget, so with the flag clear the target label below is
            // set only when every non-null target accessor matched pair 0.
            current = commonTarget;
        }

        if (current != null) {
            String tarInfo = commonTarget.getDatabase() + "@" + commonTarget.getSession().getServerName();
            // Same pattern for the target side, e.g. "Update sales@ifx2 to match the source".
            targetRadio.setText(strings[18] + tarInfo + strings[15]);
        }
    }

    /**
     * Returns null when the dialog is cancelled or closed without confirmation; otherwise flags
     * describing the chosen direction and commit interval.
     */
    public static DiffFlags showDialog(DbConnectionPair[] pairs, String title) {

        CompareDialog dlg;
        DiffFlags df;
        df = null;
        dlg = new CompareDialog(pairs, title);
        // The Apply button and the progress area stay hidden for this use of the dialog.
        dlg.actionButton.setVisible(false);
        dlg.progressPanel.setVisible(false);
        // Preselects the target radio, overriding whichever radio the grouping in buildLayout left
        // selected.
        dlg.targetRadio.setSelected(true);
        // Blocks here until a handler hides the modal dialog.
        dlg.setVisible(true);
        if (dlg.confirmed) {
            df = new DiffFlags();
            // With the DbDiffPanel flag clear, enabled is true when the target radio is not
            // selected, that is when the source-update radio was chosen.
            df.enabled = !DbDiffPanel.obfuscationFlag ? !dlg.targetRadio.isSelected() : dlg.targetRadio.isSelected();
            // level is assigned only when the limit box is ticked; buildLayout bounds the field to
            // 1 through Integer.MAX_VALUE, a range that fits the int cast.
            if (dlg.limitCheckBox.isSelected()) {
                df.level = (int) dlg.limitField.getValue();
            }
        }
        return df;
    }

    /**
     * Sets texts, icons, listeners and sizes, then places everything in nested GridBag panels:
     * direction radios in row 0, the pair table with its selection buttons, commit limit and
     * progress area in row 1, and the button row in row 2.
     */
    private void buildLayout() throws Exception {
        StudioApplication.assignHelpTopicID(helpButton, strings[13]);
        helpButton.addActionListener(new HelpListener(this));
        objectsBorder = BorderFactory.createTitledBorder(strings[4]);
        modeBorder = BorderFactory.createTitledBorder(strings[11]);
        getContentPane().setLayout(contentLayout);
        sourceRadio.setSelected(true);
        sourceRadio.setText(strings[0]);
        modePanel.setBorder(modeBorder);
        objectsPanel.setBorder(objectsBorder);
        objectsPanel.setLayout(objectsLayout);
        targetRadio.setSelected(true);
        selectionButtonsPanel.setLayout(selectionButtonsLayout);
        selectAllButton.setText(strings[2]);
        selectAllButton.addActionListener(new SelectAllListener(this));
        deselectAllButton.setText(strings[14]);
        deselectAllButton.addActionListener(new DeselectAllListener(this));
        buttonPanel.setLayout(buttonLayout);
        cancelButton.setText(strings[3]);
        cancelButton.addActionListener(new CancelListener(this));
        okButton.setIcon(okIcon);
        okButton.setMnemonic('S');
        okButton.setText(strings[1]);
        okButton.addActionListener(new ConfirmListener(this));
        helpButton.setText(strings[5]);
        spacerLabel.setText(" ");
        actionButton.setIcon(actionIcon);
        actionButton.setText(strings[8]);
        actionButton.addActionListener(new PanelActionForwarder(this));
        limitPanel.setLayout(limitLayout);
        limitCheckBox.setText(strings[10]);
        limitCheckBox.addActionListener(new LimitToggleListener(this));
        int fontHeight = GUIDefaults.getFieldHeight();
        float scaleFactor = GUIDefaults.getFontScaleFactor();
        // Width scales with the font, e.g. a factor of 1.25 gives 80 × 1.25 = 100 pixels; height
        // follows the standard field height.
        limitField.setMinimumSize(new Dimension((int) (80.0F * scaleFactor), fontHeight));
        limitField.setPreferredSize(new Dimension((int) (80.0F * scaleFactor), fontHeight));
        table.setRowHeight(GUIDefaults.getTableRowHeight(21));
        // Starts disabled showing 1000; onLimitToggled enables it to match the checkbox.
        limitField.setMinimumValue(1L);
        limitField.setMaximumValue(Integer.MAX_VALUE);
        limitField.setEnabled(false);
        limitField.setText(strings[7]);
        limitLabel.setText(strings[6]);
        progressPanel.setLayout(progressLayout);
        progressLabel.setText(strings[9]);
        // Height scales the same way, e.g. 14 × 1.5 = 21 pixels, while the width stays 200.
        progressBar.setMinimumSize(new Dimension(200, (int) (14.0F * scaleFactor)));
        progressBar.setPreferredSize(new Dimension(200, (int) (14.0F * scaleFactor)));
        tableScrollPane.getViewport().add(table);
        targetRadio.setText(strings[12]);
        modePanel.setLayout(modeLayout);
        // Both radios were marked selected before joining the group; a ButtonGroup keeps the first
        // selected button it receives and deselects later selected ones, so sourceRadio stays
        // selected here.
        modeGroup.add(sourceRadio);
        modeGroup.add(targetRadio);
        // Button row columns are Synchronize 0, Apply 1, spacer 2, Cancel 3, Help 4; only the
        // spacer has weightx, so it takes all extra width and pushes Cancel and Help to the right.
        buttonPanel.add(helpButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 0), 1, 0));
        buttonPanel.add(spacerLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(actionButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        // Select All and Deselect All stack in one column beside the table, which spans the table
        // and limit rows.
        selectionButtonsPanel.add(selectAllButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        selectionButtonsPanel.add(deselectAllButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        objectsPanel.add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 0));
        objectsPanel.add(selectionButtonsPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Checkbox in column 0, field in 1 and label in 2, so the row reads "Commit every [1000]
        // statements".
        limitPanel.add(limitCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        limitPanel.add(limitLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        objectsPanel.add(limitPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        objectsPanel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 8), 0, 0));
        progressPanel.add(progressLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Adding progressPanel to objectsPanel again re-registers it with these constraints, so
        // its top inset ends up 4 rather than 0.
        objectsPanel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 8, 8), 0, 0));
        limitPanel.add(limitField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));
        progressPanel.add(progressBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 16, 0, 16), 0, 0));
        modePanel.add(targetRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        modePanel.add(sourceRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Only objectsPanel gets vertical weight, so extra height goes to the table area.
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        getContentPane().add(modePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        getContentPane().add(objectsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Keeps the commit-interval field editable only while the checkbox is ticked.
     */
    public void onLimitToggled(ActionEvent actionEvent) {
        limitField.setEnabled(limitCheckBox.isSelected());
    }

    /**
     * Hiding the modal dialog lets showDialog continue, and confirmed false makes it return null.
     */
    public void onCancel(ActionEvent actionEvent) {
        confirmed = false;
        setVisible(false);
    }

    private void showProgress() {
        okButton.setEnabled(false);
        actionButton.setEnabled(false);
        progressBar.setValue(0);
        progressLabel.setText(strings[20]);
        progressPanel.setVisible(true);
    }

    private void startProgress() {
        showProgress();
    }

    private void updateProgress() {
    }

    private void endProgress() {
    }

    private void restartProgress() {
        showProgress();
    }

    /**
     * With the DbDiffPanel flag clear, a selection count of zero shows an error and returns false,
     * and any other count returns true.
     */
    private boolean validateSelection() {
        int i = tableModel.getSelectedCount();

        if (!DbDiffPanel.obfuscationFlag) {
            if (i == 0) {
                NarrowOptionPane.showErrorDialog(this, strings[19]);
                return false;
            }
            i = 1;
        }
        return (i & 1) != 0;
    }

    /**
     * Marks the dialog confirmed and hides it only after validation passes; on failure the dialog
     * stays open behind the error message.
     */
    public void onOk(ActionEvent actionEvent) {
        CompareDialog obj = this;

        if (!DbDiffPanel.obfuscationFlag) {
            if (!obj.validateSelection()) {
                return;
            }
            confirmed = true;
            obj = this;
        }

        obj.setVisible(false);
    }

    /**
     * Same steps as onOk: a failed validation keeps the dialog open, otherwise it is confirmed and
     * hidden.
     */
    public void onConfirm(ActionEvent actionEvent) {
        CompareDialog obj = this;

        if (!DbDiffPanel.obfuscationFlag) {
            if (!obj.validateSelection()) {
                return;
            }
            confirmed = true;
            obj = this;
        }

        obj.setVisible(false);
    }

    /**
     * A TableModelEvent built from the model alone means every row changed, so the table redraws
     * every row's new selection state.
     */
    public void onSelectAll(ActionEvent actionEvent) {
        tableModel.setAllSelected(true);
        table.tableChanged(new TableModelEvent(tableModel));
        table.invalidate();
    }

    /**
     * Mirror of onSelectAll with every row cleared.
     */
    public void onDeselectAll(ActionEvent actionEvent) {
        tableModel.setAllSelected(false);
        table.tableChanged(new TableModelEvent(tableModel));
        table.invalidate();
    }

    // Unmasks the first character of a single-character literal
    private static char[] toChars(String string) {
        char[] cs = string.toCharArray();
        char[] ds = cs;
        int length;
        char[] result;
        do {
            length = ds.length;
            result = cs;
            if (length >= 2 || length == 0) {
                return result;
            }
            cs = result;
            ds = result;
        } while (length == 0);
        result = cs;
        ds[0] ^= 7;
        return result;
    }

    // Reverses the XOR masking of an embedded string literal
    private static String decode(char[] cs) {
        int length = cs.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 7;
                    break;
            }
            cs[index] = (char) (cs[index] ^ key);
            index++;
        }
        return new String(cs).intern();
    }

}
