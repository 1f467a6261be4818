/*
 * Checks how a DDL pair with one changed, one deleted and one inserted line is marked, both in
 * DiffResult and in the styles each side of a DiffSplitPane gives its lines.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class DiffSplitPaneTest {

    private static String styles(DiffTextArea editor) {
        DiffLineModel model = (DiffLineModel) editor.getModel();
        StringBuffer marks = new StringBuffer();
        for (int i = 0; i < model.getRowCount(); i++) {
            Object style = model.lineAt(i).style;
            marks.append(style == DiffStyles.changeStyle ? '~' : style == DiffStyles.insertStyle ? '+' : style == DiffStyles.deleteStyle ? '-' : ' ');
        }
        return marks.toString();
    }

    @Test
    public void marksChangedInsertedAndDeletedLines() {
        String source = "create table customer (\n  id integer,\n  name char(20),\n  city char(15),\n  zip char(5),\n  state char(2)\n);";
        String target = "create table customer (\n  id integer,\n  name char(40),\n  zip char(5),\n  phone char(18),\n  state char(2)\n);";
        DiffResult result = new DiffResult(source, target, 0);
        StringBuffer marks = new StringBuffer();
        for (int i = 0; i < result.getLines().size(); i++) {
            marks.append(result.lineAt(i).getType());
        }
        // Eight aligned lines: name changed (~), city only in source (-), phone only in target
        // (+).
        assertEquals("  ~- +  ", marks.toString());
        // Each text gets a blank line where the other side has a line it lacks, so both sides
        // align line for line.
        assertEquals(source.replace("  zip char(5),\n", "  zip char(5),\n\n"), result.getLeftText());
        assertEquals(target.replace("  name char(40),\n", "  name char(40),\n\n"), result.getRightText());

        DiffSplitPane pane = new DiffSplitPane();
        pane.showDifference(source, target);
        // The left side marks the change and the delete, the right side the change and the insert;
        // other lines have no style.
        assertEquals("  ~-    ", styles(pane.getLeftEditor()));
        assertEquals("  ~  +  ", styles(pane.getRightEditor()));

        Vector changes = new Vector();
        for (int i = 0; i < marks.length(); i++) {
            // The same marks as character codes, passed as a change vector together with the
            // already aligned texts.
            changes.add(new Integer(marks.charAt(i)));
        }
        pane = new DiffSplitPane();
        pane.showDifference(result.getLeftText(), result.getRightText(), changes);
        assertEquals("  ~-    ", styles(pane.getLeftEditor()));
        assertEquals("  ~  +  ", styles(pane.getRightEditor()));
    }
}
