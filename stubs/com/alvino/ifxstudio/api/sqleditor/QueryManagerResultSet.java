// Stand-in for the host IDE's API (Informix studio): one result set (a tab) of a Query Manager.
package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.DataEditorTableModel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class QueryManagerResultSet {
    private final QueryManager manager;
    private final DataEditorTableModel model;
    private final JComponent component;

    QueryManagerResultSet(QueryManager manager, DataEditorTableModel model) {
        this.manager = manager;
        this.model = model;
        component = new JScrollPane(new JTable(model));
    }

    public QueryManager getQueryManager() {
        return manager;
    }

    public TableModel getTableModel() {
        return model;
    }

    public JComponent getJComponent() {
        return component;
    }

    public DatabaseAccessor getDatabaseAccessor() {
        return manager.accessor;
    }
}
