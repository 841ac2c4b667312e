/*
 * Stand-in for xUtils (com.lidroid.xutils.db.sqlite.WhereBuilder), a working replacement: builds a
 * WHERE clause of "column op ?" terms joined by AND, keeping the values apart as bind arguments.
 * Op "in" takes an array or a collection; a null value with "=" reads IS NULL, with any other op
 * IS NOT NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final ArrayList<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().append(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		sql.append(" AND ");
		return append(columnName, op, value);
	}

	private WhereBuilder append(String columnName, String op, Object value) {
		sql.append(columnName);
		if (value == null) {
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else if ("in".equalsIgnoreCase(op)) {
			Object[] values = value instanceof Collection ? ((Collection<?>) value).toArray() : null;
			int count = values != null ? values.length : Array.getLength(value);
			sql.append(" IN (");
			for (int i = 0; i < count; i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(values != null ? values[i] : Array.get(value, i));
			}
			sql.append(')');
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		}
		return this;
	}

	/** The clause without "WHERE", for DbUtils and Selector. */
	public String toSql() {
		return sql.toString();
	}

	/** The bind arguments, in the order of the clause's "?". */
	public List<Object> getArgs() {
		return args;
	}
}
