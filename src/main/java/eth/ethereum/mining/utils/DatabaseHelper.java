/*
 * Stores miner and bonus state in a local SQLite database, with each table meant to hold one row,
 * id 1. SQLiteOpenHelper creates both tables on first open and drops and recreates them when
 * DATABASE_VERSION rises. The insertInit methods seed the rows with zeros. The update methods
 * change row 1 and record times as epoch seconds. getMiner and getBonus read a row back into a
 * model object and return null when it is absent. An update made before seeding changes nothing
 * and returns 0.
 */
package eth.ethereum.mining.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eth.ethereum.mining.model.Bonus;
import eth.ethereum.mining.model.Miner;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop both tables on the next open, losing all stored
     * values, including the seeded rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "btcmining_db";


    /**
     * The database is not opened here; onCreate or onUpgrade runs on the first getWritableDatabase
     * or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Miner.CREATE_TABLE);
        db.execSQL(Bonus.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
// Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + Miner.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Bonus.TABLE_NAME);

// Create tables again
        onCreate(db);
    }

    /**
     * The explicit id of 1 is the row that every update method's WHERE clause targets. A second
     * call collides on the primary key, so insert returns -1 and leaves the existing row
     * untouched.
     */
    public long insertInitMiner() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Miner.COLUMN_ID, 1);
        values.put(Miner.COLUMN_MINING, 0);
        values.put(Miner.COLUMN_CLAIM, 0);
        values.put(Miner.COLUMN_TOTAL, 0);
        values.put(Miner.COLUMN_REVIEW, 0);
        values.put(Miner.COLUMN_TIMESTART, 0);

        long id = db.insert(Miner.TABLE_NAME, null, values);
        // Later calls still work, because getWritableDatabase reopens the connection when it is
        // closed.
        db.close();
        return id;
    }
    public long insertInitBonus() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Bonus.COLUMN_ID, 1);
        values.put(Bonus.COLUMN_COUNT, 0);
        values.put(Bonus.COLUMN_CLAIM, 0);
        values.put(Bonus.COLUMN_BOOSTER1, 0);
        values.put(Bonus.COLUMN_BOOSTER2, 0);

        long id = db.insert(Bonus.TABLE_NAME, null, values);
        db.close();
        return id;
    }
    /**
     * Only isStart == 1 counts as a start: it sets mining to 1 and timestart to now in seconds, so
     * 5,999 ms gives 5. Any other value sets mining to 0 and keeps the old timestart. Returns the
     * number of rows changed: 1 when row 1 exists, 0 otherwise.
     */
    public int updateMining(int isStart) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (isStart == 1) {
            values.put(Miner.COLUMN_MINING, 1);
            values.put(Miner.COLUMN_TIMESTART, System.currentTimeMillis() / 1000L);
        } else {
            values.put(Miner.COLUMN_MINING, 0);
        }
        // The WHERE clause holds the literal id, so the argument array is empty.
        return db.update(Miner.TABLE_NAME, values, Miner.COLUMN_ID + " = 1", new String[]{});
    }
    /**
     * count is written on every call, and booster picks which timestamp column gets now in
     * seconds: 0 is claim, 1 is booster1 and 2 is booster2. Any other booster value updates count
     * alone.
     */
    public int updateBonus(int count, int booster) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Bonus.COLUMN_COUNT, count);
        switch (booster) {
            case 0:
                values.put(Bonus.COLUMN_CLAIM, System.currentTimeMillis() / 1000L);
                break;
            case 1:
                values.put(Bonus.COLUMN_BOOSTER1, System.currentTimeMillis() / 1000L);
                break;
            case 2:
                values.put(Bonus.COLUMN_BOOSTER2, System.currentTimeMillis() / 1000L);
                break;
        }
        return db.update(Bonus.TABLE_NAME, values, Bonus.COLUMN_ID + " = 1", new String[]{});
    }

    /**
     * Uses the same column choice as updateBonus, but clears the chosen timestamp to 0 rather than
     * stamping it.
     */
    public int updateResetBonus(int count, int booster) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Bonus.COLUMN_COUNT, count);
        switch (booster) {
            case 0:
                values.put(Bonus.COLUMN_CLAIM, 0);
                break;
            case 1:
                values.put(Bonus.COLUMN_BOOSTER1, 0);
                break;
            case 2:
                values.put(Bonus.COLUMN_BOOSTER2, 0);
                break;
        }
        return db.update(Bonus.TABLE_NAME, values, Bonus.COLUMN_ID + " = 1", new String[]{});
    }
    /**
     * Writing total also restamps timestart to now, so the start time moves forward with every
     * total update.
     */
    public int updateTotal(int total) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Miner.COLUMN_TIMESTART,System.currentTimeMillis() / 1000L);
        values.put(Miner.COLUMN_TOTAL,total);
        return db.update(Miner.TABLE_NAME, values, Miner.COLUMN_ID + " = 1", new String[]{});
    }

    /**
     * Returns null when no row has this id; the cursor is closed on both paths.
     */
    public Miner getMiner(int id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(Miner.TABLE_NAME,
                new String[]{ Miner.COLUMN_ID,Miner.COLUMN_MINING,Miner.COLUMN_CLAIM,Miner.COLUMN_TOTAL,Miner.COLUMN_REVIEW,Miner.COLUMN_TIMESTART},
                Miner.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();

            // prepare miner object
            Miner miner = new Miner(
                    cursor.getInt(cursor.getColumnIndex(Miner.COLUMN_ID)),
                    cursor.getInt(cursor.getColumnIndex(Miner.COLUMN_MINING)),
                    cursor.getInt(cursor.getColumnIndex(Miner.COLUMN_CLAIM)),
                    cursor.getInt(cursor.getColumnIndex(Miner.COLUMN_TOTAL)),
                    cursor.getInt(cursor.getColumnIndex(Miner.COLUMN_REVIEW)),
                    cursor.getInt(cursor.getColumnIndex(Miner.COLUMN_TIMESTART))
                    );

            cursor.close();

            return miner;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
    /**
     * Mirrors getMiner for the bonus table and returns null when the id is absent.
     */
    public Bonus getBonus(int id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(Bonus.TABLE_NAME,
                new String[]{ Bonus.COLUMN_ID,Bonus.COLUMN_COUNT,Bonus.COLUMN_CLAIM,Bonus.COLUMN_BOOSTER1,Bonus.COLUMN_BOOSTER2},
                Bonus.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();

            // prepare bonus object
            Bonus bonus = new Bonus(
                    cursor.getInt(cursor.getColumnIndex(Bonus.COLUMN_ID)),
                    cursor.getInt(cursor.getColumnIndex(Bonus.COLUMN_COUNT)),
                    cursor.getInt(cursor.getColumnIndex(Bonus.COLUMN_CLAIM)),
                    cursor.getInt(cursor.getColumnIndex(Bonus.COLUMN_BOOSTER1)),
                    cursor.getInt(cursor.getColumnIndex(Bonus.COLUMN_BOOSTER2))
            );

            cursor.close();

            return bonus;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

}
