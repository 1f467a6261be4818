/*
 * Compares two databases object by object. For each object type whose filter is not set, it pairs
 * both sides' objects by lower-cased name, compares their DDL texts and records each pair as a
 * ResultItem, reporting it to the listener at once. After the loop a summary item goes to index 0
 * of rows and onTableDiff is fired. Setting cancelled stops the loop before the next type or
 * object.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/** The database compare: per object type the filter lets through, the objects of both sides matched by name, their DDL compared. */
class ProgressItem {
    /**
     * Pairs of {key for registry.getFilter, type for getObjects}; TYPE_NAMES must keep the same
     * order and length.
     */
    static final int[][] TYPES = {{101, 1}, {102, 2}, {103, 3}, {104, 4}, {105, 12}, {106, 11}, {108, 13}};
    static final String[] TYPE_NAMES = {"tables", "views", "synonyms", "procedures", "triggers", "indexes", "sequences"};
    static final String[] KINDS = {"only in source", "only in target", "different", "equal"};
    boolean cancelled;
    Vector rows = new Vector();
    private final DiffActions parent;
    private final DiffListener listener;
    private final FilterRegistry registry;

    ProgressItem(DiffActions parent, DiffListener listener, FilterRegistry registry) {
        this.parent = parent;
        this.listener = listener;
        this.registry = registry;
    }

    void compare(DatabaseAccessor left, DatabaseAccessor right) {
        int[] counts = new int[4];
        DiffEntry summary = new DiffEntry(parent, null, -1);
        try {
            for (int t = 0; t < TYPES.length && !cancelled; t++) {
                StudioNodeFilter filter = registry == null ? null : registry.getFilter(TYPES[t][0]);
                if (filter != null && filter.isFilterSet()) {
                    continue;
                }
                TreeMap sources = byName(left.getObjects(TYPES[t][1]));
                TreeMap targets = byName(right.getObjects(TYPES[t][1]));
                TreeSet names = new TreeSet(sources.keySet());
                names.addAll(targets.keySet());
                listener.onStatus("Comparing " + TYPE_NAMES[t] + "...", names.size());
                int done = 0;
                for (Iterator i = names.iterator(); i.hasNext() && !cancelled; ) {
                    Object name = i.next();
                    DatabaseObject s = (DatabaseObject) sources.get(name), d = (DatabaseObject) targets.get(name);
                    String sourceText = ddl(left, s), targetText = ddl(right, d);
                    // 0 is only in source, 1 only in target, 3 equal DDL, else 2; e.g. a table
                    // missing from the target gets 0.
                    int kind = d == null ? 0 : s == null ? 1 : sourceText.equals(targetText) ? 3 : 2;
                    ResultItem row = new ResultItem(new DiffEntry(parent, s != null ? s : d, kind), s, d);
                    row.entry.detail = KINDS[kind];
                    row.sourceText = sourceText;
                    row.targetText = targetText;
                    rows.add(row);
                    counts[kind]++;
                    listener.onRowDiff(row, row.entry.getName(), kind);
                    listener.onProgress(++done);
                }
            }
            // rows lacks the summary here, so the first count is the number of compared objects,
            // equal ones included but not listed.
            summary.detail = rows.size() + " compared, " + counts[0] + " " + KINDS[0] + ", " + counts[1] + " " + KINDS[1]
                    + ", " + counts[2] + " " + KINDS[2];
        } catch (Exception e) {
            // Rows found before the failure are kept; only the summary text changes.
            summary.detail = "the compare failed: " + e.getMessage();
        }
        // Added in both cases, so onTableDiff's count includes this row.
        rows.insertElementAt(new ResultItem(summary, null, null), 0);
        listener.onTableDiff(this, summary.detail, rows.size());
    }

    private static String ddl(DatabaseAccessor accessor, DatabaseObject object) {
        try {
            return object == null ? "" : accessor.getDDL(object);
        } catch (Exception e) {
            // A failed DDL read becomes an SQL comment holding the message and is compared like
            // any other text.
            return "-- " + e.getMessage() + "\n";
        }
    }

    /**
     * Keys are lower-cased unqualified names, so objects differing only by case or owner share a
     * key and the later one replaces the earlier.
     */
    private TreeMap byName(Vector objects) {
        TreeMap map = new TreeMap();
        for (int i = 0; i < objects.size(); i++) {
            map.put(formatTableName(objects.get(i), false, false), objects.get(i));
        }
        return map;
    }

    String formatTableName(Object table, boolean exact, boolean qualified) {
        DatabaseObject object = (DatabaseObject) table;
        String name = qualified ? object.getOwner() + "." + object.getName() : object.getName();
        return exact ? name : name.toLowerCase();
    }
}
