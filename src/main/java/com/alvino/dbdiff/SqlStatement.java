package com.alvino.dbdiff;

/**
 * One statement of a data synchronization.
 */
class SqlStatement {

	private final String sql;

	SqlStatement(String sql) {
		this.sql = sql;
	}

	String getSql() {
		return sql;
	}
}
