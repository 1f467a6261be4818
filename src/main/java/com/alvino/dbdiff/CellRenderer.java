package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a table of a pair as owner.name and its database@server as tool tip. */
class CellRenderer extends DefaultTableCellRenderer {
    protected void setValue(Object value) {
        if (value instanceof DatabaseObject) {
            DatabaseObject dbo = (DatabaseObject) value;
            setText(dbo.getOwner() + "." + dbo.getName());
            setToolTipText(dbo.getAccessor().getDatabase() + "@" + dbo.getAccessor().getSession().getServerName());
        } else {
            super.setValue(value);
        }
    }
}
