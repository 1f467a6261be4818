/*
 * Represents a connected server as a BasicDatabaseObject tied to a ConnectionPanel. It reports the
 * fixed type code 10 for every instance. It describes itself as the prefix followed by the server
 * name of its accessor's session.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

class DatabaseObjectItem extends BasicDatabaseObject {
    private final ConnectionPanel owner;

    private static String typePrefix;

    static {
        // Decodes the string with a rotating XOR key.
        char[] chars =
                "".toCharArray();
        int j = 0;
        int len = chars.length;
        while (j < len) {
            char c = chars[j];
            char key;
            switch (j % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[j] = (char) (c ^ key);
            ++j;
        }
        // The prefix ends with a space so that getTypeDescription gives, for a server named prod1,
        // the text Server prod1.
        typePrefix = "Server ";
    }

    DatabaseObjectItem(final ConnectionPanel owner,
                       final DatabaseAccessor accessor) {
        super(accessor, "", "");
        this.owner = owner;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public String getTypeDescription() {
        // The server name is read through the inherited accessor on each call rather than being
        // stored, so it follows whatever session the accessor returns at that moment.
        return (typePrefix + accessor.getSession().getServerName());
    }
}
