package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

/** A table pair chosen for the data compare; its note is stored on the row object, the source table (editor). */
class DiffItem {
    DatabaseObject first;
    DatabaseObject second;
    DatabaseObject editor;
    String sourceName;
    final DbConnectionPair pair;

    DiffItem(DatabaseObject first, DatabaseObject second) {
        this.first = first;
        this.second = second;
        editor = first;
        sourceName = first.getName();
        pair = new DbConnectionPair(first, second);
    }

    int getStatus() {
        return pair.getStatus();
    }
}
