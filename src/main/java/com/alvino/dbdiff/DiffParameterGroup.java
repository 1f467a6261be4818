/*
 * Configuration group named dbdiff.compare whose parameters are the ActionTarget.PARAMS array.
 * Creating an instance immediately asks ConfigurationManager to reread this group.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;

class DiffParameterGroup extends AbstractParameterGroup {
    private static final String GROUP_NAME;

    static {
        // Decodes the string with a rotating XOR key.
        char[] chars = "".toCharArray();
        int j = 0;
        int len = chars.length;
        while (j < len) {
            char c = chars[j];
            char key;
            switch (j % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[j] = (char) (c ^ key);
            ++j;
        }
        // The name is assigned in the static initializer, so it is already set before any
        // constructor makes its rereadGroup call.
        GROUP_NAME = "dbdiff.compare";
    }

    DiffParameterGroup() {
        ConfigurationManager.rereadGroup(this);
    }

    @Override
    public String getName() {
        return GROUP_NAME;
    }

    /**
     * Returns an array of configuration items.
     */
    @Override
    public ConfigurationParameter[] getItems() {
        // Returns the ActionTarget.PARAMS array object itself, so every instance of this group
        // shares one parameter array with ActionTarget.
        return ActionTarget.PARAMS;
    }
}
