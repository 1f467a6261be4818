// Stand-in for the host IDE's API (Informix studio): opens sessions on servers.
package com.alvino.ifxstudio.api.db;

import java.sql.SQLException;

public class ConnectionManager {
    public static DatabaseSession connect(String server) {
        return new DatabaseSession(server);
    }

    public static DatabaseSession duplicateSession(DatabaseSession s) throws SQLException {
        DatabaseSession copy = connect(s.getServerName());
        if (s.getCurrentDatabase() != null) {
            copy.createAccessor(s.getCurrentDatabase());
        }
        return copy;
    }
}
