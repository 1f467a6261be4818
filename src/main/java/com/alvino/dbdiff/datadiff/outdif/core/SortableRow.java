/*
 * Pairs a row's original index with its key values and orders rows by those values, column by
 * column.
 */
package com.alvino.dbdiff.datadiff.outdif.core;

public class SortableRow implements Comparable {
	public int index;

	public String[] values;

	public SortableRow(int index, String[] values) {
		this.index = index;
		this.values = values;
	}

	/**
	 * Compares over the argument's length, so this row needs at least as many values. A null sorts
	 * first: [null, "b"] is before ["a", "a"].
	 */
	public int compareTo(Object arg0) {
		SortableRow right = (SortableRow) arg0;
		for (int i = 0; i < right.values.length; i++) {
			String val2 = right.values[i];
			String val1 = this.values[i];
			if (val2 == null && val1 == null) {
				continue;
			}
			if (val1 == null) {
				return -1;
			}
			if (val2 == null) {
				return 1;
			}
			int val = val1.compareTo(val2);
			if (val != 0) {
				return val;
			}
		}

		return 0;

	}
}
