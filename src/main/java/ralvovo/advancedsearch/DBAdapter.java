/*
 * Stores records in one SQLite table of seven columns, addressed by index in MYIO_COL, and reads,
 * groups and deletes them by io_flag and title. A caller must construct the adapter, then call
 * open() before any query, insert or delete, since those all use the db field that open() sets,
 * and call close() when finished. The nested helper creates the table on first open and rebuilds
 * it when the version changes.
 */
package ralvovo.advancedsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter
{
    //DB settings
    static final String DATABASE_NAME = "apps.db";
    /**
     * Raising this value makes onUpgrade run on the next open, which discards all stored rows.
     */
    static final int DATABASE_VERSION = 1;

    protected final Context context;
    protected DatabaseHelper dbHelper;
    protected SQLiteDatabase db;

    //table name
    public static final String MYIO_TABLE_NAME = "my_io";
    //TABLE_IDS
    static final int TABLE_ID_MYIO = 0;
    //column name
    public static final String[] MYIO_COL = {
            "id",
            "io_flag",
            "title",
            "number",
            "text1",
            "text2",
            "text3"
    };

    public DBAdapter(Context ctx)
    {
        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }

    //---opens the database---
    public DBAdapter open()
    {
        // The first call creates the database file through DatabaseHelper.onCreate, or upgrades it
        // if DATABASE_VERSION has grown.
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close()
    {
        // After this the db field refers to a closed database until open() is called again.
        dbHelper.close();
    }

    public Cursor getAllRecords(){
        return db.query(MYIO_TABLE_NAME, null, null, null, null, null, null);
    }
    public Cursor getAllLists(String io_flag){
        String[] columns={MYIO_COL[2],"COUNT("+MYIO_COL[3]+") as cnt",MYIO_COL[4]};
        // Returns one row per title for the given io_flag; for example, three rows titled A give
        // (A, 3 as cnt, text1 taken from one of those rows).
        return db.query(MYIO_TABLE_NAME, columns, MYIO_COL[1]+"=?", new String[]{io_flag}, MYIO_COL[2], null, MYIO_COL[1]);
    }
    public Cursor getSpecificRecords(String io_flag,String title){
        // Matches rows on both io_flag and title, sorted by number ascending.
        return db.query(MYIO_TABLE_NAME, null, MYIO_COL[1]+"=? and "+MYIO_COL[2]+"=?", new String[]{io_flag,title}, null, null, MYIO_COL[3]);
    }
    public void deleteSpecificRecords(String io_flag,String title){
        db.delete(MYIO_TABLE_NAME, MYIO_COL[1]+"=? and "+MYIO_COL[2]+"=?", new String[]{io_flag,title});
    }
    public void insertRecord(String table_name, String[] data){
        //insert records into the table
        ContentValues values = new ContentValues();
        // data must hold seven values in MYIO_COL order, id first; for any other table name the
        // values stay empty.
        if(MYIO_TABLE_NAME.equals(table_name)){
            for (int i=0; i<MYIO_COL.length;i++) {
                values.put(MYIO_COL[i], data[i]);
            }
        }
        // Throws an SQLException if the insert fails, for example on a duplicate id or a missing
        // NOT NULL value.
        db.insertOrThrow(table_name, null, values);
    }

    public void deleteRecords(String table_name){
        // With no WHERE clause, every row of the table is removed.
        db.delete(table_name, null, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        //create table
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            //create table
            db.execSQL("CREATE TABLE " + MYIO_TABLE_NAME +
                    " ("+
                    MYIO_COL[0]+" INTEGER NOT NULL,"+
                    MYIO_COL[1]+" TEXT NOT NULL,"+
                    MYIO_COL[2]+" TEXT NOT NULL,"+
                    MYIO_COL[3]+" INTEGER NOT NULL,"+
                    MYIO_COL[4]+" TEXT NOT NULL,"+
                    MYIO_COL[5]+" TEXT NOT NULL,"+
                    MYIO_COL[6]+" TEXT NOT NULL,"+
                    "PRIMARY KEY ("+ MYIO_COL[0] +")"+
                    ")"
            );

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion)
        {
            // Existing rows are not migrated; the table is recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + MYIO_TABLE_NAME);
            onCreate(db);
        }
    }
}
