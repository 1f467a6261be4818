/*
 * Holds one static int counter, starting at zero, that any class can read and change.
 */
package com.alvino.dbdiff.datadiff.outdif;

public class DiffCounter {
	public static int diffCount = 0;
}
