/*
 * An Informix explorer tied to a DiffContext that marks itself as a comparison target and shows a
 * fixed tab title. getProperty answers true for the key held in labels[0] and passes every other
 * key to the inherited lookup, while getTabTitle returns labels[1].
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixExplorer;

class DiffExplorer extends InformixExplorer {

    /**
     * labels[0] is the property key that marks this explorer as the target side; labels[1] is the
     * tab title.
     */
    private static String[] labels;

    static {
        labels = new String[]{"dbdiff.targetExplorer", "Compare With"};
    }

    private final DiffContext context;

    DiffExplorer(DiffContext ctx, StudioWorkspace workspace) {
        super(workspace);
        this.context = ctx;
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Object getProperty(Object key) {
        // Calling equals on the stored key means a null key cannot throw here; it falls through to
        // the superclass lookup.
        if (labels[0].equals(key)) {
            return Boolean.TRUE;
        } else {
            return super.getProperty(key);
        }
    }

    public String getTabTitle() {
        return labels[1];
    }
}
