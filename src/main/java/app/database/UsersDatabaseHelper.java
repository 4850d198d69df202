/*
 * Opens the separate users SQLite database and builds or migrates its schema from SQL scripts in
 * the sqlUsers asset folder. onCreate runs createUsers.sql and then createindexesUsers.sql.
 * onUpgrade drops the indexes, runs each upgradeUsers-N script with N above the old version and at
 * most the new one, and then recreates the indexes. executeSqlFile loads one script and runs its
 * commands one at a time, logging and skipping any that fail.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.account.AccountUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * DatabaseHelper
 *
 * Helper para o banco de dados local adaptado para sqlite, com controle de versão - upgrade dos arquivos sql
 */
public class UsersDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AdvogadoAgUsers.db";

    /**
     * A stored version below 4 triggers onUpgrade, which then runs the upgradeUsers scripts
     * numbered up to 4.
     */
    private static final int DATABASE_VERSION = 4;

    public Context context;

    /** Constructor */
    public UsersDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Left empty, so no connection settings are applied before onCreate or onUpgrade.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Log.i("AdvAg-DatabaseUsers", "Database creation");
            executeSqlFile("createUsers.sql",db);
        } catch (IOException e) {
            // A missing or unreadable createUsers.sql aborts opening, because the tables would not
            // exist.
            throw new RuntimeException("Database creation failed", e);
        }
        try {
            Log.i("AdvAg-DatabaseUsers", "Indexes creation");
            // A failure to read the index script is ignored, and the database opens without those
            // indexes.
            executeSqlFile("createindexesUsers.sql", db);
        } catch (IOException e) {
        }
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("AdvAg-DatabaseUsers", "Upgrading database version from " + oldVersion + " to " + newVersion);

        try {
            executeSqlFile("dropindexesUsers.sql", db);
        } catch (IOException e) {
            Log.e("AdvAg-DatabaseUsers", "N\u00c3\u00a3o foi poss\u00c3\u00advel remover os indices: " + e.getMessage());
        }

        try {
            String[] files = context.getAssets().list("sqlUsers");
            // Order comes from string comparison, so numeric order holds only while the version
            // numbers have the same width.
            Arrays.sort(files);
            for(String file : files) {
                if(file.startsWith("upgradeUsers-")) {
                    // Removes the 13-character "upgradeUsers-" prefix and a 4-character extension,
                    // so "upgradeUsers-3.sql" gives 3.
                    String fileVersion = file.substring(13, file.length()-4);
                    int verNum = Integer.parseInt(fileVersion);
                    // With a stored version of 2 and a new version of 4, scripts 3 and 4 run.
                    if(verNum > oldVersion && verNum <= newVersion) {
                        executeSqlFile(file, db);
                    }
                }
            }
            Log.i("AdvAg-DatabaseUsers", "Database upgrade successful");
        } catch (IOException e) {
            // A listing or read failure aborts the upgrade, while a name that does not parse as an
            // integer throws NumberFormatException past this handler.
            throw new RuntimeException("Database upgrade failed", e);
        }
        try {
            executeSqlFile("createindexesUsers.sql", db);
        } catch (IOException e) {
            Log.e("AdvAg-DatabaseUsers", "N\u00c3\u00a3o foi recriar os indices: "+e.getMessage());
        }
    }

    /**
     * Execute the sql commands of an asset file
     *
     * @param fileName
     * @param db
     * @throws IOException
     */
    public final void executeSqlFile(String fileName, SQLiteDatabase db) throws IOException {
        Log.i("AdvAg-DatabaseUsers", "  exec sql file: {}" + fileName);
        String assetName = "sqlUsers/" + fileName;

        // Scripts resolve under sqlUsers/, and the stream is closed once the commands are read,
        // before any of them execute.
        InputStream is =  context.getAssets().open(assetName);
        List<String> sqlCommands;
        try {
            sqlCommands = AccountUtils.readSqlCommands(is);
        } finally {
            is.close();
        }
        for (String cmd : sqlCommands) {
            try{
                db.execSQL(cmd);
            } catch (Exception e) {
                Log.e("AdvAg-DatabaseUsers","Error executing command: " + cmd);
            }
        }
    }
}
