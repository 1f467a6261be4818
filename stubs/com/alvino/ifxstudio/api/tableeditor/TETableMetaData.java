// Stand-in for the host IDE's API (Informix studio): the structure of a table.
package com.alvino.ifxstudio.api.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

public interface TETableMetaData {
    DatabaseObject getTable();

    TEColumn[] getColumnList();

    TEIndex getPrimaryKey();

    TEIndex[] getIndexes();
}
