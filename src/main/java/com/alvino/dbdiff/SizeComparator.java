/*
 * Parses the number after each entry's last colon and compares b with a, so "x:20" sorts before
 * "y:5". A missing or non-numeric length throws NumberFormatException.
 */
package com.alvino.dbdiff;

import java.util.Comparator;

/**
 * Orders "column:length" entries by length, the longest first.
 */
class SizeComparator implements Comparator<String> {

	SizeComparator(TableDiffRunner runner) {
	}

	public int compare(String a, String b) {
		return Integer.compare(lengthOf(b), lengthOf(a));
	}

	private static int lengthOf(String entry) {
		return Integer.parseInt(entry.substring(entry.lastIndexOf(':') + 1));
	}
}
