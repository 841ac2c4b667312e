/*
 * Stand-in for xUtils (com.lidroid.xutils.db.sqlite.Selector), a working replacement: a SELECT of
 * one entity's table with WHERE terms (values bound, see WhereBuilder), ORDER BY as given and
 * LIMIT.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.Collections;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	/** Taken as SQL as it stands, e.g. "topid desc,orderid". */
	public Selector orderBy(String columnName) {
		orderBy = columnName;
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = columnName + (desc ? " DESC" : "");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The statement for DbUtils, on the entity's table. */
	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
		if (where != null) {
			sql.append(" WHERE ").append(where.toSql());
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	public List<Object> getArgs() {
		return where != null ? where.getArgs() : Collections.emptyList();
	}
}
