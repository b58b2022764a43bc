/*
 * Wraps one SQLite table of notes in open and close calls, row-level create, read, update and
 * delete calls, and whole-file backup and restore to external storage. open must run before any
 * other call, because every query goes through mDb, which open sets from a fresh DatabaseHelper;
 * close releases it through that helper. Backup and restore copy the database file byte for byte,
 * so they close the connection first and reopen it in a finally block. This leaves the adapter
 * open whether the copy succeeds or throws. The color column stores an R.color resource id, not a
 * drawn colour value.
 */
package com.talrania.huhu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The notes store: one SQLite table that list_edit and TargetActivity read and write.
 */
public class NotesDbAdapter {

	private static final String DATABASE_NAME = "huhu.db";
	private static final String DATABASE_TABLE = "notes";
	private static final int DATABASE_VERSION = 1;
	private static final String BACKUP_NAME = "huhu_backup.db";

	/**
	 * Column order matters: populateFields reads 1 title, 2 body, 3 created time, 4 color.
	 */
	private static final String KEY_ROWID = "_id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_BODY = "body";
	private static final String KEY_CREATED = "created";
	private static final String KEY_COLOR = "color";
	/**
	 * Every query returns these five columns in this order, so cursor indexes 0 to 4 are _id,
	 * title, body, created and color.
	 */
	private static final String[] COLUMNS = { KEY_ROWID, KEY_TITLE, KEY_BODY, KEY_CREATED, KEY_COLOR };

	/**
	 * Every data column is not null, so an insert that leaves out a title, body, created string or
	 * color is rejected and insert returns -1.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_TITLE + " text not null, " + KEY_BODY
			+ " text not null, " + KEY_CREATED + " text not null, " + KEY_COLOR + " integer not null);";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public NotesDbAdapter(Context ctx) {
		mCtx = ctx;
	}

	public void open() {
		mDbHelper = new DatabaseHelper(mCtx);
		// On first use this creates the file, and onCreate creates the table.
		mDb = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	public boolean isOpen() {
		// After close this reports false, because mDb still refers to the handle that the helper
		// closed.
		return mDb.isOpen();
	}

	/** A new note from list_edit takes the first swatch's color. */
	public long createNote(String title, String body, String created) {
		return createNote(title, body, created, R.color.COLOR_P1);
	}

	public long createNote(String title, String body, String created, int color) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, title);
		values.put(KEY_BODY, body);
		values.put(KEY_CREATED, created);
		values.put(KEY_COLOR, color);
		// Returns the new row id, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public Cursor fetchAllNotes() {
		return mDb.query(DATABASE_TABLE, COLUMNS, null, null, null, null, null);
	}

	/** The returned cursor is already on the note's row. */
	public Cursor fetchNote(long rowId) {
		Cursor cursor = mDb.query(DATABASE_TABLE, COLUMNS, KEY_ROWID + "=?",
				new String[] { String.valueOf(rowId) }, null, null, null);
		// When no row has that id the cursor is empty, and reading a column from it throws.
		cursor.moveToFirst();
		return cursor;
	}

	public boolean updateNote(long rowId, String title, String body) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, title);
		values.put(KEY_BODY, body);
		return update(rowId, values);
	}

	public boolean updateNote(long rowId, int color) {
		ContentValues values = new ContentValues();
		values.put(KEY_COLOR, color);
		return update(rowId, values);
	}

	private boolean update(long rowId, ContentValues values) {
		// Returns true when at least one row changed, so an unknown id gives false.
		return mDb.update(DATABASE_TABLE, values, KEY_ROWID + "=?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

	public boolean deleteNote(long rowId) {
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/**
	 * Closing first writes every saved note into the database file itself, so the copy holds them
	 * all.
	 */
	public void copyDataBase() throws IOException {
		close();
		try {
			copy(new FileInputStream(mCtx.getDatabasePath(DATABASE_NAME)), backupFile());
		} finally {
			open();
		}
	}

	/** Without a backup the FileInputStream throws before the database is touched. */
	public void restoreDataBase() throws IOException {
		InputStream in = new FileInputStream(backupFile());
		close();
		try {
			copy(in, mCtx.getDatabasePath(DATABASE_NAME));
		} finally {
			open();
		}
	}

	private static File backupFile() {
		return new File(Environment.getExternalStorageDirectory(), BACKUP_NAME);
	}

	private static void copy(InputStream in, File to) throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at end of stream, which ends the loop, and each chunk writes only
			// the bytes actually read.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			// The input is closed even when the output file cannot be opened, and the output only
			// if it was opened.
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
