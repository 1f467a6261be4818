// Stand-in for the host IDE's API (Informix studio): a session on a server; each database is an H2 database (JDBC).
package com.alvino.ifxstudio.api.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class DatabaseSession {
    static final String URL = "jdbc:h2:mem:{server}_{database};DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE";
    static final HashMap databases = new HashMap();
    private final String server;
    private final LoginParameters login;
    private final HashMap connections = new HashMap();
    private final HashMap properties = new HashMap();
    private String current;
    private int isolation = -1;

    DatabaseSession(String server) {
        this.server = server;
        login = new LoginParameters();
    }

    public String getServerName() {
        return server;
    }

    public String getCurrentDatabase() {
        return current;
    }

    public LoginParameters getLoginParameters() {
        return login;
    }

    public DatabaseAccessor createAccessor(String database) throws SQLException {
        return new DatabaseAccessor(this, database, connection(database));
    }

    synchronized Connection connection(String database) throws SQLException {
        Connection c = (Connection) connections.get(database);
        if (c != null && !c.isClosed()) {
            return c;
        }
        String url = System.getProperty("dbdiff.jdbcUrl", URL).replace("{server}", server).replace("{database}", database);
        c = DriverManager.getConnection(url, login.getParameterValue("USER"), "");
        if (isolation >= 0) {
            c.setTransactionIsolation(isolation);
        }
        DatabaseAccessor.openCatalog(c);
        connections.put(database, c);
        properties.put(database + ".LOGGING", Boolean.TRUE);
        synchronized (databases) {
            TreeSet names = (TreeSet) databases.get(server);
            if (names == null) {
                databases.put(server, names = new TreeSet());
            }
            names.add(database);
        }
        if (current == null) {
            current = database;
        }
        return c;
    }

    public String[] getDatabases() {
        synchronized (databases) {
            TreeSet known = (TreeSet) databases.get(server);
            TreeSet names = known == null ? new TreeSet() : new TreeSet(known);
            names.remove("sysmaster");
            return (String[]) names.toArray(new String[0]);
        }
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public boolean getBooleanProperty(String key) {
        return Boolean.TRUE.equals(getProperty(key));
    }

    public synchronized void setTransactionIsolation(int level) throws SQLException {
        isolation = level;
        for (Iterator i = connections.values().iterator(); i.hasNext();) {
            ((Connection) i.next()).setTransactionIsolation(level);
        }
    }

    public synchronized void disconnect() {
        for (Iterator i = connections.values().iterator(); i.hasNext();) {
            try {
                ((Connection) i.next()).close();
            } catch (SQLException e) {
            }
        }
        connections.clear();
    }
}
