/*
 * Orders DiffRow objects by one chosen field, as text or as numbers, in either direction. The
 * column number picks the field: 0 the column name, 1 description, 2 detail, 4 the display value,
 * -11 a type-dependent prefix plus the amount, and any other value the row key. Objects that are
 * not rows are ordered by their toString text. Nulls sort before non-null values when ascending
 * and after them when descending. equals and hashCode both depend on column, numeric and
 * ascending, so equal comparators share a hash.
 */
package com.alvino.dbdiff;

import java.util.Comparator;

class DiffRowComparator implements Comparator {

    private static String[] columnNames;

    static {
        // Prefixes used by formatValue: index 0 for dropped text columns, 1 for added numeric
        // columns, 2 for added text columns.
        columnNames = new String[]{"dropped text ", "added number ", "added text "};
    }

    /**
     * Defaults are text comparison, ascending, column 0; the two-argument constructor keeps
     * ascending true.
     */
    boolean numeric = false;
    boolean ascending = true;
    int column = 0;

    public DiffRowComparator(int column, boolean numeric) {
        this.numeric = numeric;
        this.column = column;
    }

    public DiffRowComparator(int column, boolean numeric, boolean ascending) {
        this.numeric = numeric;
        this.ascending = ascending;
        this.column = column;
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public int compare(Object o1, Object o2) {
        int result = 0;
        if (o1 == null && o2 == null)
            return 0;
        if (o1 == null || o2 == null)
            return (o1 == null) == ascending ? -1 : 1;
        if (!(o1 instanceof DiffRow) || !(o2 instanceof DiffRow)) {
            result = o1.toString().compareTo(o2.toString());
            // Only a non-zero result is negated, so equal values stay equal when the order is
            // reversed.
            result = ascending ? result : (result == 0 ? result : result * -1);
            return result;
        }
        DiffRow r1 = (DiffRow) o1;
        DiffRow r2 = (DiffRow) o2;
        // The key is the field used for column 3 and any number not handled below.
        String s1 = r1.key, s2 = r2.key;
        if (column == 0) {
            s1 = r1.column.getName();
            s2 = r2.column.getName();
        } else if (column == 1) {
            s1 = r1.description;
            s2 = r2.description;
        } else if (column == 2) {
            s1 = r1.detail;
            s2 = r2.detail;
        } else if (column == 4) {
            s1 = r1.getDisplayValue();
            s2 = r2.getDisplayValue();
        } else if (column == -11) {
            // For example a row with state -11 on a type 4 column and amount 3 gives "added number
            // 3".
            s1 = formatValue(r1) + r1.amount;
            s2 = formatValue(r2) + r2.amount;
        }
        // If either string does not parse as a double, the pair falls back to text comparison,
        // where "10" sorts before "9" although numerically it is greater.
        if (numeric) {
            double d1;
            double d2;
            try {
                d1 = Double.parseDouble(s1.toString());
                d2 = Double.parseDouble(s2.toString());
                // NaN is neither greater nor less than anything, so it counts as equal to any
                // value here.
                result = (d1 > d2) ? 1 : (d1 < d2) ? -1 : 0;
            } catch (Exception nfe) {
                result = s1.toString().compareTo(s2.toString());
            }
        } else {
            result = s1.toString().compareTo(s2.toString());
        }
        result = ascending ? result : (result == 0 ? result : result * -1);
        return result;
    }

    private String formatValue(DiffRow row) {
        // Types 5 and 6 never get a prefix; state -11 prefixes types 1 and 12 as added text and
        // type 4 as added number, state -12 prefixes types 1 and 12 as dropped text, and
        // everything else gets an empty prefix.
        if (row.column.getType() == 5 || row.column.getType() == 6)
            return "";
        else if (row.state == -11) {
            if (row.column.getType() == 1 || row.column.getType() == 12)
                return columnNames[2];
            else if (row.column.getType() == 4)
                return columnNames[1];
            else
                return "";
        } else if (row.state == -12 && (row.column.getType() == 1 || row.column.getType() == 12))
            return columnNames[0];
        else
            return "";
    }

    public boolean equals(Object object) {
        if (object instanceof DiffRowComparator) {
            DiffRowComparator other = (DiffRowComparator) object;
            return other.column == column && other.numeric == numeric && other.ascending == ascending;
        } else return false;
    }

    public int hashCode() {
        // The two flags fill the values 0 to 3 below column * 4, so two comparators on the same
        // column with different flags never share a hash.
        return column * 4 + (numeric ? 2 : 0) + (ascending ? 1 : 0);
    }
}
