/*
 * Holds one compared column's key, column, texts, amount and state. copy makes a field-by-field
 * duplicate that shares the same column object, and the display value is that column's type
 * definition.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

// One column difference of a table-structure compare.
class DiffRow {
    String key;
    TEColumn column;
    String description;
    String detail;
    String amount;
    int state;

    DiffRow copy() {
        DiffRow row = new DiffRow();
        row.key = key;
        row.column = column;
        row.description = description;
        row.detail = detail;
        row.amount = amount;
        row.state = state;
        return row;
    }

    String getDisplayValue() {
        return column.getColumnType().getTypeDefinition();
    }
}
