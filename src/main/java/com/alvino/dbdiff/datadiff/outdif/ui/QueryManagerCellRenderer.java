/*
 * Turns query managers and their result sets into readable list entries before the default list
 * renderer draws them. A query manager shows as its tab title. A result set shows as its name with
 * its row count, or as the fallback text when the name or the table model is missing. Any other
 * value passes through unchanged.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.QueryManagerHelper;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class QueryManagerCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Replacing the value with a String means the result-set branch below does not also apply
        // to it.
        if (value instanceof QueryManager) {
            value = ((QueryManager) value).getTabTitle();
        }

        if (value instanceof QueryManagerResultSet) {
            QueryManagerResultSet rs = ((QueryManagerResultSet) value);
            rs.getQueryManager();
            String rsName = QueryManagerHelper.getResultSetName(rs);
            // Example: a result set named orders whose table model holds 12 rows is shown as
            // orders (12 rows); a missing name or model gives the fallback text instead.
            if (rsName != null && rs.getTableModel() != null) {
                value = new StringBuffer().append(rsName)
                        .append(strings[0])
                        .append(rs.getTableModel().getRowCount())
                        .append(strings[1]).toString();
            } else {
                value = strings[2];
            }
        }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

    /**
     * The two pieces joined around the row count, then the fallback text; as a static field it is
     * set at class load, before any rendering call.
     */
    private static String strings[] = new String[]{
            " (",
            " rows)",
            "n/a",
    };

    // XOR-decodes a masked string constant
    private static String decodeString(char[] obs) {
        // Writes the result back into the given array, with the key chosen by k % 5.
        char[] chars = obs;
        int k = 0;
        char current, keychar;

        while (k < obs.length) {
            current = obs[k];
            switch (k % 5) {
                case 0:
                    keychar = 49;
                    break;
                case 1:
                    keychar = 43;
                    break;
                case 2:
                    keychar = 46;
                    break;
                case 3:
                    keychar = 63;
                    break;
                default:
                    keychar = 80;
                    break;
            }
            chars[k] = (char) (current ^ keychar);
            k++;
        }
        return new String(chars).intern();
    }

}
