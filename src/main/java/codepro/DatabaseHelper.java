/*
 * Answers each screen's query as a raw Cursor that the caller must close; readItems does this for
 * phrase cursors. Queries go through getReadableDatabase and setFavorite through
 * getWritableDatabase, which SQLiteOpenHelper opens on first need and keeps open until
 * closeDatabase.
 */
package codepro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvemex.learngreek.utils.DecodeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The phrasebook's database, created from assets/learngreek.sql on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when no file of this name exists yet, so the asset
        // script runs once per install.
        super(context, "learngreek.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("learngreek.sql")) {
            // The script is cut at each semicolon followed by a newline, so every statement must
            // end its line with ';'. A ';' followed by a newline inside quoted text would split
            // that statement in two.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\n")) {
                // Blank pieces, such as whatever follows the last ';\n', are skipped.
                if (!sql.trim().isEmpty()) db.execSQL(sql);
            }
        } catch (IOException e) {
            // An unchecked exception aborts the creating transaction, so nothing is committed and
            // the next open runs onCreate again.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getCategories() {
        return getReadableDatabase().rawQuery("SELECT _id, english, thumbnail FROM category ORDER BY _id", null);
    }

    // An empty category id means the phrases of all categories (the random test).
    public Cursor getItemsByCategory(String categoryId) {
        // ?1 is bound once and used twice: '' makes the first test true for every row, while '2'
        // keeps only rows whose category_id is 2.
        return getReadableDatabase().rawQuery("SELECT * FROM phrase WHERE ?1 = '' OR category_id = ?1", new String[]{categoryId});
    }

    public Cursor getFavoriteItems() {
        return getReadableDatabase().rawQuery("SELECT * FROM phrase WHERE favorite = 1", null);
    }

    public Cursor searchItems(String word) {
        // The word is wrapped in % so it matches anywhere in the text. SQLite LIKE ignores case
        // for ASCII letters, so 'good' finds 'Good morning'. A % or _ typed in the word acts as a
        // wildcard.
        return getReadableDatabase().rawQuery("SELECT * FROM phrase WHERE english LIKE ?", new String[]{"%" + word + "%"});
    }

    public void setFavorite(int id, int favorite) {
        // Both values are bound as arguments; the readers treat favorite 1 as marked.
        getWritableDatabase().execSQL("UPDATE phrase SET favorite = ? WHERE _id = ?", new Object[]{favorite, id});
    }

    public Cursor getGrammars() {
        return getReadableDatabase().rawQuery("SELECT _id, title FROM grammar ORDER BY _id", null);
    }

    public Cursor getGrammar(String id) {
        return getReadableDatabase().rawQuery("SELECT content FROM grammar WHERE _id = ?", new String[]{id});
    }

    public void closeDatabase() {
        // The database closes, and a later query through this helper opens it again.
        close();
    }

    /**
     * Reads a phrase cursor into items, decoding the Greek column as DetailActivity does, and
     * closes it.
     */
    public static ArrayList<DetailItem> readItems(Cursor cursor) {
        ArrayList<DetailItem> items = new ArrayList<>();
        DecodeUtil base64 = new DecodeUtil();
        while (cursor.moveToNext()) {
            // Columns are looked up by name on each row, so the query must return english, voice,
            // japanese, favorite and _id; getColumnIndex gives -1 for a missing one.
            items.add(new DetailItem(cursor.getString(cursor.getColumnIndex("english")), cursor.getString(cursor.getColumnIndex("voice")),
                    base64.decode(cursor.getString(cursor.getColumnIndex("japanese"))), "",
                    cursor.getInt(cursor.getColumnIndex("favorite")), cursor.getInt(cursor.getColumnIndex("_id"))));
        }
        // The cursor is closed here, so callers must not use it afterwards.
        cursor.close();
        return items;
    }
}
