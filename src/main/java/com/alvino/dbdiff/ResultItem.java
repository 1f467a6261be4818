package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

/** One compared object of a database compare: its list entry and both sides with their DDL texts. */
class ResultItem {
    final DiffEntry entry;
    final DatabaseObject source;
    final DatabaseObject target;
    String sourceText = "";
    String targetText = "";

    ResultItem(DiffEntry entry, DatabaseObject source, DatabaseObject target) {
        this.entry = entry;
        this.source = source;
        this.target = target;
    }

    public String toString() {
        // trim() drops the space left by an empty type or name; type "" and name "x" give "x:
        // detail".
        return (entry.getTypeDescription() + " " + entry.getName()).trim() + ": " + entry.getDetail();
    }
}
