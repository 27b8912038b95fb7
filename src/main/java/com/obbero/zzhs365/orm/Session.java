/*
 * Maps plain objects to rows behind a content provider, reading and writing every declared field
 * by reflection and naming tables after each class's simple name. Session builds the URIs, shaped
 * as prefix/Table, prefix/Table/id or prefix/Main/Sub/id, and hands out loader, saver and deleter
 * objects. These inner classes are not static, so they share the session's context and resolve it
 * only when load, save or delete runs. An object whose int field named id holds -1 counts as not
 * yet stored.
 */
package com.obbero.zzhs365.orm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obbero.zzhs365.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
	private static final String TAG = "Session";
	
	private static final String URI_PREFIX = "content://com.obbero.zzhs365.orm.OrmProvider";
	
	/**
	 * Read lazily by every inner helper, so it must stay set until their last call.
	 */
	private Context mContext = null;
	
	public Session(Context context) {
		mContext = context;
	}
	
	/**
	 * Builds a loader for the single row whose key is obj's id, e.g. an Order with id 5 gives
	 * ".../Order/5". Returns null if the id field is missing or unreadable, so callers must check.
	 */
	public OrmLoader prepareLoad(Object obj) {
		Class objClass = obj.getClass();
		OrmLoader loader = null;
		try {
			Field field = objClass.getDeclaredField("id");
			field.setAccessible(true);
			String tableName = objClass.getSimpleName();
			int id = field.getInt(obj);
			Uri mainUri = createUri(tableName, id);
			loader = new OrmLoader(mainUri, objClass);
		} catch (NoSuchFieldException e) {
			Logger.e(TAG, "Obj has no id field.");
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, "Can not get id.");
		} catch (IllegalAccessException e) {
			Logger.e(TAG, "Can not get id with secure problem.");
		}
		
		return loader;
	}
	
	/**
	 * Loads the subClass rows linked to obj through the relation table, addressed as
	 * ".../Main/Sub/id". The loaded objects are of subClass, not of obj's class.
	 */
	public OrmLoader prepareLoad(Object obj, Class subClass) {
		Class objClass = obj.getClass();
		OrmLoader loader = null;
		
		try {
			String mainTableName = objClass.getSimpleName();
			String subTableName = subClass.getSimpleName();
			
			Field field = objClass.getDeclaredField("id");
			field.setAccessible(true);
			int id = field.getInt(obj);
			
			Uri mainUri = createUri(mainTableName, subTableName, id);
			
			loader = new OrmLoader(mainUri, subClass);
		} catch (NoSuchFieldException e) {
			Logger.e(TAG, "Obj has no id field.");
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, "Can not get id.");
		} catch (IllegalAccessException e) {
			Logger.e(TAG, "Can not get id with secure problem.");
		}
		
		return loader;
	}
	
	/**
	 * Loader over the whole table; narrow it with setSelection and setOrder before calling load.
	 */
	public OrmLoader prepareLoad(Class objClass) {
		String tableName = objClass.getSimpleName();
		Uri mainUri = createUri(tableName);
		
		OrmLoader loader = new OrmLoader(mainUri, objClass);
		
		return loader;
	}
	
	public OrmMainObjSaver prepareSave(Object obj) {
		return new OrmMainObjSaver(obj);
	}
	
	public OrmRelationTableSaver prepareSave(Object obj, ArrayList itemList, Class itemClass) {
		return new OrmRelationTableSaver(obj, itemList, itemClass);
	}
	
	public OrmMainTableDeleter prepareDelete(Class mainClass) {
		return new OrmMainTableDeleter(mainClass);
	}
	
	public OrmMainObjDeleter prepareDelete(Object mainObj) {
		return new OrmMainObjDeleter(mainObj);
	}
	
	public OrmRelationTableDeleter prepareDelete(Object mainObj, Class subClass) {
		return new OrmRelationTableDeleter(mainObj, subClass);
	}
	
	/**
	 * After this, any helper handed out earlier fails on its next call, since each one reads
	 * mContext when it runs.
	 */
	public void destroy() {
		mContext = null;
	}
	
	private Uri createUri(String mainTable) {
		Uri uri = Uri.parse(URI_PREFIX);
		return Uri.withAppendedPath(uri, mainTable);
	}
	
	private Uri createUri(String mainTable, int id) {
		Uri uri = Uri.parse(URI_PREFIX);
		uri = Uri.withAppendedPath(uri, mainTable);
		return ContentUris.withAppendedId(uri, id);
	}
	
	private Uri createUri(String mainTable, String subTable, int id) {
		Uri uri = Uri.parse(URI_PREFIX);
		uri = Uri.withAppendedPath(Uri.withAppendedPath(uri, mainTable), subTable);
		return ContentUris.withAppendedId(uri, id);
	}
	
	/**
	 * Removes every relation row linking one main object to items of a sub class; the item rows
	 * themselves are untouched.
	 */
	public class OrmRelationTableDeleter {
		private Object mMainObj = null;
		private Class mSubClass = null;
		
		public OrmRelationTableDeleter(Object mainObj, Class subClass) {
			mMainObj = mainObj;
			mSubClass = subClass;
		}
		
		/**
		 * Returns 0 when the main object is unsaved (id -1) or its id cannot be read by
		 * reflection.
		 */
		public int delete() {
			Class mainClass = mMainObj.getClass();
			String mainTableName = mainClass.getSimpleName();
			String subTableName = mSubClass.getSimpleName();
			ContentResolver resolver = mContext.getContentResolver();
			int count = 0;
			
			try {
				Field idFied = mainClass.getDeclaredField("id");
				idFied.setAccessible(true);
				int id = idFied.getInt(mMainObj);
				
				if (id != -1) {
					Uri deleteUri = createUri(mainTableName, subTableName, id);
					count = resolver.delete(deleteUri, null, null);
				}
			} catch (NoSuchFieldException e) {
				Logger.d(TAG, "Can not delete " + e);
			} catch (IllegalArgumentException e) {
				Logger.d(TAG, "Can not delete " + e);
			} catch (IllegalAccessException e) {
				Logger.d(TAG, "Can not delete " + e);
			}
			
			return count;
		}
	}
	
	/**
	 * Deletes the single row matching the object's id.
	 */
	public class OrmMainObjDeleter {
		private Object mMainObj = null;
		
		public OrmMainObjDeleter(Object mainObj) {
			mMainObj = mainObj;
		}
		
		/**
		 * True only when the provider reports at least one deleted row; an unsaved object or a
		 * reflection error gives false.
		 */
		public boolean delete() {
			Class mainClass = mMainObj.getClass();
			String mainTableName = mainClass.getSimpleName();
			ContentResolver resolver = mContext.getContentResolver();
			boolean result = false;
			
			try {
				Field idFied = mainClass.getDeclaredField("id");
				idFied.setAccessible(true);
				int id = idFied.getInt(mMainObj);
				
				if (id != -1) {
					Uri deleteUri = createUri(mainTableName, id);
					int count = resolver.delete(deleteUri, null, null);
					
					if (count > 0) {
						result = true;
					} else {
						result = false;
					}
				}
			} catch (NoSuchFieldException e) {
				Logger.d(TAG, "Can not delete " + e);
			} catch (IllegalArgumentException e) {
				Logger.d(TAG, "Can not delete " + e);
			} catch (IllegalAccessException e) {
				Logger.d(TAG, "Can not delete " + e);
			}
			
			return result;
		}
	}
	
	/**
	 * Deletes every row of the class's table, since the URI carries no id.
	 */
	public class OrmMainTableDeleter {
		private Class mMainClass = null;
		
		public OrmMainTableDeleter(Class mainClass) {
			mMainClass = mainClass;
		}
		
		public int delete() {
			ContentResolver resolver = mContext.getContentResolver();
			String mainTableName = mMainClass.getSimpleName();
			
			Uri deleteUri = createUri(mainTableName);
			int count = resolver.delete(deleteUri, null, null);
			
			return count;
		}
	}
	
	public class OrmMainObjSaver {
		
		private Object mMainObj = null;
		
		public OrmMainObjSaver(Object mainObj) {
			mMainObj = mainObj;
		}
		
		/**
		 * Tries an update first when the object already has an id, and falls back to an insert
		 * when the id is -1 or the update touched no row. After an insert, the key parsed from the
		 * returned URI is written back into the object's id field, so a later save updates instead
		 * of inserting again. Returns the same object, or null if reflection fails.
		 */
		public Object save() {
			Class mainClass = mMainObj.getClass();
			String mainTableName = mainClass.getSimpleName();
			ContentResolver resolver = mContext.getContentResolver();
			Object result=null;
			try {
				Field idFied = mainClass.getDeclaredField("id");
				idFied.setAccessible(true);
				int id = idFied.getInt(mMainObj);
				int count=0;
				
				if (id != -1) {
					Uri updateUri = createUri(mainTableName, id);
					ContentValues values = createContentValues(mMainObj);
					
					count = resolver.update(updateUri, values,
							null, null);
					Logger.v("tag", "修改结果--------"+count);
					if (count > 0) {
						result = mMainObj;
					}
				}
				
				if(count==0)
				{
					Uri insertUri = createUri(mainTableName);
					ContentValues values = createContentValues(mMainObj);
					// An id of -1 is dropped from the values so the provider picks the new key.
					if(values.getAsInteger("_id").equals(-1))
						values.remove("_id");
					
					Uri resultUri = resolver.insert(insertUri, values);
					int newId = (int)ContentUris.parseId(resultUri);
					idFied.set(mMainObj, newId);
					result = mMainObj;

				}
			} catch (NoSuchFieldException e) {
				Logger.d(TAG, "Can not save " + e);
			} catch (IllegalArgumentException e) {
				Logger.d(TAG, "Can not save " + e);
			} catch (IllegalAccessException e) {
				Logger.d(TAG, "Can not save " + e);
			}
			return result;
		}
		
		/**
		 * Base-type fields are stored as their toString text, and any other field as the id of the
		 * object it references, or -1 when it is null. Fields for which NameRule.createColumnName
		 * returns null are skipped. Any reflection failure discards the partial result and returns
		 * null.
		 */
		private ContentValues createContentValues(Object obj) {
			ContentValues values = new ContentValues();
			
			try {
				Class objClass = obj.getClass();
				Field[] fields = objClass.getDeclaredFields();
				
				for (int i = 0; i < fields.length; i ++) {
					Field field = fields[i];
					
					String columnName = NameRule.createColumnName(field);
					
					if (columnName != null) {
						Class<?> fieldType = field.getType();					
						field.setAccessible(true);					
						Object value = field.get(obj);
						
						if (NameRule.sBaseType.contains(fieldType.getName())) {
							values.put(columnName, value == null ? null : value.toString());
						} else {
							// Non-base fields are stored as the id of the referenced object
							int foreignId = -1;
							if (value != null) {
								Field foreignIdFied = fieldType.getDeclaredField("id");
								foreignIdFied.setAccessible(true);
								foreignId = foreignIdFied.getInt(value);
							} 
							
							values.put(columnName, foreignId);
						}
					}
				}
			} catch (IllegalArgumentException e) {
				values = null;
				Logger.e(TAG, "Can not create content values " + e);
			} catch (IllegalAccessException e) {
				values = null;
				Logger.e(TAG, "Can not create content values " + e);
			} catch (NoSuchFieldException e) {
				values = null;
				Logger.e(TAG, "Can not create content values " + e);
			}
			
			return values;
		}
	}
	
	/**
	 * Replaces one main object's whole list of links to items of a sub class: old relation rows
	 * are deleted, then one row is inserted per list item in list order.
	 */
	public class OrmRelationTableSaver {
		private Object mMainObj = null;
		private ArrayList mItemList = null;
		private Class mSubClass;
		
		public OrmRelationTableSaver(Object mainObj, ArrayList itemList, Class subClass) {
			mMainObj = mainObj;
			mItemList = itemList;
			mSubClass = subClass;
		}
		
		/**
		 * Returns how many inserts the provider acknowledged with a non-null URI. A null list or
		 * an unsaved main object (id -1) writes nothing and returns 0. Items should be saved
		 * first, or their links keep the default -1.
		 */
		public int save() {
			int count = 0;
			if (mItemList == null) {
				return count;
			}
			
			try {
				ContentResolver resolver = mContext.getContentResolver();
				Class mainClass = mMainObj.getClass();
				
				Field mainIdField = mainClass.getDeclaredField("id");
				mainIdField.setAccessible(true);
				int mainId = mainIdField.getInt(mMainObj);
				String mainTableName = mainClass.getSimpleName();
				
				Class subClass = mSubClass;
				Field subIdField = subClass.getDeclaredField("id");
				subIdField.setAccessible(true);
				String subTableName = subClass.getSimpleName();

				if (mainId != -1) {
					// Clearing first makes the save a replacement, so saving the same list twice
					// does not duplicate links.
					Uri deleteUri = createUri(mainTableName, subTableName, mainId);
					resolver.delete(deleteUri, null, null);
					
					Uri insertUri = createUri(mainTableName, subTableName, mainId);
					
					String subTableForeignName = NameRule.createForeignKeyName(subTableName);

					for (int i = 0; i < mItemList.size(); i ++) {
						// Each item gets its own values, so an unsaved item (id -1) keeps the
						// column's default -1 rather than the previous item's id.
						ContentValues values = new ContentValues();
						Object subObj = mItemList.get(i);
						int subId = subIdField.getInt(subObj);
						if (subId != -1) {
							values.put(subTableForeignName, subId);
						}
						
						Uri notifyUri = resolver.insert(insertUri, values);
						if (notifyUri != null) {
							count ++;
						}
					}
				}				
			} catch (NoSuchFieldException e) {
				Logger.d(TAG, "Can not save object " + e);
			} catch (IllegalArgumentException e) {
				Logger.d(TAG, "Can not save object " + e);
			} catch (IllegalAccessException e) {
				Logger.d(TAG, "Can not save object " + e);
			}
			
			return count;
		}
	}
	
	/**
	 * Settings made through setSelection and setOrder persist on this loader and apply to every
	 * later load or loadFirst.
	 */
	public class OrmLoader {
		private Uri mMainUri = null;
		private Class mMainClass = null;
		/**
		 * Public and not read anywhere in this class.
		 */
		public HashMap<String, Uri> mColumnUriMap = new HashMap<String, Uri>();
		private String mSelection = null;
		private String[] mSelectionArgs = null;
		private String mOrder = null;
		
		public OrmLoader(Uri mainUri, Class mainClass) {
			mMainUri = mainUri;
			mMainClass = mainClass;
		}
		
		public ArrayList load() {
			return loadMainObject();
		}
		
		/**
		 * Runs the full query and keeps only the first object; an empty result gives null. The
		 * cast to T is unchecked.
		 */
		public <T> T loadFirst() {
			T first = null;
			ArrayList ormList = loadMainObject();
			if (ormList.size() > 0) {
				first = (T) ormList.get(0);
			}
			return first;
		}
		
		public OrmLoader setSelection(String selection, String[] selectionArgs) {
			mSelection = selection;
			mSelectionArgs = selectionArgs;
			return this;
		}
		
		public OrmLoader setOrder(String order) {
			mOrder = order;
			return this;
		}
		
		/**
		 * The projection is derived from the class's declared fields, and each cursor row is
		 * turned back into an instance of mMainClass.
		 */
		private ArrayList loadMainObject() {
			ArrayList ormList = new ArrayList();
			ContentResolver resolver = mContext.getContentResolver();
			String[] mainProjection = createProjection(mMainClass);
			
			OrmCursor cursor = new OrmCursor(resolver.query(mMainUri, mainProjection,
					mSelection, mSelectionArgs, mOrder));
			
			while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
				Object ormObj = cursor.getOrmObject(mMainClass);
				ormList.add(ormObj);
			}
			cursor.close();
			return ormList;
		}

		
		/**
		 * Returns rows as maps from column name to the cursor's string value, for queries such as
		 * aggregates that do not fit an object class.
		 */
		public List<Map<String, String>> loadCustomColumns(String[] projection,
				String selection, String groupBy, String[] selectionArgs,
				String order) {

			ContentResolver resolver = mContext.getContentResolver();

			String queryOrder = null;

			// GROUP BY is appended through the selection clause; the order is dropped in that case
			if (groupBy != null && !"".equals(groupBy)) {
				// Assumes the provider wraps the selection in parentheses. With "a=?" and "b" this
				// produces "1=1 AND a=?) GROUP BY(b", and with a null selection "1=1) GROUP BY(b".
				selection = "1=1" + (selection != null ? " AND " + selection : "") + ") GROUP BY(" + groupBy;
			} else {
				queryOrder = order;
			}
			
			OrmCursor ormCursor = new OrmCursor(resolver.query(mMainUri,
					projection, selection, selectionArgs, queryOrder));
			
			Cursor cursor = ormCursor.getWrappedCursor();

			String[] columnNames = cursor.getColumnNames();

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();

			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				// Every value is read with getString, so numbers arrive as text.
				for (String column : columnNames) {
					map.put(column,
							cursor.getString(cursor.getColumnIndex(column)));
				}
				list.add(map);
			}
			ormCursor.close();

			return list;
		}
		
		/**
		 * Uses the same field-to-column rule as saving, so loaded and stored columns line up;
		 * NameRule.createProjectionName combines each column with the table name.
		 */
		private String[] createProjection(Class ormClass) {
			ArrayList<String> projectionList = new ArrayList<String>();
			String tableName = ormClass.getSimpleName();
			
			Field[] fields = ormClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i ++) {
				String columnName = NameRule.createColumnName(fields[i]);
				if (columnName != null) {
					String projectionName = NameRule.createProjectionName(columnName, tableName);
					projectionList.add(projectionName);
				}
			}
			
			String[] projection = new String[projectionList.size()];
			projectionList.toArray(projection);

			return projection;
		}
	}
}
