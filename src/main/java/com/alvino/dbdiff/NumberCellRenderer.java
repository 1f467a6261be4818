package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer class used to render a cell with numeric value as a percentage
 * bar.
 */
public class NumberCellRenderer extends DefaultTableCellRenderer {
    /**
     * The percentage bar label.
     */
    PercentBarLabel label = new PercentBarLabel();

    /**
     * The bar color.
     */
    Color barColor = new Color(0, 0, 160);

    /**
     * The number formatter.
     */
    DecimalFormat format = new DecimalFormat();
    private static final String CELL_FG;
    private static final String CELL_BG;

    static {
        // Decodes the strings with a rotating XOR key.
        String[] localNames = new String[2];
        char[] chars = "".toCharArray();
        int j = 0;
        int len = chars.length;
        while (j < len) {
            char c = chars[j];
            char key;
            switch (j % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[j] = (char) (c ^ key);
            ++j;
        }
        localNames[0] = "Table.foreground";
        chars = "".toCharArray();
        j = 0;
        len = chars.length;
        while (j < len) {
            char c = chars[j];
            char key;
            switch (j % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[j] = (char) (c ^ key);
            ++j;
        }
        localNames[1] = "Table.background";
        CELL_FG = localNames[0];
        CELL_BG = localNames[1];
    }

    /**
     * Main constructor.
     */
    public NumberCellRenderer() {
        label.setBarColor(barColor);
        label.setBordered(false);
        label.setForeground(UIManager.getColor(CELL_FG));
        label.setBackground(UIManager.getColor(CELL_BG));
    }

    /**
     * Converts and formats an object (or a string representing a number) into a
     * number.
     */
    private Double parseNumber(final Object value) {
        if (!DbDiffPanel.obfuscationFlag) {
            if (value instanceof Double) {
                return ((Double) value);
            }
        }

        if (value == null) {
            return new Double(0);
        }

        try {
            final Number number = format.parse(value.toString());

            return new Double(number.doubleValue());
        } catch (final Exception e) {
            // Value is not a number.
            try {
                final double dblValue = Double.parseDouble(value.toString());

                return new Double(dblValue);
            } catch (final Exception e2) {
                // Value is not a number.
                return new Double(0);
            }
        }
    }

    /**
     * Returns the label configured for the given cell value.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        final boolean flag = DbDiffPanel.obfuscationFlag;
        // Make the grid cell.
        final Component gridCell = super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
        if (!flag) {
            if (value instanceof Number) {
                // Get the actual number value from the value object.
                int percentage = parseNumber(value).intValue();

                // Set percentage to a label.
                label.setPercent(percentage);

                // Set a value to a value label.
                label.setText(String.valueOf(percentage) + "%");

                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setHorizontalTextPosition(SwingConstants.CENTER);

                if (!flag) {
                    label.setFont(gridCell.getFont());
                    return label;
                }
            }
            // This is not a number - draw normal grid cell.
            label.setPercent(0);

            if (flag) {
                setHorizontalTextPosition(SwingConstants.LEADING);
                label.setFont(gridCell.getFont());
                return label;
            }
        }
        // Format value as text.
        final String text = ((value == null) ? "" : value.toString());

        // Set a value to a value label.
        label.setText(" " + text);
        label.setHorizontalAlignment(SwingConstants.LEADING);
        label.setHorizontalTextPosition(SwingConstants.LEADING);

        label.setFont(gridCell.getFont());

        return label;
    }
}
