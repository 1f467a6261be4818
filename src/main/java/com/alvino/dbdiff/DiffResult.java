/*
 * Line-by-line diff of two texts using a longest-common-subsequence table. The constructor fills
 * the table from the ends backwards, then walks both texts from the start. It adds equal lines as
 * they are, collects each run of unequal lines into deletions and insertions, and pairs them up as
 * changed lines, padding the shorter side with blanks. Both output texts always have the same
 * number of lines, and lines holds one DiffLine per row.
 */
package com.alvino.dbdiff;

import java.util.Vector;

/** Line diff of two texts (longest common subsequence); both texts aligned line by line with blank filler lines. */
class DiffResult {
    private final Vector lines = new Vector();
    private final StringBuffer left = new StringBuffer();
    private final StringBuffer right = new StringBuffer();

    DiffResult(String text1, String text2, int diffType) {
        // The -1 limit keeps trailing empty strings, so "a\n" gives the lines "a" and ""; CR LF,
        // CR and LF all end a line.
        String[] a = text1.split("\r\n|\r|\n", -1);
        String[] b = text2.split("\r\n|\r|\n", -1);
        // lcs[i][j] is the common-subsequence length of a[i..] and b[j..]; the extra last row and
        // column stay 0 as the base case, and the table takes (a.length+1)*(b.length+1) ints.
        int[][] lcs = new int[a.length + 1][b.length + 1];
        for (int i = a.length - 1; i >= 0; i--) {
            for (int j = b.length - 1; j >= 0; j--) {
                // Example: a = {x, y}, b = {y} gives lcs[1][0] = 1 from y = y and lcs[0][0] =
                // max(1, lcs[0][1] = 0) = 1.
                lcs[i][j] = a[i].equals(b[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        int i = 0;
        int j = 0;
        while (i < a.length || j < b.length) {
            if (i < a.length && j < b.length && a[i].equals(b[j])) {
                add(' ', a[i++], b[j++]);
                continue;
            }
            // a run of deleted and inserted lines; pairs of them are changed lines
            Vector deleted = new Vector();
            Vector inserted = new Vector();
            while ((i < a.length || j < b.length) && !(i < a.length && j < b.length && a[i].equals(b[j]))) {
                // Deletes when b is used up, or when deleting keeps at least as long a common
                // subsequence as inserting, so ties favour deletion. With a = {x, y} and b = {z,
                // y}, x is deleted, then z is inserted, and the run ends at y = y, giving one '~'
                // line x|z and then ' ' y|y.
                if (j == b.length || (i < a.length && lcs[i + 1][j] >= lcs[i][j + 1])) {
                    deleted.add(a[i++]);
                } else {
                    inserted.add(b[j++]);
                }
            }
            // Pairs the run index by index: two deletions and one insertion give a '~' line and
            // then a '-' line with an empty right side.
            for (int k = 0; k < Math.max(deleted.size(), inserted.size()); k++) {
                if (k < deleted.size() && k < inserted.size()) {
                    add('~', (String) deleted.get(k), (String) inserted.get(k));
                } else if (k < deleted.size()) {
                    add('-', (String) deleted.get(k), "");
                } else {
                    add('+', "", (String) inserted.get(k));
                }
            }
        }
    }

    private void add(char type, String line1, String line2) {
        // A newline goes before every line but the first, so neither text ends with a newline and
        // both grow by exactly one line per call.
        if (lines.size() > 0) {
            left.append('\n');
            right.append('\n');
        }
        left.append(line1);
        right.append(line2);
        lines.add(new DiffLine(type));
    }

    String getLeftText() {
        return left.toString();
    }

    String getRightText() {
        return right.toString();
    }

    Vector getLines() {
        return lines;
    }

    DiffLine lineAt(int i) {
        return (DiffLine) lines.elementAt(i);
    }
}
