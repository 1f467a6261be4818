// Stand-in for the host IDE's API (Informix studio): an index (or the primary key) of a table.
package com.alvino.ifxstudio.api.tableeditor;

public class TEIndex {
    private final boolean unique;
    private final TEColumn[] columns;

    public TEIndex(boolean unique, TEColumn[] columns) {
        this.unique = unique;
        this.columns = columns;
    }

    public boolean isUnique() {
        return unique;
    }

    public TEColumn[] getColumnList() {
        return columns;
    }
}
