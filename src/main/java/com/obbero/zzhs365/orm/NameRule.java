package com.obbero.zzhs365.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;

/**
 * Naming rules shared by Session, TableBuilder, OrmCursor and OrmProvider: a field becomes a column
 * of the same name, "id" becomes "_id", a reference becomes a foreign key column and an ArrayList
 * becomes a relation table.
 */
public class NameRule {

	/**
	 * Only these four type names become plain columns; Integer, double or boolean fields become
	 * foreign key columns instead.
	 */
	public static final Collection<String> sBaseType = Arrays.asList("int", "long", "float",
			"java.lang.String");

	/**
	 * Returns the column that stores the field, or null when the field has no column (static,
	 * transient or synthetic fields, and ArrayList fields, which are relation tables).
	 */
	public static String createColumnName(Field field) {
		int modifiers = field.getModifiers();
		if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
				|| "java.util.ArrayList".equals(field.getType().getName())) {
			return null;
		}
		// Checked before the type, so any field named id becomes _id whatever its type.
		if ("id".equals(field.getName())) {
			return "_id";
		}
		if (sBaseType.contains(field.getType().getName())) {
			return field.getName();
		}
		// Any other type, e.g. a field shop of class Shop, becomes the column shop_id.
		return createForeignKeyName(field.getName());
	}

	public static String createForeignKeyName(String baseName) {
		return baseName + "_id";
	}

	public static String createRalationTableName(String mainTableName, String subTableName) {
		return mainTableName + "_" + subTableName;
	}

	public static String createProjectionName(String columnName, String tableName) {
		return tableName + "." + columnName;
	}
}
