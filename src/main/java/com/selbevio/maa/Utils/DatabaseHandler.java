/*
 * Keeps contacts, categories, category memberships, server categories and two name/number queues
 * in one SQLite database, normally reached through the shared helper from getInstance. Names and
 * category names are stored with apostrophes doubled by escape, and lookups by name escape their
 * argument the same way so equality and LIKE comparisons hit the stored form; readers call
 * unescape before returning names. Most insert methods first run the matching ifXxxExists query
 * and skip the insert on a hit, so duplicates are filtered by code rather than by table
 * constraints. List readers build their results row by row from a cursor and close it before
 * returning.
 */
package com.selbevio.maa.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selbevio.maa.Modals.CategoryContactList;
import com.selbevio.maa.Modals.ContactList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Null until the first getInstance call, then reused by every later call.
	 */
	private static DatabaseHandler sqLiteHelper = null;

	public static DatabaseHandler getInstance(Context context) {

		if (sqLiteHelper == null) {
			// The helper is built on the application context rather than on the context passed in.
			sqLiteHelper = new DatabaseHandler(context.getApplicationContext());
		}

		return sqLiteHelper;
	}

	/**
	 * Calling this constructor directly creates a separate helper that bypasses the cached
	 * instance.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "ContacsMaster";

	// Contacts table name
	private static final String TABLE_contact = "contactList_master";

	private static final String TABLE_contactCategory = "contactList_category";

	private static final String TABLE_CategoryMaster = "category_master";

	private static final String TABLE_CategoryMaster_server = "category_master_server";

	private static final String TABLE_TempQueueMaster = "Temp_Queue_master";

	private static final String TABLE_CurrentQueueMaster = "Curernt_Queue_master";

	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_Name = "Name";
	private static final String KEY_Number = "Number";
	private static final String KEY_CategoryName = "CategoryName";
	private static final String KEY_PID = "PID";
	private static final String KEY_CategoryID = "CategoryId";
	private static final String KEY_CID = "CID";

	// Creating Tables
	public void onCreate(SQLiteDatabase db) {
		// The CREATE statements spell table names as literals, while onUpgrade and the queries use
		// the constants, so renaming a table means changing both places. This table has no key;
		// repeated name/number pairs are kept out only by ifContactExists in addContacts.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE contactList_master("
				+ "id INTEGER," + "Name TEXT," + "Number TEXT)";

		String CREATE_CONTACTS_CATEGORY_TABLE = "CREATE TABLE contactList_category("
				+ "id INTEGER,"
				+ "Name TEXT,"
				+ "Number TEXT,"
				+ "CategoryName TEXT," + "CategoryId TEXT)";

		// CategoryId is the only autoincrement key; its value is what contactList_category keeps
		// in its TEXT CategoryId column and what the delete and lookup methods there match on.
		String CREATE_CATEGORY_MASTER_TABLE = "CREATE TABLE category_master("
				+ "CategoryId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CategoryName TEXT)";

		String CREATE_CATEGORY_MASTER_SERVER_TABLE = "CREATE TABLE category_master_server("
				+ "CID INTEGER," + "CategoryName TEXT)";

		String CREATE_Current_Queue_TABLE = "CREATE TABLE Curernt_Queue_master("
				+ "Name TEXT," + "Number TEXT)";

		String CREATE_TempQueueMaster_TABLE = "CREATE TABLE Temp_Queue_master("
				+ "Name TEXT," + "Number TEXT)";

		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_CONTACTS_CATEGORY_TABLE);
		db.execSQL(CREATE_CATEGORY_MASTER_TABLE);
		db.execSQL(CREATE_CATEGORY_MASTER_SERVER_TABLE);
		db.execSQL(CREATE_Current_Queue_TABLE);
		db.execSQL(CREATE_TempQueueMaster_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_contact);
		// Together with the drop above, all six tables are removed and rebuilt, so raising
		// DATABASE_VERSION discards every stored contact, category and queue entry.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_contactCategory);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CategoryMaster);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CategoryMaster_server);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TempQueueMaster);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CurrentQueueMaster);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new contact
	public void addContacts(ContactList contact) {
		// Any exception from opening, checking or inserting is printed and swallowed, so the
		// caller gets no signal that the row was not written.
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, contact.getID());
			values.put(KEY_Name, escape(contact.getName()));
			values.put(KEY_Number, contact.getNumber());

			// Inserting Row

			if (ifContactExists(contact.getName(), contact.getNumber()) != true) {
				db.insert(TABLE_contact, null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Escapes a string only for apostrophes by doubling them
	private static String escape(String input) {
		// Null passes through unchanged. For example, O'Neil becomes O''Neil, the form written to
		// Name and CategoryName columns.
		return (input == null ? null : input.replaceAll("'", "''"));
	}

	private static String unescape(String input) {
		// Reverses escape: O''Neil becomes O'Neil, and a run of four apostrophes becomes two.
		return (input == null ? null : input.replaceAll("''", "'"));
	}

	public boolean ifContactExists(String displayName, String phoneNumber) {
		SQLiteDatabase db;
		db = getWritableDatabase();
		boolean flag;
		String query = "SELECT DISTINCT * FROM " + TABLE_contact
				+ " WHERE Name = ? AND Number = ?";
		// The name is escaped to match the stored form, while the number is compared exactly as
		// given; a null number becomes the text "null" through String.valueOf.
		Cursor c = db.rawQuery(query, new String[] { escape(displayName), String.valueOf(phoneNumber) });
		if (c.getCount() <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		c.close();

		return flag;
	}

	// Getting All Contacts

	public List<ContactList> getAllContacts() {
		// Column indexes 0, 1 and 2 follow the CREATE order id, Name, Number.
		List<ContactList> contactList = new ArrayList<ContactList>();

		// Select All Query
		String selectQuery = "SELECT  DISTINCT * FROM " + TABLE_contact
				+ " ORDER BY Name ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ContactList contact = new ContactList();
				contact.setID(cursor.getString(0));
				// unescape runs twice here, so a stored O''Neil still reads O'Neil, but four
				// stored apostrophes collapse to one rather than two.
				contact.setName(unescape(unescape(cursor.getString(1))));
				contact.setNumber(cursor.getString(2));

				contactList.add(contact);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	// Getting All Contacts with keyword

	public List<ContactList> getContactsWithKeyword(String keyword) {
		List<ContactList> contactList = new ArrayList<ContactList>();

		// Select All Query
		String selectQuery = "SELECT DISTINCT * FROM " + TABLE_contact
				+ " WHERE Name LIKE ? OR Number LIKE ?"
				+ " ORDER BY Name ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		// The % wildcards make both tests substring matches; only the name pattern is escaped. For
		// example, keyword "98" returns every contact whose name or number contains 98.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + escape(keyword) + "%", "%" + keyword + "%" });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ContactList contact = new ContactList();
				contact.setID(cursor.getString(0));
				contact.setName(unescape(cursor.getString(1)));
				contact.setNumber(cursor.getString(2));

				contactList.add(contact);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	/**
	 * Returns each distinct stored number once, in no guaranteed order.
	 */
	public ArrayList<String> getAllPhonenumbers() {
		ArrayList<String> contactList = new ArrayList<String>();

		// Select All Query
		String selectQuery = "SELECT DISTINCT Number FROM " + TABLE_contact;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				contactList.add(cursor.getString(0));

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	// Adding new category
	public long addCategory(String categoryname) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CategoryName, escape(categoryname));

		// -88 marks an already existing category. SQLiteDatabase.insert returns -1 on failure, so
		// callers can tell a duplicate (-88) from an error (-1) from a new CategoryId.
		long id = -88;
		// Inserting Row

		if (ifCategoryExists(categoryname) != true) {
			id = db.insert(TABLE_CategoryMaster, null, values);
		}
		return id;

	}

	// Adding new server category
	public long addServerCategory(String categoryname, String CID) {
		// No existence check is made here, so repeated calls with the same name add repeated rows;
		// the result is the new row id or -1.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CategoryName, escape(categoryname));
		values.put(KEY_CID, CID);

		// Inserting Row

		return db.insert(TABLE_CategoryMaster_server, null, values);

	}

	public String getCID(String categoryName) {
		// "0" is returned when no row matches; with several matches the loop keeps the CID of the
		// last row read.
		String CID = "0";
		String selectQuery = "SELECT CID FROM " + TABLE_CategoryMaster_server
				+ " WHERE CategoryName = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { escape(categoryName) });

		if (cursor.moveToFirst()) {
			do {

				CID = cursor.getString(0);
			} while (cursor.moveToNext());

		}
		cursor.close();
		return CID;
	}

	// Checking if category exist
	public boolean ifCategoryExists(String categoryname) {
		SQLiteDatabase db;
		db = getWritableDatabase();
		boolean flag;
		String query = "SELECT DISTINCT * FROM " + TABLE_CategoryMaster
				+ " WHERE CategoryName = ?";
		Cursor c = db.rawQuery(query, new String[] { escape(categoryname) });
		if (c.getCount() <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		c.close();

		return flag;
	}

	// Checking if server category exist
	public boolean ifServerCategoryExists(String categoryname) {
		SQLiteDatabase db;
		db = getWritableDatabase();
		boolean flag;
		String query = "SELECT DISTINCT * FROM "
				+ TABLE_CategoryMaster_server + " WHERE CategoryName = ?";
		Cursor c = db.rawQuery(query, new String[] { escape(categoryname) });
		if (c.getCount() <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		c.close();

		return flag;
	}

	public void deleteCategory(String categoryName, Integer category_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the category_master row is removed, matched by id alone; its membership rows in
		// contactList_category stay until deleteCategoryAllContacts is called.
		db.delete(TABLE_CategoryMaster, KEY_CategoryID + "=" + category_id,
				null);

	}

	public void deleteServerCategory(String categoryName) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CategoryMaster_server, KEY_CategoryName + " = ?",
				new String[] { escape(categoryName) });

	}

	public void deleteCategoryAllContacts(String categoryName, Integer category_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		// The id is concatenated into the clause; a null category_id yields CategoryId=null, which
		// matches no row.
		db.delete(TABLE_contactCategory, KEY_CategoryID + "=" + category_id,
				null);

	}
	
	public int deleteCategorysingleContacts(String categoryName, Integer category_id,String name,String number) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Returns the number of membership rows removed; the id is passed as text and compared
		// with the TEXT CategoryId column.
		return db.delete(TABLE_contactCategory, KEY_CategoryID + "=? AND "+KEY_Name+"=? AND "+KEY_Number+"=?",
				new String[] {""+category_id,escape(name),number });

	}

	public void deleteServerCategoryTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Empties the server category table but keeps its structure.
		db.execSQL("DELETE FROM " + TABLE_CategoryMaster_server);

	}

	// Adding new category contact
	public void addCategoryContacts(ContactList contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, contact.getID());
		values.put(KEY_Name, escape(contact.getName()));
		values.put(KEY_Number, contact.getNumber());
		values.put(KEY_CategoryName, escape(contact.getCategoryName()));
		values.put(KEY_CategoryID, contact.getCategoryId());

		// Inserting Row
		if (ifCategoryContactExists(contact.getName(), contact.getNumber(),
				contact.getCategoryName()) != true) {
			db.insert(TABLE_contactCategory, null, values);
		}
	}

	public boolean ifCategoryContactExists(String displayName,
			String phoneNumber, String categoryname) {
		SQLiteDatabase db;
		db = getWritableDatabase();
		boolean flag;
		String query = "SELECT DISTINCT * FROM " + TABLE_contactCategory
				+ " WHERE Name = ? AND Number = ?"
				+ " AND CategoryName = ?";
		Cursor c = db.rawQuery(query, new String[] { escape(displayName), String.valueOf(phoneNumber), escape(categoryname) });
		if (c.getCount() <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		c.close();

		return flag;
	}

	/**
	 * Reads the master contact table rather than contactList_category, returning every contact's
	 * name and number without id or category.
	 */
	public List<CategoryContactList> getAllCategoryContacts() {
		List<CategoryContactList> contactList = new ArrayList<CategoryContactList>();

		// Select All Query
		String selectQuery = "SELECT  DISTINCT * FROM " + TABLE_contact
				+ " ORDER BY Name ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CategoryContactList contact = new CategoryContactList();

				contact.setName(unescape(cursor.getString(1)));
				contact.setNumber(cursor.getString(2));

				contactList.add(contact);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	public List<CategoryContactList> getSearchCategoryContacts(String keyword) {
		List<CategoryContactList> contactList = new ArrayList<CategoryContactList>();

		// Select All Query
		String selectQuery = "SELECT DISTINCT * FROM " + TABLE_contact
				+ " WHERE Name LIKE ? OR Number LIKE ?"
				+ " ORDER BY Name ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		// Same matching as getContactsWithKeyword, but results carry only name and number.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + escape(keyword) + "%", "%" + keyword + "%" });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CategoryContactList contact = new CategoryContactList();

				contact.setName(unescape(cursor.getString(1)));
				contact.setNumber(cursor.getString(2));

				contactList.add(contact);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	/**
	 * Filters by categoryId alone; the categoryName parameter does not enter the query. Columns 0
	 * to 4 follow the contactList_category CREATE order.
	 */
	public List<ContactList> getCategoryContacts(String categoryName,
			int categoryId) {
		List<ContactList> contactList = new ArrayList<ContactList>();

		// Select All Query
		String selectQuery = "SELECT DISTINCT * FROM " + TABLE_contactCategory
				+ " WHERE CategoryId='" + categoryId + "' ORDER BY Name ASC ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ContactList contact = new ContactList();
				contact.setID(cursor.getString(0));
				contact.setName(unescape(cursor.getString(1)));
				contact.setNumber(cursor.getString(2));
				contact.setCategoryName(unescape(cursor.getString(3)));
				contact.setCategoryId(cursor.getString(4));

				contactList.add(contact);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	public ArrayList<String> getCategoryPhonenumbers(String categoryName,
			int categoryId) {
		ArrayList<String> contactList = new ArrayList<String>();

		// Select All Query
		String selectQuery = "SELECT DISTINCT Number FROM "
				+ TABLE_contactCategory + " WHERE CategoryName = ? ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { escape(categoryName) });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				contactList.add(cursor.getString(0));

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	public ArrayList<String> getMultipleCategoriesPhonenumbers(
			ArrayList categoryNames) {
		ArrayList<String> contactList = new ArrayList<String>();

		// Numbers from all listed categories are merged without repeats, in order of first
		// appearance. For example, categories A with numbers 1, 2 and B with 2, 3 yield 1, 2, 3.
		// Each contains check scans the whole list.
		for (int i = 0; i < categoryNames.size(); i++) {

			// Select All Query
			String selectQuery = "SELECT DISTINCT Number FROM "
					+ TABLE_contactCategory + " WHERE CategoryName = ? ";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { escape(categoryNames.get(i).toString()) });
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					if (!contactList.contains(cursor.getString(0))) {
						contactList.add(cursor.getString(0));
					}

				} while (cursor.moveToNext());

			}
			cursor.close();
		}
		return contactList;
	}

	/**
	 * Runs the same merge as getMultipleCategoriesPhonenumbers and returns only its size; the
	 * example there gives 3.
	 */
	public int getMultipleCategoriesPhonenumberCount(ArrayList categoryNames) {
		ArrayList<String> contactList = new ArrayList<String>();

		for (int i = 0; i < categoryNames.size(); i++) {

			// Select All Query
			String selectQuery = "SELECT DISTINCT Number FROM "
					+ TABLE_contactCategory + " WHERE CategoryName = ? ";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { escape(categoryNames.get(i).toString()) });
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					if (!contactList.contains(cursor.getString(0))) {
						contactList.add(cursor.getString(0));
					}

				} while (cursor.moveToNext());

			}
			cursor.close();
		}
		return contactList.size();
	}

	// Getting All Categories
	public LinkedHashMap<Integer, String> getCategoryList() {
		LinkedHashMap<Integer, String> Categories = new LinkedHashMap<Integer, String>();
		try {
			// Select All Query
			String selectQuery = "SELECT  * FROM " + TABLE_CategoryMaster
					+ " ORDER BY CategoryName ASC ";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			try {
				if (cursor.moveToFirst()) {
					do {
						// Column 0 is the integer CategoryId and column 1 the name. Rows arrive
						// sorted by name and the LinkedHashMap keeps that order; an exception
						// inside this loop is printed, and the map is returned with whatever was
						// added before it.
						Categories.put(Integer.parseInt(cursor.getString(0)),
								unescape(cursor.getString(1)));
					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Categories;
	}

	// Getting contacts Count
	public int getContactsCount() {
		// DISTINCT over all columns means rows identical in id, name and number are counted once.
		String countQuery = "SELECT DISTINCT * FROM " + TABLE_contact;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

	// Getting category contacts Count
	public int getCategoryContactsCount(String categoryName, int categoryId) {
		// Uses the same query as getCategoryContacts, so the count equals the size of that list.
		String selectQuery = "SELECT DISTINCT * FROM " + TABLE_contactCategory
				+ " WHERE CategoryId='" + categoryId + "' ORDER BY Name ASC ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

	public void clearDB() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears contacts, categories and memberships only; server categories and both queues are
		// kept.
		db.execSQL("DELETE FROM " + TABLE_contact);
		db.execSQL("DELETE FROM " + TABLE_CategoryMaster);
		db.execSQL("DELETE FROM " + TABLE_contactCategory);
	}

	// Only Clear AllContacts in DB
	public void ClearAllContacts() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_contact);
	}

	/**
	 * Runs any SQL text passed in and returns a two-element list. Index 0 holds the result cursor,
	 * left open at its first row, only when it has at least one row, and null otherwise. Index 1
	 * holds a one-column "message" cursor containing "Success" or the exception message.
	 */
	public ArrayList<Cursor> getData(String Query) {
		// get writable database
		SQLiteDatabase sqlDB = this.getWritableDatabase();
		String[] columns = new String[] { "message" };
		// an array list of cursor to save two cursors one has results from the
		// query
		// other cursor stores error message if any errors are triggered
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		alc.add(null);
		alc.add(null);

		try {
			String maxQuery = Query;
			// execute the query results will be save in Cursor c
			Cursor c = sqlDB.rawQuery(maxQuery, null);

			// add value to cursor2
			Cursor2.addRow(new Object[] { "Success" });

			alc.set(1, Cursor2);
			if (null != c && c.getCount() > 0) {

				alc.set(0, c);
				c.moveToFirst();

				return alc;
			}
			return alc;
		} catch (SQLException sqlEx) {
			Log.d("printing exception", sqlEx.getMessage());
			// if any exceptions are triggered save the error message to cursor
			// and return the arraylist with cursor2 as its second element
			Cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		} catch (Exception ex) {
			ex.printStackTrace();
			Cursor2.addRow(new Object[] { "" + ex.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		}

	}

	// Getting All Current Queue Contacts
	public List<ContactList> getAllCurrentQueueContacts() {
		List<ContactList> contactList = new ArrayList<ContactList>();

		// Select All Query
		String selectQuery = "SELECT  DISTINCT * FROM "
				+ TABLE_CurrentQueueMaster + " ORDER BY Name ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ContactList contact = new ContactList();
				// These queue tables have only Name and Number, so the indexes here are 0 and 1
				// rather than 1 and 2.
				contact.setName(unescape(cursor.getString(0)));
				contact.setNumber(cursor.getString(1));

				contactList.add(contact);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactList;
	}

	public void addCurrentQueueContacts(ContactList contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_Name, escape(contact.getName()));
		values.put(KEY_Number, contact.getNumber());

		// Inserting Row
		if (ifCurrentQueueContactExists(contact.getName(), contact.getNumber()) != true) {
			// Logs the new row id, or -1 if the insert failed.
			long id = db.insert(TABLE_CurrentQueueMaster, null, values);
			Log.e("ID", "" + id);
		}
	}

	public int deleteCurrentQueuesingleContacts(String name, String number) {
		SQLiteDatabase db = this.getWritableDatabase();

		// The name is escaped so it matches the stored form; the return value is the count of rows
		// removed.
		return db.delete(TABLE_CurrentQueueMaster, KEY_Name + "=? AND "+KEY_Number+"=?",
				new String[] {escape(name),number });

	}

	// Only Clear ALL Current Queue Contacts in DB
	public int deleteCurrentQueueAllContacts() {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_CurrentQueueMaster, null, null);

	}

	// Checking if Current Queue Contact exist
	public boolean ifCurrentQueueContactExists(String displayName,
			String phoneNumber) {
		SQLiteDatabase db;
		db = getWritableDatabase();
		boolean flag;
		String query = "SELECT DISTINCT * FROM " + TABLE_CurrentQueueMaster
				+ " WHERE Name = ? AND Number = ?";
		Cursor c = db.rawQuery(query, new String[] { escape(displayName), String.valueOf(phoneNumber) });
		if (c.getCount() <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		c.close();

		return flag;
	}

	public void addTempQueueContacts(ContactList contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_Name, escape(contact.getName()));
		values.put(KEY_Number, contact.getNumber());

		// Inserting Row
		if (ifTempQueueContactExists(contact.getName(), contact.getNumber()) != true) {
			db.insert(TABLE_TempQueueMaster, null, values);

		}
	}

	public int deleteTempQueuesingleContacts(String name, String number) {
		SQLiteDatabase db = this.getWritableDatabase();

		return db.delete(TABLE_TempQueueMaster, KEY_Name + "=? AND " + KEY_Number
				+ "=?", new String[] { escape(name), number});

	}

	// Only Clear ALL TEMP Contacts in DB
	public int deleteTempQueueAllContacts() {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_TempQueueMaster, null, null);
	}

	// Getting All TempQueue Contacts
	public ArrayList<ContactList> getAllTempQueueContacts() {
		ArrayList<ContactList> contactList = new ArrayList<ContactList>();

		// An error while reading is printed and logged, and the rows collected before it are still
		// returned.
		try {
			// Select All Query
			String selectQuery = "SELECT  DISTINCT * FROM "
					+ TABLE_TempQueueMaster + " ORDER BY Name ASC";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					ContactList contact = new ContactList();
					contact.setName(unescape(cursor.getString(0)));
					contact.setNumber(cursor.getString(1));

					contactList.add(contact);

				} while (cursor.moveToNext());

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ERROR","" + e.toString());
		}
		return contactList;
	}

	// Checking if Temp Queue Contact exist
	public boolean ifTempQueueContactExists(String displayName,
			String phoneNumber) {
		SQLiteDatabase db;
		db = getWritableDatabase();
		boolean flag;
		String query = "SELECT DISTINCT * FROM " + TABLE_TempQueueMaster
				+ " WHERE Name = ? AND Number = ?";
		Cursor c = db.rawQuery(query, new String[] { escape(displayName), String.valueOf(phoneNumber) });
		if (c.getCount() <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		c.close();

		return flag;
	}
	
	public String getNameFromNumber(String number){
		// Returns an empty string when no contact has this number; with several matches, the name
		// from the last row read wins.
		String name = "";
		String selectQuery = "SELECT  * FROM " + TABLE_contact + " WHERE Number = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(number) });
		if (cursor.moveToFirst()) {
			do {
				name = unescape(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return name;
	}

}
