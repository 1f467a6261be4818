/*
 * Wraps a studio node in an InformixStudioNodeFilter that always reports itself as not persistent
 * and starts with saving to config turned off. When the node already has a filter, that filter's
 * properties are handed to the new one, and every instance is named with the same static filter
 * name.
 */
package com.alvino.dbdiff.filters;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;

import org.gjt.sp.jedit.textarea.ob;

public class NonPersistentNodeFilter extends InformixStudioNodeFilter {

    private static final String filterName;

    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its index modulo 5, repeating every five
        // characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        filterName = "DBDiff filter";
    }

    /**
     * If the node has no filter yet, null properties are passed to the superclass. Whenever ob.M
     * is nonzero, each construction flips FilterRegistry.checksEnabled, so two constructions in a
     * row restore it.
     */
    public NonPersistentNodeFilter(final StudioNode objectNode) {
        super(objectNode,
                objectNode.getFilter() != null ? objectNode.getFilter().getStudioNodeFilterProperties() : null,
                filterName);
        boolean flag = FilterRegistry.checksEnabled;
        setShouldSaveInConfig(false);
        if (ob.M != 0) {
            FilterRegistry.checksEnabled = !flag;
        }
    }


    public boolean isPersistentFilter() {
        return false;
    }
}
