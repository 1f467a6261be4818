/*
 * A dialog with its option panels hidden that lets the user choose comparison filters for two
 * nodes and returns the configured filter registry.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.api.explorer.StudioNode;

public class FilterDialog extends ActionTarget {

    public FilterDialog() {
        super();
        optionPanel.setVisible(false);
        getOptionsComponent().setVisible(false);
    }

    /**
     * Nodes and selection are set before loadContents and layoutContents so the contents are built
     * for them; a cancelled dialog returns null, otherwise the filter receives the dialog's
     * options before being returned.
     */
    public static FilterRegistry showFilter(StudioNode item1, StudioNode item2) {
        FilterDialog dialog = new FilterDialog();
        dialog.setSourceNode(item1);
        dialog.setTargetNode(item2);
        dialog.setSelection(item1);
        dialog.loadContents();
        dialog.layoutContents();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        if (dialog.cancelled)
            return null;
        dialog.filter.setOptions(dialog.options);
        return dialog.filter;
    }

}
