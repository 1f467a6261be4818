// Stand-in for the host IDE's API (Informix studio): sizes table columns to their header and cell contents.
package com.alvino.ifxstudio.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class UITool {
    public static void calculateColumnsPreferedWidths(JTable table) {
        calculateColumnsPreferedWidths(table, null);
    }

    // limit: an optional Number capping each column's width
    public static void calculateColumnsPreferedWidths(JTable table, Object limit) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            int w = calculatePreferedSizeForColumn(table, c, false);
            if (limit instanceof Number) {
                w = Math.min(w, ((Number) limit).intValue());
            }
            TableColumn column = table.getColumnModel().getColumn(c);
            column.setPreferredWidth(w);
            column.setWidth(w);
        }
    }

    // headerOnly: measure the header alone, not the cells
    public static int calculatePreferedSizeForColumn(JTable table, int column, boolean headerOnly) {
        TableColumn tc = table.getColumnModel().getColumn(column);
        TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer()
                : table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
        int w = 20;
        if (hr != null) {
            w = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
        }
        for (int r = 0; !headerOnly && r < table.getRowCount(); r++) {
            Component c = table.prepareRenderer(table.getCellRenderer(r, column), r, column);
            w = Math.max(w, c.getPreferredSize().width);
        }
        return w + 2 * table.getIntercellSpacing().width + 4;
    }
}
