/*
 * Keeps one database object per integer type code, each wrapped in its own
 * NonPersistentNodeFilter, and runs bulk operations over those filters. The accessor constructor
 * builds objects for a fixed list of type codes through InformixObjectFactory, plus a TickListener
 * for 106, and stores each under the value its getType() returns, so a later object with the same
 * type replaces an earlier one. setOptions switches individual filters on or off and then calls
 * commitAll. commitAll and initializeAll turn each filter's save-in-config flag on only around the
 * commit or initialize call. The current type is kept separately from the map.
 */
package com.alvino.dbdiff.filters;

import com.alvino.dbdiff.TickListener;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.gjt.sp.jedit.textarea.ob;

public class FilterRegistry {

    /**
     * Static flag read at the start of the constructor and of several methods;
     * NonPersistentNodeFilter's constructor can invert it when ob.M is nonzero.
     */
    public static boolean checksEnabled;

    /**
     * Raw map from an Integer type code, taken from the object's own getType(), to its
     * DatabaseObject; values are visited in HashMap order, which is unspecified.
     */
    HashMap objectsByType;

    /**
     * Stored and returned as given; nothing else in this class reads it.
     */
    int currentType;

    /**
     * Printed by initializeAll whenever one filter fails to initialize.
     */
    private static String errorMessage;

    static {
        // the message is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its index modulo 5, so the key sequence
        // repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = "Could not restore the object filter";
    }


    /**
     * Creates the empty map; the accessor constructor calls this first through this() so that the
     * map exists before registerObject runs.
     */
    public FilterRegistry() {
        objectsByType = new HashMap();
    }

    public FilterRegistry(final DatabaseAccessor accessor) {
        this();
        boolean flag = checksEnabled;
        registerObject(InformixObjectFactory.createObject(101,
                accessor, "", "", 0, null));

        DatabaseObject filterObject = InformixObjectFactory.createObject(102,
                accessor, "", "", 0, null);

        registerObject(filterObject);
        objectsByType.put(new Integer(filterObject.getType()), filterObject);

        filterObject = InformixObjectFactory.createObject(104,
                accessor, "", "", 0, null);

        registerObject(filterObject);
        objectsByType.put(new Integer(filterObject.getType()), filterObject);

        filterObject = InformixObjectFactory.createObject(108,
                accessor, "", "", 0, null);

        registerObject(filterObject);
        objectsByType.put(new Integer(filterObject.getType()), filterObject);

        filterObject = InformixObjectFactory.createObject(103,
                accessor, "", "", 0, null);

        registerObject(filterObject);
        objectsByType.put(new Integer(filterObject.getType()), filterObject);


        // Built directly rather than through the factory, and filed under whatever type it
        // reports.
        filterObject = new TickListener(106, "", accessor);
        registerObject(filterObject);

        filterObject = InformixObjectFactory.createObject(124,
                accessor, "", "", 0, null);

        registerObject(filterObject);
        objectsByType.put(new Integer(filterObject.getType()), filterObject);

        filterObject = InformixObjectFactory.createObject(105,
                accessor, "", "", 0, null);

        registerObject(filterObject);

        // ob.M is incremented only when checksEnabled was already true on entry;
        // NonPersistentNodeFilter's constructor reads this counter.
        if (flag) {
            ob.M++;
        }
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    public int getCurrentType() {
        return this.currentType;
    }

    /**
     * Gives the object a filter built from the object itself, then files it by type, so getObject
     * and getFilter later find both through the same key.
     */
    private void registerObject(DatabaseObject databaseObject) {
        databaseObject.setFilter(new NonPersistentNodeFilter(databaseObject));
        objectsByType.put(new Integer(databaseObject.getType()), databaseObject);
    }

    /**
     * Returns null for a type that was never registered.
     */
    public DatabaseObject getObject(int type) {
        return (DatabaseObject) objectsByType.get(new Integer(type));
    }

    /**
     * When checksEnabled is false, an unregistered type yields null instead of a filter.
     */
    public StudioNodeFilter getFilter(int type) {
        DatabaseObject object = getObject(type);

        boolean flag = checksEnabled;

        if (!flag) {
            if (object == null) {
                return null;
            }
        }
        return object.getFilter();
    }

    /**
     * options must be a Map from Integer type codes to Boolean values, otherwise a cast fails;
     * each key must be a registered type because the returned filter is used at once. For example
     * {102=true, 104=false} sets filter 102, clears filter 104, then persists all filters.
     */
    public void setOptions(Object options) {
        Iterator iterator = ((Map) options).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            getFilter(((Integer) entry.getKey()).intValue()).setIsFilterSet(((Boolean) entry.getValue()).booleanValue());
        }
        commitAll();
    }

    /**
     * Applies the same on/off value to the filter of every stored object.
     */
    public void setAllFiltersSet(boolean set) {
        boolean flag = checksEnabled;

        Iterator iterator = objectsByType.values().iterator();
        while (iterator.hasNext()) {
            DatabaseObject databaseObject = (DatabaseObject) iterator.next();
            databaseObject.getFilter().setIsFilterSet(set);
            if (flag) {
                return;
            }
        }
    }

    /**
     * Stops at the first filter that is set; with an empty map the result is false.
     */
    public boolean isAnyFilterSet() {
        Iterator iterator = objectsByType.values().iterator();
        while (iterator.hasNext()) {
            DatabaseObject databaseObject = (DatabaseObject) iterator.next();
            if (databaseObject.getFilter().isFilterSet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every filter is cast to NonPersistentNodeFilter, which holds for those assigned through
     * registerObject. Saving to config is enabled only for the commit and then switched back off,
     * matching the default the filter's constructor sets.
     */
    public void commitAll() {
        boolean flag = checksEnabled;

        NonPersistentNodeFilter nonPersistentNodeFilter = null;

        for (Iterator iterator = objectsByType.values().iterator(); iterator.hasNext(); ) {
            DatabaseObject databaseObject = (DatabaseObject) iterator.next();

            nonPersistentNodeFilter = (NonPersistentNodeFilter) databaseObject.getFilter();
            nonPersistentNodeFilter.setShouldSaveInConfig(true);
            nonPersistentNodeFilter.commit();
            nonPersistentNodeFilter.setShouldSaveInConfig(false);
            if (flag) {
                return;
            }
        }
    }

    /**
     * Any exception from the cast or from initializeFilter is printed with errorMessage and the
     * loop moves on to the next object; the save flag is reset after the catch either way.
     */
    public void initializeAll() {
        boolean flag = checksEnabled;

        NonPersistentNodeFilter nonPersistentNodeFilter = null;

        for (Iterator iterator = objectsByType.values().iterator(); iterator.hasNext(); ) {
            DatabaseObject databaseObject = (DatabaseObject) iterator.next();
            try {
                nonPersistentNodeFilter = (NonPersistentNodeFilter) databaseObject.getFilter();
                nonPersistentNodeFilter.setShouldSaveInConfig(true);
                nonPersistentNodeFilter.initializeFilter();
            }
            catch (Exception exception) {
                System.out.println(errorMessage);
                exception.printStackTrace();
            }
            nonPersistentNodeFilter.setShouldSaveInConfig(false);
            if (flag) {
                return;
            }
        }
    }
}
