// Stand-in for xUtils 2 (com.lidroid.xutils) Selector: the entity class and a where clause whose values stay SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Each call appends another condition, unjoined; xUtils's where instead replaces the whole
	 * condition.
	 */
	public Selector where(String columnName, String op, Object value) {
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		whereArgs.add(value == null ? null : String.valueOf(value));
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhere() {
		return where.length() == 0 ? null : where.toString();
	}

	public String[] getWhereArgs() {
		return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[whereArgs.size()]);
	}
}
