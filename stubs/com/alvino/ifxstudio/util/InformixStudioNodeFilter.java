// Stand-in for the host IDE's API (Informix studio): a named node filter whose "set" flag can be saved in the filter store.
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import java.util.HashMap;

public class InformixStudioNodeFilter implements StudioNodeFilter {
    private static final HashMap store = new HashMap();
    private final StudioNode node;
    private final FilterProperties properties;
    private final String name;
    private boolean filterSet;
    private boolean saveInConfig = true;

    public InformixStudioNodeFilter(StudioNode node, FilterProperties properties, String name) {
        this.node = node;
        this.properties = properties != null ? properties : new FilterProperties();
        this.name = name;
    }

    private String key() {
        return name + "." + (node instanceof DatabaseObject ? ((DatabaseObject) node).getType() : 0);
    }

    public FilterProperties getStudioNodeFilterProperties() {
        return properties;
    }

    public boolean isFilterSet() {
        return filterSet;
    }

    public void setIsFilterSet(boolean set) {
        filterSet = set;
    }

    public void setShouldSaveInConfig(boolean save) {
        saveInConfig = save;
    }

    public boolean isPersistentFilter() {
        return true;
    }

    public void commit() {
        if (saveInConfig) {
            synchronized (store) {
                store.put(key(), Boolean.valueOf(filterSet));
            }
        }
    }

    public void initializeFilter() {
        if (saveInConfig) {
            synchronized (store) {
                Boolean b = (Boolean) store.get(key());
                if (b != null) {
                    filterSet = b.booleanValue();
                }
            }
        }
    }
}
