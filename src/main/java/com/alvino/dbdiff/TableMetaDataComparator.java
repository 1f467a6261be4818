/*
 * Orders table metadata by the names that ProgressItem.formatTableName produces from its case and
 * direction flags, and falls back to toString text for other objects. Nulls sort first whatever
 * the descending flag is, because that flag is only passed to the formatter.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.util.Comparator;

class TableMetaDataComparator implements Comparator {

    private final ProgressItem owner;
    boolean caseSensitive;
    boolean descending;

    public TableMetaDataComparator(ProgressItem owner, boolean descending, boolean caseSensitive) {
        this.owner = owner;
        this.caseSensitive = caseSensitive;
        this.descending = descending;
    }

    public int compare(Object value1, Object value2) {
        if (value1 == null && value2 == null)
            return 0;
        if (value1 == null || value2 == null)
            return value1 == null ? -1 : 1;
        // Only the first value is checked here; a metadata first value with a non-metadata second
        // one falls to the text comparison below.
        if (!(value1 instanceof IfxTableMetaData))
            return value1.toString().compareTo(value2.toString());
        if (value2 instanceof IfxTableMetaData) {
            IfxTableMetaData data1 = (IfxTableMetaData)value1;
            IfxTableMetaData data2 = (IfxTableMetaData)value2;
            String name1 = owner.formatTableName(data1.getTable(), caseSensitive, descending);
            String name2 = owner.formatTableName(data2.getTable(), caseSensitive, descending);
            return name1.compareTo(name2);
        } else {
            return value1.toString().compareTo(value2.toString());
        }

    }

    public boolean equals(Object object) {
        // Every instance of this class counts as equal, whatever its owner or flags.
        if (object instanceof TableMetaDataComparator)
            return true;
        return false;
    }
}
