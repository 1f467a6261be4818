/*
 * Declares a configuration parameter group whose items come from Flags.items, and asks
 * ConfigurationManager to reread the group as soon as it is built.
 */
package com.alvino.dbdiff.onconfig;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;

class ConfigParameterGroup extends AbstractParameterGroup {

    private static String groupName;

    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        groupName = "dbdiff.onconfig";
    }

    /**
     * The static initializer has already assigned groupName before this runs, so the reread can
     * call getName on this object.
     */
    ConfigParameterGroup() {

        ConfigurationManager.rereadGroup(this);
    }


    public String getName() {
        return groupName;
    }

    public ConfigurationParameter[] getItems() {
        // Returns the Flags.items array reference itself, so changes to that array are visible
        // through this group.
        return Flags.items;
    }
}
