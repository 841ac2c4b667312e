/*
 * Stand-in for xUtils (com.lidroid.xutils.DbUtils), a working replacement: stores entities in an
 * Android SQLite database of the app. An entity class maps by reflection to a table (@Table name)
 * created on first use; its fields of type String, int, long, boolean, double, float (or their
 * boxes), other than @Transient ones, are the columns (@Column name, else the field's name). The
 * id is the @Id field, else a field named "id" or "_id"; an int/long id is numbered by the table
 * (save() always takes a new number and sets it on the entity, saveOrUpdate() only when it is 0).
 * Values always go in as bind arguments.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	/** Called when the database file has another version than the one opened. */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** One handle per database file of the running application. */
	private static final HashMap<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final Context context;
	private final SQLiteDatabase database;
	private final HashMap<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private boolean allowTransaction;
	private boolean debug;

	private static class TableInfo {
		String name;
		/** Every column with its field, the id's included. */
		final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id;
		String idColumn;
		boolean autoId;
	}

	private DbUtils(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		this.context = context;
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		int oldVersion = database.getVersion();
		if (oldVersion != dbVersion) {
			// When the version differs and there is no listener, this stub keeps the old tables
			// and only records the new version. xUtils instead drops every table of the database
			// in that case before setting the version.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(this, oldVersion, dbVersion);
			}
			database.setVersion(dbVersion);
		}
	}

	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		Context app = context.getApplicationContext();
		DbUtils db = instances.get(dbName);
		if (db == null || db.context != app) {
			db = new DbUtils(app, dbName, dbVersion, listener);
			instances.put(dbName, db);
		}
		return db;
	}

	/** saveAll and saveOrUpdateAll then store the whole list or nothing. */
	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	/** Logs each statement. */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public void save(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		insert(table, entity, table.id != null && !table.autoId, false);
	}

	public void saveOrUpdate(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		if (table.id == null) {
			insert(table, entity, false, false);
		} else {
			Object id = get(table.id, entity);
			boolean newRow = table.autoId && (id == null || ((Number) id).longValue() == 0);
			insert(table, entity, !newRow, !newRow);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		saveEach(entities, false);
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		saveEach(entities, true);
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** Always an ArrayList, empty when nothing matches. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo table = table(selector.getEntityType());
		String sql = selector.toSql(table.name);
		List<Object> args = selector.getArgs();
		String[] values = new String[args.size()];
		for (int i = 0; i < values.length; i++) {
			Object value = args.get(i);
			values[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString();
		}
		log(sql, args);
		ArrayList<T> list = new ArrayList<T>();
		try {
			Cursor cursor = database.rawQuery(sql, values);
			try {
				while (cursor.moveToNext()) {
					list.add((T) read(table, selector.getEntityType(), cursor));
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
		return list;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(Selector.from(entityType).where(idColumn(table(entityType)), "=", idValue));
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		exec("DELETE FROM \"" + table(entityType).name + "\" WHERE " + where.toSql(), where.getArgs(), false);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		exec("DELETE FROM \"" + table(entityType).name + "\"", new ArrayList<Object>(), false);
	}

	/** Writes every column but the id into the rows the clause matches. */
	public void update(Object entity, WhereBuilder where) throws DbException {
		update(table(entity.getClass()), entity, where, new String[0]);
	}

	/** Writes the named columns (all but the id when none is named) into the entity's row. */
	public void update(Object entity, String... columnNames) throws DbException {
		TableInfo table = table(entity.getClass());
		update(table, entity, WhereBuilder.b(idColumn(table), "=", get(table.id, entity)), columnNames);
	}

	private void update(TableInfo table, Object entity, WhereBuilder where, String[] columnNames)
			throws DbException {
		ArrayList<String> names = new ArrayList<String>();
		if (columnNames.length == 0) {
			names.addAll(table.columns.keySet());
			names.remove(table.idColumn);
		} else {
			for (String name : columnNames) {
				names.add(name);
			}
		}
		StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
		ArrayList<Object> args = new ArrayList<Object>();
		for (String name : names) {
			sql.append(args.isEmpty() ? "\"" : ", \"").append(name).append("\"=?");
			args.add(get(table.columns.get(name), entity));
		}
		sql.append(" WHERE ").append(where.toSql());
		args.addAll(where.getArgs());
		exec(sql.toString(), args, false);
	}

	private void saveEach(List<?> entities, boolean orUpdate) throws DbException {
		boolean transaction = allowTransaction;
		if (transaction) {
			database.beginTransaction();
		}
		try {
			for (Object entity : entities) {
				if (orUpdate) {
					saveOrUpdate(entity);
				} else {
					save(entity);
				}
			}
			if (transaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			if (transaction) {
				database.endTransaction();
			}
		}
	}

	/** INSERT (REPLACE when replace) of the entity's columns; a numbered id is set on the entity. */
	private void insert(TableInfo table, Object entity, boolean withId, boolean replace) throws DbException {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		ArrayList<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			if (column.getValue() != table.id || withId) {
				names.append(args.isEmpty() ? "\"" : ", \"").append(column.getKey()).append('"');
				marks.append(args.isEmpty() ? "?" : ", ?");
				args.add(get(column.getValue(), entity));
			}
		}
		long rowId = exec((replace ? "REPLACE" : "INSERT") + " INTO \"" + table.name + "\" (" + names
				+ ") VALUES (" + marks + ")", args, true);
		if (table.autoId) {
			try {
				Class<?> type = table.id.getType();
				table.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}

	/** Runs one statement with bound arguments; returns the new row id of an insert. */
	private long exec(String sql, List<Object> args, boolean insert) throws DbException {
		log(sql, args);
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				for (int i = 0; i < args.size(); i++) {
					Object value = args.get(i);
					if (value == null) {
						statement.bindNull(i + 1);
					} else if (value instanceof Boolean) {
						statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
					} else if (value instanceof Double || value instanceof Float) {
						statement.bindDouble(i + 1, ((Number) value).doubleValue());
					} else if (value instanceof Number) {
						statement.bindLong(i + 1, ((Number) value).longValue());
					} else {
						statement.bindString(i + 1, value.toString());
					}
				}
				return insert ? statement.executeInsert() : statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void log(String sql, List<Object> args) {
		if (debug) {
			Log.d("DbUtils", sql + " " + args);
		}
	}

	/** The entity class's mapping; its table is created the first time. */
	private synchronized TableInfo table(Class<?> entityType) throws DbException {
		TableInfo table = tables.get(entityType);
		if (table != null) {
			return table;
		}
		table = new TableInfo();
		Table annotation = entityType.getAnnotation(Table.class);
		table.name = annotation != null ? annotation.name() : entityType.getName().replace('.', '_');
		for (Class<?> type = entityType; type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
						|| sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				Id id = field.getAnnotation(Id.class);
				Column column = field.getAnnotation(Column.class);
				String name = id != null ? id.column() : column != null ? column.column() : field.getName();
				table.columns.put(name, field);
				if (id != null) {
					table.id = field;
					table.idColumn = name;
				}
			}
		}
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			String fieldName = column.getValue().getName();
			if (table.id == null && ("id".equals(fieldName) || "_id".equals(fieldName))) {
				table.id = column.getValue();
				table.idColumn = column.getKey();
			}
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
		String separator = "";
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			Class<?> type = column.getValue().getType();
			sql.append(separator).append('"').append(column.getKey()).append("\" ");
			separator = ", ";
			if (column.getValue() != table.id) {
				sql.append(sqlType(type));
			} else if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
				table.autoId = true;
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(type)).append(" PRIMARY KEY");
			}
		}
		exec(sql.append(')').toString(), new ArrayList<Object>(), false);
		tables.put(entityType, table);
		return table;
	}

	private static String idColumn(TableInfo table) throws DbException {
		if (table.id == null) {
			throw new DbException("no id in table " + table.name);
		}
		return table.idColumn;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static Object get(Field field, Object entity) throws DbException {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** A new entity from the cursor's row; NULL leaves a primitive field at its default. */
	private static Object read(TableInfo table, Class<?> entityType, Cursor cursor) throws DbException {
		try {
			Constructor<?> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				Field field = table.columns.get(cursor.getColumnName(i));
				if (field == null || cursor.isNull(i) && field.getType().isPrimitive()) {
					continue;
				}
				Class<?> type = field.getType();
				Object value;
				if (cursor.isNull(i)) {
					value = null;
				} else if (type == String.class) {
					value = cursor.getString(i);
				} else if (type == int.class || type == Integer.class) {
					value = cursor.getInt(i);
				} else if (type == long.class || type == Long.class) {
					value = cursor.getLong(i);
				} else if (type == boolean.class || type == Boolean.class) {
					value = cursor.getInt(i) == 1;
				} else if (type == double.class || type == Double.class) {
					value = cursor.getDouble(i);
				} else {
					value = cursor.getFloat(i);
				}
				field.set(entity, value);
			}
			return entity;
		} catch (InstantiationException | IllegalAccessException | NoSuchMethodException
				| InvocationTargetException e) {
			throw new DbException(e);
		}
	}
}
