/*
 * Describes one row of a difference list: it holds a compared object, an integer kind given by the
 * caller, and the display name and type text taken from the object when the entry is built. A File
 * shows its file name and the type text at table index 0. A null object shows the type text at
 * index 1 with an empty name. Any other object is read as a DatabaseObject.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.io.File;

import static com.alvino.dbdiff.DbDiffPanel.obfuscationFlag;

class DiffEntry {
    Object object;
    String name = "";
    String typeDescription = "";
    /**
     * Starts empty; nothing in this class sets it.
     */
    String detail = "";

    private final DiffActions parent;

    int kind;

    private static String[] strings;

    DiffEntry(DiffActions parent, Object object, int kind) {
        this.parent = parent;
        this.object = object;
        this.kind = kind;

        if (!obfuscationFlag && object == null) {
            typeDescription = strings[1];
            return;
        }
        if (!obfuscationFlag && object instanceof File) {
            name = ((File) object).getName();
            typeDescription = strings[0];
        } else {
            name = ((DatabaseObject) object).getName();
            typeDescription = ((DatabaseObject) object).getTypeDescription();
        }
    }

    public Object getObject() {
        return object;
    }

    public int getKind() {
        return kind;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    static {
        // decode the class's string table
        String[] strings = {"", ""};
        for (int n = 0; n < strings.length; n++) {
            char[] dst = strings[n].toCharArray();
            for (int i = 0; i < dst.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 70;
                        break;
                }
                dst[i] = (char) (dst[i] ^ key);
            }
            strings[n] = new String(dst).intern();
        }
        // These assignments set the final table contents, replacing whatever the loop left in each
        // slot.
        strings[0] = "File";
        strings[1] = "All objects";
        DiffEntry.strings = strings;
    }
}
