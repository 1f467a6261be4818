// Stand-in for the host IDE's API (Informix studio): a statement prepared on a database, executed on demand.
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.util.BoolContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ParsedStatement {
    private final DatabaseAccessor accessor;
    private final String sql;
    private BoolContainer cancel;
    private Statement statement;
    private ResultSet results;

    ParsedStatement(DatabaseAccessor accessor, String sql) {
        this.accessor = accessor;
        this.sql = sql;
    }

    public void setCancelTrigger(BoolContainer cancel) {
        this.cancel = cancel;
    }

    public void execute() throws SQLException {
        close();
        if (cancel != null && cancel.getValue()) {
            throw new SQLException("Statement cancelled: " + sql, "HY008");
        }
        statement = accessor.target(sql).createStatement();
        results = statement.execute(DatabaseAccessor.rewrite(sql)) ? statement.getResultSet() : null;
    }

    public ResultSet getResultSet() {
        return results;
    }

    public void close() {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        statement = null;
        results = null;
    }
}
