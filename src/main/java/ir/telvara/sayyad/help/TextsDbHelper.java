package ir.telvara.sayyad.help;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the bundled database, copying it from the assets on first use; onCreate and onUpgrade do
 * nothing, so the schema comes only from the asset.
 */
class TextsDbHelper extends SQLiteOpenHelper {

    Context context;
    SQLiteDatabase database;


    public TextsDbHelper(Context context) {
        super(context, TextsDao.dbName, null, TextsDao.dbVersion);
        this.context = context;
        String packageName = context.getPackageName();
        // Picks the databases directory; older platforms use the fixed data path of the package.
        if (Build.VERSION.SDK_INT >= 17)
            TextsDao.databaseDir = context.getApplicationInfo().dataDir + "/databases/";
        else
            TextsDao.databaseDir = "/data/data/" + packageName + "/databases/";
        // Opening in the constructor copies the file before any query; a later openDatabase
        // returns the cached handle.
        openDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Exists only if a read-only open succeeds; the probe handle is closed straight away.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = TextsDao.databaseDir + TextsDao.dbName;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException sqle) {
            // database doesn't exist
        }
        if (checkDB != null)
            checkDB.close();
        return checkDB != null;
    }

    /**
     * Copies an asset into a file: the database on first use, and a picture that is shared.
     */
    static void copyAsset(Context context, String assetName, String outFileName) throws IOException {
        InputStream myInput = context.getAssets().open(assetName);

        //Open the output file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read returns end of stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.close();
        myInput.close();
    }

    public SQLiteDatabase openDatabase() {
        String myPath = TextsDao.databaseDir + TextsDao.dbName;
        // Opened once per helper; later calls reuse the handle.
        if (database == null) {
            ensureDatabase();
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public void ensureDatabase() {
        if (!databaseExists()) {
            // Lets SQLiteOpenHelper create the databases directory and a file, which the asset
            // copy then overwrites; it is closed first, so no handle or log file outlives the copy.
            this.getReadableDatabase().close();
            try {
                // Path to the just created empty db
                copyAsset(context, TextsDao.dbName, TextsDao.databaseDir + TextsDao.dbName);
            } catch (IOException e) {
                // Copy failure is raised as an Error, since the app cannot run without the data.
                throw new Error("Error copying database!");
            }
        }
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();

        super.close();

    }
}
