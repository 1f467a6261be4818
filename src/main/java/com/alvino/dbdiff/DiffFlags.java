/*
 * Mutable holder of a level and an enabled switch, with three level constants.
 */
package com.alvino.dbdiff;

public class DiffFlags {

	// levels semantics
	public static final int MODE_LEFT	= 0;
	public static final int MODE_RIGHT	= 1;
	public static final int MODE_BOTH	= 2;

	
	// state
	public boolean enabled;
	public int level;
	
}
