/*
 * Declares a public class with no fields or methods.
 */
package com.alvino.dbdiff.datadiff.outdif.core;

public class DiffMarker {
}
