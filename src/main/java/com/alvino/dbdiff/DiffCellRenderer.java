/*
 * Paints every cell of a diff result table. Column 0 is a header-style label showing a row number
 * or value with a changed, added or removed icon, and other columns are a reused
 * DiffCellComponent. The row kind comes from whichever model was passed in and picks a background
 * tint, a greyed or link foreground, strike-through and a flag marker. The host panel supplies the
 * sort mapping, the refreshing flag that switches to alternate backgrounds, header colors and the
 * header border. Base colors are read from UIManager using the keys in the static strings table.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renders diff cells with correct markup for different rows.
 */
class DiffCellRenderer implements TableCellRenderer {

    /**
     * Read on every paint for resultSorter, refreshing and headerBorder, and passed to the greyed
     * and header color lookups.
     */
    private final DbDiffPanel host;
    /**
     * One component is reused for all data cells, so stroke, flag, colors and border are set again
     * on every call rather than left over from the previous cell.
     */
    DiffCellComponent defaultRenderer;
    DiffCellComponent alternateRenderer;
    IconLabelCellRenderer labelRenderer;

    /**
     * Starts as the look-and-feel selection foreground, or white in dark mode; it is blended into
     * selected header cells and used as the text color of selected data cells.
     */
    Color accentColor;
    /**
     * After construction exactly one of diffModel and rowModel is set; only diffModel supports
     * cell kinds and marked flags.
     */
    DiffCursor diffModel;
    BaseDiffModel rowModel;

    /**
     * When true, column 0 shows the view row number instead of the cell value.
     */
    boolean showRowNumbers = true;

    Color selectedBackground;

    public DiffCellRenderer(final DbDiffPanel host, TableModel model, boolean showRowNumbers) {
        this.host = host;
        defaultRenderer = new DiffCellComponent();
        alternateRenderer = new DiffCellComponent();
        labelRenderer = new IconLabelCellRenderer();
        // The strings indexes are 1 for the selection background and 0 for the selection
        // foreground.
        selectedBackground = UIManager.getColor(strings[1]);
        accentColor = UIManager.getColor(strings[0]);
        if (GUIDefaults.isDarkMode) {
            accentColor = Color.white;
        }
        // Any model that is not a BaseDiffModel is cast to DiffCursor, so a model of another type
        // throws ClassCastException here.
        if (model instanceof BaseDiffModel) {
            rowModel = (BaseDiffModel) model;
        } else {
            diffModel = (DiffCursor) model;
        }
        this.showRowNumbers = showRowNumbers;
    }

    private int getRowKind(int row) {
        if (diffModel == null) {
            return rowModel.getRowKind(row);
        } else {
            return diffModel.getRowKind(row);
        }
    }

    /**
     * Returns -1 for a BaseDiffModel, so those tables never get the link color.
     */
    private int getCellKind(int row, int column) {
        if (diffModel == null) {
            return -1;
        } else {
            return diffModel.getCellKind(row, column);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Map the view row to a model row when the results are sorted.
        final int actualRow = (host.resultSorter == null) ? row : host.resultSorter.modelIndex(row);
        
        // Selection is checked with the view row because JTable selection is held in view
        // coordinates, while the model lookups below use actualRow.
        final boolean rowIsSelected = table.isRowSelected(row);

        // Obtain the color for (the background of) this row
        final int rowKind = getRowKind(actualRow);
        final Color rowColor;
        // Kinds 1, 2 and 3 map to changed, added and removed colors; any other kind, including -1,
        // leaves the row untinted.
        switch (rowKind) {
            case 1:
                rowColor = DbDiffPanel.getChangedColor();
                break;
            case 2:
                rowColor = DbDiffPanel.getAddedColor();
                break;
            case 3:
                rowColor = DbDiffPanel.getRemovedColor();
                break;
            default:
                rowColor = null;
        }
        
        Color cellForeground = null;
        // In a removed row (kind 3), a cell of kind 5 takes the link color, not the greyed color,
        // because the link test comes first.
        if (rowKind != -1 && column > 0) {
            final int cellKind = getCellKind(actualRow, column);
            if (cellKind == 5) {
                cellForeground = DbDiffPanel.getLinkColor();
            } else if (rowKind == 3) {
                cellForeground = DbDiffPanel.getGreyedColorOf(host);
            }
        }
        
        // NULL values are painted greyed
        if (value != null) {
            // Applied after the kind checks, so a NULL-text cell is greyed even where the link
            // color was chosen.
            if (DbDiffPanel.getNullText().equals(value)) {
                cellForeground = DbDiffPanel.getGreyedColorOf(host);
            }
        }

        final Component component;
        if (column == 0) { // first column, paint header and row counter
            final Component label = labelRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The header background normally follows the table header and switches to the host's
            // header color while the panel is refreshing.
            final Color border = (!host.refreshing) ? table.getTableHeader().getBackground() : DbDiffPanel.getHeaderColorOf(host);
            final Color background = border;
            final Color foreground = table.getTableHeader().getForeground();

            if (rowIsSelected) {
                label.setBackground(ServerStudioUtils.blendColor(background, accentColor, 32));
            } else {
                // The row being edited is highlighted like a selected row even when it is not
                // selected.
                int editingRow = table.getEditingRow();
                if (editingRow == row) {
                    label.setBackground(ServerStudioUtils.blendColor(background, accentColor, 32));
                } else {
                    label.setBackground(background);
                }
            }

            label.setForeground(foreground);

            if (showRowNumbers) {
                // Numbers follow view order, so after sorting the top row still reads 1.
                labelRenderer.setText(Integer.toString(row + 1));
            } else {
                if (value != null) {
                    labelRenderer.setText(value.toString());
                }
            }
            
            final Icon icon;
            if (rowKind != -1) {
                switch (rowKind) {
                    case 1:
                        icon = DbDiffPanel.getChangedIcon();
                        break;
                    case 2:
                        icon = DbDiffPanel.getAddedIcon();
                        break;
                    case 3:
                        icon = DbDiffPanel.getRemovedIcon();
                        break;
                    default:
                        icon = null;
                }
            } else {
                icon = null;
            }
            labelRenderer.setIcon(icon);
            
            component = label;
        } else {
            if (value instanceof InformixValue) {
                InformixValue ifxValue = (InformixValue) value;
                try {
                    // If reading the string fails, the message at index 5 and the stack trace are
                    // printed and the original object is painted instead.
                    value = ifxValue.getStringValue();
                } catch (Exception e) {
                    System.out.println(strings[5]);
                    e.printStackTrace();
                }
            }
            
            component = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // The row being edited alone keeps the unselected look
            if (rowIsSelected && !(table.getSelectedRowCount() <= 1 && table.isEditing() && row == table.getEditingRow())) {
                component.setBackground(this.selectedBackground);
                component.setForeground(accentColor);
                ((JComponent) component).setOpaque(true);
            } else {
                // While refreshing, data cells use the panel background instead of the table
                // background.
                if (!host.refreshing) {
                    component.setBackground(UIManager.getColor(strings[3]));
                } else {
                    component.setBackground(UIManager.getColor(strings[4]));
                }

                component.setForeground(UIManager.getColor(strings[2]));
                ((JComponent) component).setOpaque(true);
            }
            
        }

        if (rowColor != null) {
            // Unselected rows take the plain tint. Selected cells get the tint blended with weight
            // 128, except the editing row's data cell when it is the only selected row, which gets
            // the plain tint.
            if (!rowIsSelected) {
                component.setBackground(rowColor);
            } else if (column > 0) {
                if (table.isEditing()) {
                    if (row == table.getEditingRow()) {
                        if (table.getSelectedRowCount() <= 1) {
                            component.setBackground(rowColor);
                        } else {
                            component.setBackground(ServerStudioUtils.blendColor(component.getBackground(), rowColor, 128));
                        }
                    } else {
                        component.setBackground(ServerStudioUtils.blendColor(component.getBackground(), rowColor, 128));
                    }
                } else {
                    component.setBackground(ServerStudioUtils.blendColor(component.getBackground(), rowColor, 128));
                }
                
            } else {
                component.setBackground(ServerStudioUtils.blendColor(component.getBackground(), rowColor, 128));
            }
        }
        
        if (cellForeground != null) {
            // This checks the cell's own isSelected flag, not rowIsSelected. In dark mode the
            // special foreground is replaced by white so it stays readable.
            if (!isSelected) {
                if (!GUIDefaults.isDarkMode) {
                    component.setForeground(cellForeground);
                } else {
                    component.setForeground(Color.WHITE);
                }
            }
        }
        
        if (component instanceof DiffCellComponent) {
            DiffCellComponent diffCellComponent = (DiffCellComponent) component;
            // Only data cells of removed rows are struck through; column 0 is never struck.
            diffCellComponent.setStruckThrough(column > 0 ? rowKind == 3 : false);
            if (column > 0) {
                if (diffModel == null) {
                    diffCellComponent.setFlagged(false);
                } else {
                    // The view column's name and the model row resolve to a column index, and that
                    // index is checked for a mark.
                    boolean isMarked = diffModel.isMarked(diffModel.getColumnIndex(diffModel.getColumnName(column), actualRow));
                    diffCellComponent.setFlagged(isMarked);
                }
            } else {
                diffCellComponent.setFlagged(false);
            }
        }
        
        // Only the column 0 label gets the host's header border; data cells have their border
        // cleared.
        if (column > 0) {
            ((JComponent) component).setBorder(null);
        } else {
            ((JComponent) component).setBorder(host.headerBorder);
        }
        return component;
    }

    // Encoded string table, decoded once when the class loads.
    private static String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        // The renderer reads these directly: indexes 0 to 4 are UIManager color keys and index 5
        // is the message printed when a cell value cannot be read.
        strings = new String[] { "Table.selectionForeground", "Table.selectionBackground", "Table.foreground",
                "Table.background", "Panel.background", "Cannot read the cell value" };
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5, so applying
     * it twice restores the input; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
