/*
 * Collects DiffRow objects in items and, once state and item count match, builds one row labelled
 * with the static label from the first item. Callers fill items and set state, check isValid, then
 * call build; build reads element 0, so calling it on an empty list throws.
 */
package com.alvino.dbdiff;

import java.util.Vector;

class DiffRecordBuilder {

    private static String label;

    static {
        label = "Changed";
    }

    private final DiffTable source;
    Vector items;
    int state;

    DiffRecordBuilder(DiffTable source) {
        this.source = source;
        // 2 | 4 | 1 is 7, the initial capacity, matching the largest item count that isValid
        // accepts.
        this.items = new Vector(2 | 4 | 1);
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public boolean isValid() {
        // State -12 needs exactly three items and state -10 exactly seven; any other state, or any
        // other count, is not valid.
        if (state == -12 && items.size() == 2 + 1) {
            return true;
        }
        if (state == -10 && items.size() == 7) {
            return true;
        }
        return false;
    }

    public DiffRow build() {
        // The returned row is whatever copy() gives for the first item, with only description and
        // state overwritten.
        DiffRow row = ((DiffRow)items.elementAt(0)).copy();
        row.description = label;
        row.state = state;
        return row;
    }
}
