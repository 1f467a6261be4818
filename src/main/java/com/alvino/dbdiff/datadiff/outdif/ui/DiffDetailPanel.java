/*
 * Builds the result view for one data comparison: a titled summary of both compared result sets
 * with their row counts and per-kind difference counts, and, when the result holds rows, a
 * sortable table of differing rows above a checkbox and a detail table. The panel hands itself to
 * its table models, renderers and listeners, which reach its private tables, sorter, result model,
 * colors and icons through the package-level static accessors at the bottom. Renderer classes are
 * resolved by name once and cached in static fields shared by every panel. Colors and icons are
 * also static and are fixed when the class loads.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.IconLoader;
import com.alvino.dbdiff.datadiff.QueryManagerHelper;
import com.alvino.dbdiff.datadiff.outdif.core.DiffEngine;
import com.alvino.dbdiff.datadiff.outdif.core.DiffResultModel;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.UITool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DiffDetailPanel extends JPanel {

    /**
     * Labels and class names looked up by index: 0 and 6 name the class the detail and diff
     * renderers are registered under, 2 the numeric class, 11 the checkbox text and 12 the summary
     * border title.
     */
    private static String[] strings = new String[]{
            "java.lang.Object",
            "Rows:",
            "java.lang.Number",
            "Left:",
            "Differences:",
            "Only right: ",
            "java.lang.Object",
            "No differences",
            "Right:",
            "Only left: ",
            "Changed: ",
            "Show only differing columns",
            "Summary",
    };

    private JTable diffTable;

    private JTable detailTable;

    /**
     * Starts checked; the static strings are set at class load, so index 11 is ready when this
     * instance field is initialized.
     */
    private JCheckBox filterCheckBox = new JCheckBox(strings[11], true);

    /**
     * Set only when the result has rows, so it stays null for a panel that shows no differences.
     */
    private TableSorter sorter;

    private DiffResultModel diffResult;

    /**
     * Picked once at class load from the dark-mode flag; a later theme change does not alter these
     * colors for panels created afterwards.
     */
    private static Color addedColor = GUIDefaults.isDarkMode ? new Color(0x2e8b57) : new Color(0xc0ffc0);
    private static Color removedColor = GUIDefaults.isDarkMode ? new Color(0xcd5c5c) : new Color(0xffb6b6);
    private static Color changedColor = GUIDefaults.isDarkMode ? new Color(100, 130, 255) : new Color(0xe6ffe6);
    private static Icon insertIcon = IconLoader.getIcon("insert.gif");
    private static Icon deleteIcon = IconLoader.getIcon("delete.gif");
    private static Icon updateIcon = IconLoader.getIcon("update.gif");

    public DiffDetailPanel(DiffResultModel rm) {

        this.diffResult = rm;

        setLayout(new GridBagLayout());

        // The model receives this panel; the table is built even for an empty result but is placed
        // in the layout only when the result has rows.
        diffTable = new JTable(new DiffTableModel(this));

        diffTable.setRowHeight(GUIDefaults.getTableRowHeight(17));

        JPanel statPanel = new JPanel(new GridBagLayout());

        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        statPanel.setBorder(BorderFactory.createTitledBorder(strings[12]));

        DiffEngine de = rm.getEngine();
        // Summary grid: columns 0 and 2 hold labels, columns 1 and 3 stretch with weightx 1; row 0
        // describes the left side and row 1 the right side.
        statPanel.add(new JLabel(strings[3]), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        GrayOutTextField tf = new GrayOutTextField();
        tf.setEditable(false);
        // Shown as the tab title, a dash, then the result set name of the left side.
        tf.setText(new StringBuffer().append(de.getLeftResults().getQueryManager().getTabTitle()).append(" - ")
                .append(QueryManagerHelper.getResultSetName(de.getLeftResults())).toString());
        statPanel.add(tf, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        statPanel.add(new JLabel(strings[1]), new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        tf = new GrayOutTextField();
        tf.setEditable(false);
        // Appending to an empty string turns the count into text; the 120-pixel minimum keeps the
        // field from collapsing when the grid has less than its preferred room.
        tf.setText(new StringBuffer().append("").append(de.getLeftRowCount()).toString());
        tf.setMinimumSize(new Dimension(120, 21));

        statPanel.add(tf, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        statPanel.add(new JLabel(strings[8]), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        tf = new GrayOutTextField();
        tf.setEditable(false);
        tf.setText(new StringBuffer().append(de.getRightResults().getQueryManager().getTabTitle()).append(" - ")
                .append(QueryManagerHelper.getResultSetName(de.getRightResults())).toString());
        statPanel.add(tf, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        statPanel.add(new JLabel(strings[1]), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        tf = new GrayOutTextField();
        tf.setEditable(false);
        tf.setMinimumSize(new Dimension(120, 21));
        tf.setText(new StringBuffer().append("").append(de.getRightRowCount()).toString());

        statPanel.add(tf, new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        labelPanel.add(new JLabel(strings[4]));

        // An empty result shows one no-differences label instead of the three counts.
        if (rm.getRowCount() == 0) {
            labelPanel.add(new JLabel(strings[7]));
        } else {
            // The countRows codes 2, 1 and 3 pair with the only-right, only-left and changed
            // labels and with the insert, delete and update icons, the same icons the static
            // getters below return.
            labelPanel.add(new JLabel(new StringBuffer().append(strings[5]).append(rm.countRows(2)).toString(), insertIcon, JLabel.LEADING));

            labelPanel.add(new JLabel(new StringBuffer().append(strings[9]).append(rm.countRows(1)).toString(), deleteIcon, JLabel.LEADING));

            labelPanel.add(new JLabel(new StringBuffer().append(strings[10]).append(rm.countRows(3)).toString(), updateIcon, JLabel.LEADING));

        }

        // Spans all four summary columns beneath the two side rows.
        statPanel.add(labelPanel, new GridBagConstraints(0, 3, 4, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));
        add(statPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));
        // Rows of the main panel: 0 summary, 1 diff table, 2 checkbox, 3 detail table; both tables
        // have weighty 1 and share the extra height.
        if (rm.getRowCount() > 0) {
            add(new JScrollPane(diffTable), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

            // Resolved by name on the first panel that has rows and cached in the shared static
            // field for every later panel.
            if (diffRendererClass == null) {
                diffRendererClass = loadClass(strings[6]);
            }
            diffTable.setDefaultRenderer(diffRendererClass, new DiffCellRenderer(this));

            if (secondDiffRendererClass == null) {
                secondDiffRendererClass = loadClass(strings[2]);
            }
            // Registered again under the numeric class because JTable looks up a renderer by the
            // column class and then its superclasses, so numeric columns would otherwise reach
            // JTable's built-in number renderer before the Object one.
            diffTable.setDefaultRenderer(secondDiffRendererClass, new DiffCellRenderer(this));

            // Auto-resize is off so computed column widths stay as set and the scroll pane scrolls
            // horizontally instead of squeezing columns.
            diffTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            sorter = TableSorter.wrapTable(diffTable);
            UITool.calculateColumnsPreferedWidths(diffTable);

            // Column 0 is sized on its own after the general width pass; setting both width and
            // preferred width makes the column take that size.
            int size = UITool.calculatePreferedSizeForColumn(diffTable, 0, false);
            diffTable.getColumnModel().getColumn(0).setWidth(size);
            diffTable.getColumnModel().getColumn(0).setPreferredWidth(size);

            // Selection changes go to a listener that gets this panel and can reach the detail
            // table and sorter through the static accessors.
            diffTable.getSelectionModel().addListSelectionListener(new DiffTableSelectionListener(this));

            filterCheckBox.addActionListener(new FilterCheckBoxListener(this));

            add(filterCheckBox, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

            // Created only in this branch, so getDetailTable returns null for a result without
            // rows.
            detailTable = new JTable(new DetailTableModel(this, -1, false));
            add(new JScrollPane(detailTable), new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
            detailTable.setRowHeight(GUIDefaults.getTableRowHeight(17));
            detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            configureDetailTable();
        } else {
            // With no weighted row, GridBagLayout would center the summary vertically; this empty
            // filler takes the stretchable row so the summary stays at the top.
            add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        }

    }

    // number of decimal digits of number + 1
    private int digitCount(int number) {
        // Counts the digits of number + 1 by dividing by 10 until zero: 9 becomes 10, giving 10,
        // 1, 0 and a count of 2; 0 gives 1; -1 becomes 0, skips the loop and gives 0.
        number++;
        int count = 0;
        while (number != 0) {
            number = number / 10;
            count++;
        }
        return count;
    }

    /**
     * Recomputes the detail column widths and reinstalls the shared renderer under the Object
     * class; refreshDetailTable runs it again, and it needs detailTable to exist, so only panels
     * whose result has rows can use it.
     */
    private void configureDetailTable() {
        UITool.calculateColumnsPreferedWidths(detailTable, null);
        if (detailRendererClass == null) {
            detailRendererClass = loadClass(strings[0]);
        }
        detailTable.setDefaultRenderer(detailRendererClass, cellRenderer);
    }

    /**
     * One renderer instance serves every configure pass; instance field initializers run before
     * the constructor body, so the first configureDetailTable call already sees it set.
     */
    DefaultTableCellRenderer cellRenderer = new DetailCellRenderer(this);

    /**
     * Shared by every panel; null until the first panel with rows resolves them.
     */
    static Class diffRendererClass;
    static Class secondDiffRendererClass;
    static Class detailRendererClass;

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError that keeps the
     * ClassNotFoundException as its cause, so callers need no throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Package-level static accessors give the helper classes that receive this panel access to its
     * private state; the detail table and sorter are null when the result had no rows.
     */
    static JTable getDiffTable(DiffDetailPanel panel) {
        return panel.diffTable;
    }

    static TableSorter getSorter(DiffDetailPanel panel) {
        return panel.sorter;
    }

    static JCheckBox getFilterCheckBox(DiffDetailPanel panel) {
        return panel.filterCheckBox;
    }

    static JTable getDetailTable(DiffDetailPanel panel) {
        return panel.detailTable;
    }

    static void refreshDetailTable(DiffDetailPanel panel) {
        panel.configureDetailTable();
    }

    static DiffResultModel getDiffResult(DiffDetailPanel panel) {
        return panel.diffResult;
    }

    /**
     * Static colors and icons shared by every panel and fixed at class load.
     */
    static Color getChangedColor() {
        return changedColor;
    }

    static Color getAddedColor() {
        return addedColor;
    }

    static Color getRemovedColor() {
        return removedColor;
    }

    static Icon getDeleteIcon() {
        return deleteIcon;
    }

    static Icon getInsertIcon() {
        return insertIcon;
    }

    static Icon getUpdateIcon() {
        return updateIcon;
    }

    // XOR-decodes a masked string constant; single characters carry an extra mask
    private static String decodeString(char[] obs) {
        // The work array is the argument itself, so the given characters are overwritten in place;
        // the key cycles every five positions by k % 5, and interning makes the result share
        // storage with equal pooled strings.
        char[] chars = obs;
        if (chars.length == 1) {
            chars[0] ^= 0x76;
        }
        int k = 0;
        char current, keychar;

        while (k < obs.length) {
            current = obs[k];
            switch (k % 5) {
                case 0:
                    keychar = 37;
                    break;
                case 1:
                    keychar = 22;
                    break;
                case 2:
                    keychar = 40;
                    break;
                case 3:
                    keychar = 53;
                    break;
                default:
                    keychar = 118;
                    break;
            }
            chars[k] = (char) (current ^ keychar);
            k++;
        }
        return new String(chars).intern();
    }

}
