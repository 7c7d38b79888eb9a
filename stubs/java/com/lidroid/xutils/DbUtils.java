// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils: one SQLite table per entity class, a column per field,
// "id" as the row id; values go in as SQL parameters.
package com.lidroid.xutils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {

	private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db");
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils dbUtils = INSTANCES.get(dbName);
		if (dbUtils == null) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(dbName, dbUtils);
		}
		return dbUtils;
	}

	/**
	 * Unlike xUtils, where save leaves the entity untouched and only saveBindingId writes the new
	 * row id back, this save also sets the id field.
	 */
	public synchronized void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field field : columns(entity.getClass())) {
				if (field.getName().equals("id")) {
					idField = field;
					continue;
				}
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), ((Boolean) value) ? 1 : 0);
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			long rowId = database.insertOrThrow(tableName(entity.getClass()), null, values);
			if (idField != null) {
				setValue(entity, idField, Long.toString(rowId));
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(List<?> entities) throws DbException {
		try {
			for (Object entity : entities) {
				createTableIfNotExist(entity.getClass());
				Field idField = entity.getClass().getDeclaredField("id");
				idField.setAccessible(true);
				database.delete(tableName(entity.getClass()), "\"id\" = ?",
						new String[] { String.valueOf(idField.get(entity)) });
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, null);
	}

	@SuppressWarnings("unchecked")
	private synchronized <T> List<T> query(Selector selector, String limit) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(type);
			cursor = database.query(tableName(type), null, selector.getWhere(), selector.getWhereArgs(), null, null,
					null, limit);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = columns(type);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						setValue(entity, field, cursor.getString(index));
					}
				}
				result.add((T) entity);
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		if (createdTables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
		boolean first = true;
		for (Field field : columns(type)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append('"').append(field.getName()).append('"');
			// Only a field named exactly id becomes the key here; xUtils also takes _id or a field
			// marked @Id.
			if (field.getName().equals("id")) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (field.getType() != String.class) {
				sql.append(" NUMERIC");
			}
		}
		database.execSQL(sql.append(')').toString());
		createdTables.add(type);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Field types other than these, such as Date, keep their default value in this stub, while
	 * xUtils converts them through its column converters.
	 */
	private static void setValue(Object entity, Field field, String value) throws IllegalAccessException {
		Class<?> t = field.getType();
		Object v;
		if (t == String.class) {
			v = value;
		} else if (t == int.class || t == Integer.class) {
			v = Integer.valueOf(value);
		} else if (t == long.class || t == Long.class) {
			v = Long.valueOf(value);
		} else if (t == boolean.class || t == Boolean.class) {
			v = Boolean.valueOf(value.equals("1") || value.equalsIgnoreCase("true"));
		} else if (t == float.class || t == Float.class) {
			v = Float.valueOf(value);
		} else if (t == double.class || t == Double.class) {
			v = Double.valueOf(value);
		} else {
			return;
		}
		field.set(entity, v);
	}
}
