/*
 * Generates SQL CREATE TABLE statements for the classes in OrmConfig.sOrmClassList by walking
 * their declared fields with reflection. createSchemas runs a worklist: each popped class becomes
 * a TableInfo, and classes found through its fields are queued so their tables are built too.
 * Base-typed fields become typed columns, a field named id becomes the integer primary key _id,
 * other object fields become foreign-key columns defaulting to -1, and ArrayList fields produce a
 * three-column relation table. TableInfo then renders each table as one statement string.
 */
package com.obbero.zzhs365.orm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TableBuilder {
	private static final String ACTION_CREATE_TABLE = "CREATE TABLE";
	private static final String MARK_START = "(";
	private static final String MARK_END = ");";
	private static final String SEPARATOR_COMMA = ",";
	private static final String SEPARATOR_BLANK = " ";
	private static final String CONSTRAIN_PRIMARY_KEY = "PRIMARY KEY";
	private static final String CONSTRAIN_UNIQUE = "UNIQUE";
	private static final String CONSTRAIN_NOT_NULL = "NOT NULL";
	private static final String CONSTRAIN_DEFAULT = "DEFAULT ?";
	private static final String PARAM = "?";
	private static final String DEFAULT_FOREIGN_ID = "-1";

	private static final String LOCAL_TYPE_INT = "int";
	private static final String LOCAL_TYPE_LONG = "long";
	private static final String LOCAL_TYPE_STRING = "java.lang.String";
	private static final String LOCAL_TYPE_FLOAT = "float";
	private static final String LOCAL_TYPE_ARRAY_LIST = "java.util.ArrayList";

	private static final String TYPE_INTEGER = "INTEGER";
	private static final String TYPE_TEXT = "TEXT";
	private static final String TYPE_FLOAT = "FLOAT";

	/**
	 * Maps Java type names to SQL column types; int and long both map to INTEGER, and a type
	 * missing here is treated as a reference to another stored class.
	 */
	private static final HashMap<String, String> mTypeMap = new HashMap<String, String>();
	/**
	 * Keyed by table name, so a table built twice keeps only its last version.
	 */
	private HashMap<String, TableInfo> mSchemaMap = new HashMap<String, TableInfo>();
	private ArrayList<Class> mClassList = new ArrayList<Class>();

	static {
		mTypeMap.put(LOCAL_TYPE_INT, TYPE_INTEGER);
		mTypeMap.put(LOCAL_TYPE_LONG, TYPE_INTEGER);
		mTypeMap.put(LOCAL_TYPE_STRING, TYPE_TEXT);
		mTypeMap.put(LOCAL_TYPE_FLOAT, TYPE_FLOAT);
	}

	/**
	 * Clears both collections first, so each call starts from the configured classes alone.
	 */
	public ArrayList<String> createSchemas() {
		mSchemaMap.clear();
		mClassList.clear();

		mClassList.addAll(OrmConfig.sOrmClassList);

		while (mClassList.size() > 0) {
			Class ormClass = mClassList.remove(0);
			TableInfo tableInfo = createTable(ormClass);
			mSchemaMap.put(tableInfo.mName, tableInfo);
		}

		return getSchemaList();
	}

	private TableInfo createTable(Class ormClass) {
		String tableName = ormClass.getSimpleName();
		Field[] fields = ormClass.getDeclaredFields();
		ArrayList<ColumnInfo> columnInfoList = new ArrayList<ColumnInfo>();

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			Class fieldClass = field.getType();
			String fieldTypeName = fieldClass.getName();
			ColumnInfo columnInfo = null;
			
			// An ArrayList field becomes a separate relation table rather than a column. The cast
			// requires the field to be declared with a concrete type argument, such as
			// ArrayList<Item>. The item class is queued only while its table is not built, so
			// classes that list each other, or themselves, end the worklist.
			if (LOCAL_TYPE_ARRAY_LIST.equals(fieldTypeName)) {
				Type paramType = ((ParameterizedType) field.getGenericType())
						.getActualTypeArguments()[0];
				Class paramClass = (Class) paramType;
				if (mSchemaMap.get(paramClass.getSimpleName()) == null) {
					mClassList.add(paramClass);
				}
				
				TableInfo ralationTable = createRelationTable(tableName,
						paramClass.getSimpleName());
				mSchemaMap.put(ralationTable.mName, ralationTable);
			} else {
				String type = mTypeMap.get(fieldTypeName);
				if (type != null) {
					columnInfo = new ColumnInfo();
					
					String columnName = field.getName();
					columnInfo.mName = columnName;
					columnInfo.mType = type;
				} else {
					columnInfo = createForeignKeyInfo(field.getName());
					// The referenced class is queued only while the current table has no entry in
					// the map.
					TableInfo currentTableInfo = mSchemaMap.get(tableName);
					
					if (currentTableInfo == null) {
						mClassList.add(fieldClass);
					}
				}
			}
			
			if (columnInfo != null) {
				// Only base-typed fields can reach this check under the name id, since foreign-key
				// columns take their names from NameRule.
				if ("id".equals(columnInfo.mName)) {
					columnInfo = createPrimaryKeyInfo();
				}
				columnInfoList.add(columnInfo);
			}
		}

		TableInfo tableInfo = new TableInfo();
		tableInfo.mName = tableName;
		tableInfo.mColumnList = columnInfoList;

		return tableInfo;
	}

	/**
	 * Yields the column definition "_id INTEGER PRIMARY KEY".
	 */
	private ColumnInfo createPrimaryKeyInfo() {
		ArrayList<String> contrains = new ArrayList<String>();
		contrains.add(CONSTRAIN_PRIMARY_KEY);

		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.mName = "_id";
		columnInfo.mType = TYPE_INTEGER;
		columnInfo.mConstrains = contrains;

		return columnInfo;
	}

	/**
	 * Columns are _id, a key to the main table and a key to the item table, in that order, which
	 * the Session relation URIs rely on.
	 */
	private TableInfo createRelationTable(String mainTableName,
			String subTableName) {
		ArrayList<ColumnInfo> columnList = new ArrayList<ColumnInfo>();

		ColumnInfo parmaryKeyInfo = createPrimaryKeyInfo();
		columnList.add(parmaryKeyInfo);

		ColumnInfo mainForeignInfo = createForeignKeyInfo(mainTableName);
		columnList.add(mainForeignInfo);

		ColumnInfo subForeignInfo = createForeignKeyInfo(subTableName);
		columnList.add(subForeignInfo);

		TableInfo tableInfo = new TableInfo();
		tableInfo.mName = NameRule.createRalationTableName(mainTableName,
				subTableName);
		tableInfo.mColumnList = columnList;

		return tableInfo;
	}

	/**
	 * The constraint becomes "DEFAULT -1", matching the -1 that Session stores for a missing
	 * reference.
	 */
	private ColumnInfo createForeignKeyInfo(String baseName) {
		ArrayList<String> contrains = new ArrayList<String>();
		contrains.add(CONSTRAIN_DEFAULT.replace(PARAM, DEFAULT_FOREIGN_ID));

		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.mName = NameRule.createForeignKeyName(baseName);
		columnInfo.mType = TYPE_INTEGER;
		columnInfo.mConstrains = contrains;

		return columnInfo;
	}

	/**
	 * Statements come out in HashMap iteration order, not in build order.
	 */
	private ArrayList<String> getSchemaList() {
		ArrayList<String> schemaList = new ArrayList<String>();

		if (mSchemaMap != null) {
			Set<Map.Entry<String, TableInfo>> entries = mSchemaMap.entrySet();

			for (Map.Entry<String, TableInfo> entry : entries) {
				schemaList.add(entry.getValue().createSchemaString());
			}
		}

		return schemaList;
	}

	/**
	 * Prints every statement so schemas can be checked outside the app.
	 */
	public static void main(String[] args) {
		TableBuilder tableBuilder = new TableBuilder();
		ArrayList<String> schemaStringList = tableBuilder.createSchemas();

		for (int i = 0; i < schemaStringList.size(); i++) {
			String schemaString = schemaStringList.get(i);
			System.out.println(schemaString);
		}
	}

	/**
	 * Table Info
	 */
	private static class TableInfo {
		public String mName;
		public ArrayList<ColumnInfo> mColumnList;

		{
			mName = null;
			mColumnList = null;
		}

		/**
		 * Create a schema string
		 */
		public String createSchemaString() {
			String schemaString = ACTION_CREATE_TABLE;

			schemaString += SEPARATOR_BLANK + mName + MARK_START;

			for (int i = 0; i < mColumnList.size(); i++) {
				ColumnInfo info = mColumnList.get(i);
				String columnDefinition = info.mName + SEPARATOR_BLANK
						+ info.mType;

				ArrayList<String> constrainList = info.mConstrains;
				if (constrainList != null) {
					for (int j = 0; j < constrainList.size(); j++) {
						String constrain = constrainList.get(j);
						columnDefinition += SEPARATOR_BLANK + constrain;
					}
				}

				schemaString += columnDefinition;

				if (i != (mColumnList.size() - 1)) {
					schemaString += SEPARATOR_COMMA;
				}
			}

			schemaString += MARK_END;

			return schemaString;
		}
	}

	/**
	 * Column Info
	 */
	private static class ColumnInfo {
		public String mName;
		public String mType;
		/**
		 * Extra clauses appended after the type, each preceded by a space; null means none.
		 */
		public ArrayList<String> mConstrains;

		{
			mName = null;
			mType = null;
			mConstrains = null;
		}
	}
}
