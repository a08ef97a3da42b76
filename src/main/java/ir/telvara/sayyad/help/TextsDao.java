/*
 * Queries the bundled texts database. open() must run before any query: it builds a TextsDbHelper,
 * which copies the database out of assets on first use and opens it read-write. close() releases
 * the database through that helper. The queries return one TextEntry by id, "id OMID title"
 * strings for one type, and the entries whose text contains a keyword.
 */
package ir.telvara.sayyad.help;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TextsDao {

    static String dbName = "sayyadtext";
    static int dbVersion = 1;
    /**
     * Assigned in TextsDbHelper's constructor, so it is null until the first helper is built.
     */
    public static String databaseDir;
    private SQLiteDatabase database;
    private TextsDbHelper helper;
    private Context context;

    private static String tableName = "Texts";
    public static String columnId = "_id";
    public static String columnType = "type";
    public static String columnText = "text";
    public static String columnTitle = "title";
    public static String columnFavorite = "isfav";

    public TextsDao(Context context) {
        this.context = context;

    }

    public TextsDao open() {
        helper = new TextsDbHelper(context);
        database = helper.openDatabase();
        return this;
    }

    public TextEntry findById(int id) {
        TextEntry textEntry = null;
        String[] columns = {columnId, columnType, columnText, columnTitle, columnFavorite};
        // id is an int, so the condition always has the form _id=42.
        String condition = columnId + "=" + id;
        Cursor cursor = database.query(tableName, columns, condition, null, null, null, null, null);
        int indexId = cursor.getColumnIndex(columnId);
        int indexText = cursor.getColumnIndex(columnText);
        int indexType = cursor.getColumnIndex(columnType);
        int indexTitle = cursor.getColumnIndex(columnTitle);
        int indexFav = cursor.getColumnIndex(columnFavorite);
        // An entry is returned even when no row matches, keeping id 0 and null strings; if several
        // rows match, the last one's values remain.
        textEntry = new TextEntry();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            textEntry.setId(cursor.getInt(indexId));
            textEntry.setFavorite(cursor.getString(indexFav));
            textEntry.setType(cursor.getString(indexText));
            textEntry.setText(cursor.getString(indexTitle));
            textEntry.setTitle(cursor.getString(indexType));
        }
        cursor.close();
        return textEntry;
    }

    public ArrayList findTitlesByType(String type) {
        ArrayList<String> titles = new ArrayList<String>();
        String[] columns = {columnId, columnTitle};
        // The type is bound as a query argument instead of being concatenated into the condition.
        String condition = columnType + "=?";
        Cursor cursor = database.query(tableName, columns, condition, new String[]{type}, null, null, null, null);
        int indexId = cursor.getColumnIndex(columnId);
        int indexTitle = cursor.getColumnIndex(columnTitle);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Each item packs the row id and title into one string with "OMID" between them, so id
            // 7 and title Rules give 7OMIDRules; splitting on that marker recovers the id.
            titles.add(cursor.getInt(indexId) + "OMID" + cursor.getString(indexTitle));
        }
        cursor.close();
        return titles;
    }

    public ArrayList searchByText(String k) {
        ArrayList<TextEntry> list = new ArrayList<TextEntry>();
        // The keyword is bound and wrapped in % wildcards, so fish matches any text containing it;
        // a % or _ inside the keyword also acts as a wildcard.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + columnText + " LIKE ?", new String[]{"%" + k + "%"});
        int indexId = cursor.getColumnIndex(columnId);
        int indexType = cursor.getColumnIndex(columnType);

        int indexTitle = cursor.getColumnIndex(columnTitle);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            TextEntry textEntry = new TextEntry();
            textEntry.setId(cursor.getInt(indexId));
            textEntry.setText(cursor.getString(indexTitle));
            textEntry.setTitle(cursor.getString(indexType));
            list.add(textEntry);
        }
        cursor.close();
        return list;
    }

    public void close() {
        // The helper closes the database it opened, so later queries on this DAO need a new
        // open().
        helper.close();
    }

}
