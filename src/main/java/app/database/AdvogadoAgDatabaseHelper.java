/*
 * Opens the app's main SQLite database and builds or migrates its schema from SQL scripts bundled
 * as assets under sql/. A fresh database gets create.sql and then createindexes.sql. On a version
 * bump, onUpgrade drops the indexes, runs each upgrade-N script whose N lies above the stored
 * version and at most the new one, and then rebuilds the indexes. executeSqlFile is the shared
 * step that loads one script and runs its commands. When an upgrade-6 script is listed and some
 * Processo rows still lack a Uid, migrateToUid gives rows in six tables random UUIDs, copies each
 * process UUID into its child rows, and renames that process's image and PDF files.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import app.account.AccountUtils;
import app.crypto.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * DatabaseHelper
 *
 * Helper para o banco de dados local adaptado para sqlite, com controle de versão - upgrade dos arquivos sql
 */
public class AdvogadoAgDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AdvogadoAg.db";

    /**
     * Opening a database whose stored version is lower than this makes SQLiteOpenHelper call
     * onUpgrade, and only upgrade scripts numbered at or below this value are run.
     */
    private static final int DATABASE_VERSION = 13;

    /**
     * Kept so onUpgrade and executeSqlFile can list and open the asset scripts.
     */
    public Context context;

    /** Constructor */
    public AdvogadoAgDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs before onCreate or onUpgrade, so this logs the version still on disk; a
        // database file that has just been created reports 0.
        Log.i("AdvAg-Database", "Current Version: " + db.getVersion());
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Log.i("AdvAg-Database", "Database creation");
            // Without the base schema the database is unusable, so a missing or unreadable
            // create.sql aborts opening with an unchecked exception.
            executeSqlFile("create.sql",db);
        } catch (IOException e) {
            throw new RuntimeException("Database creation failed", e);
        }
        try {
            Log.i("AdvAg-Database", "Indexes creation");
            // An IOException here is swallowed, so the database still opens even if the index
            // script cannot be read.
            executeSqlFile("createindexes.sql", db);
        } catch (IOException e) {
        }
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("AdvAg-Database", "Upgrading database version from " + oldVersion + " to " + newVersion);

        try {
            // Indexes are removed before any upgrade script and recreated from createindexes.sql
            // at the end, so after an upgrade the indexes are the ones that file defines.
            executeSqlFile("dropindexes.sql", db);
        } catch (IOException e) {
            Log.e("AdvAg-Database", "N\u00c3\u00a3o foi poss\u00c3\u00advel remover os indices: " + e.getMessage());
        }

        try {
            String[] files = context.getAssets().list("sql");
            // Sorting compares strings, so scripts run in numeric order only when their numbers
            // have the same width; for example, "upgrade-10.sql" sorts before "upgrade-9.sql".
            Arrays.sort(files);
            for(String file : files) {
                if(file.startsWith("upgrade-")) {
                    // Skips the 8-character "upgrade-" prefix and a 4-character extension, so
                    // "upgrade-07.sql" yields "07", which parses to 7.
                    String fileVersion = file.substring(8, file.length()-4);
                    int verNum = Integer.parseInt(fileVersion);
                    // With a stored version of 10 and a new version of 13, scripts 11, 12 and 13
                    // run, and 10 and below are skipped.
                    if(verNum > oldVersion && verNum <= newVersion) {
                        executeSqlFile(file, db);
                    }
                    // This check sits outside the version-range test, so it runs on every upgrade
                    // while an upgrade-6 script is listed, even when version 6 is below the old
                    // version.
                    if (verNum == 6){
                        // count(*) always returns exactly one row, so moveToFirst and getLong(0)
                        // need no empty check.
                        Cursor c = db.rawQuery(" select count(*) from Processo where Uid is null ", null);
                        try {
                            c.moveToFirst();
                            Log.i("AdvAg-Database", "Verificando v6");

                            if (c.getLong(0) > 0){
                                Log.i("AdvAg-Database", "Tem v6");
                                migrateToUid(db);
                            }

                        } finally {
                            c.close();
                        }
                    }
                }
            }
            Log.i("AdvAg-Database", "Database upgrade successful");
        } catch (IOException e) {
            // A failure to list or read a script aborts the upgrade. A file name whose middle part
            // is not an integer throws NumberFormatException, which this handler does not catch.
            throw new RuntimeException("Database upgrade failed", e);
        }
        try {
            executeSqlFile("createindexes.sql", db);
        } catch (IOException e) {
            Log.e("AdvAg-Database", "N\u00c3\u00a3o foi recriar os indices: "+e.getMessage());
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
        Log.i("AdvAg-Database", "  exec sql file: {}" + fileName);
        String assetName = "sql/" + fileName;

        // A missing asset throws an IOException to the caller. The stream is closed as soon as the
        // commands are read, before any of them execute.
        InputStream is =  context.getAssets().open(assetName);
        List<String> sqlCommands;
        try {
            sqlCommands = AccountUtils.readSqlCommands(is);
        } finally {
            is.close();
        }
        for (String cmd : sqlCommands) {
            try{
                // Each command runs on its own, so a failing statement is only logged, the
                // remaining statements still run, and the method returns normally.
                db.execSQL(cmd);
            } catch (Exception e) {
                Log.e("AdvAg-Database", "Error executing command: " + cmd);
            }
        }
    }

    /**
     * Appends one pair per row of the table: the row's _id and a newly generated random UUID
     * string. An empty table adds nothing, because isAfterLast is already true after moveToFirst.
     */
    public final void collectIds(SQLiteDatabase db, ArrayList<Pair<Long,String>> listId, final String tabela){
        Cursor c = db.rawQuery("Select _id from " + tabela,null);
        c.moveToFirst();
        while (!c.isAfterLast()){
            listId.add(new Pair<Long, String>(c.getLong(0), UUID.randomUUID().toString()));
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Runs in three phases: it collects ids and new UUIDs outside the transaction, writes them
     * inside a single transaction, and after that transaction commits renames the stored files
     * from numeric ids to UUIDs.
     */
    public final void migrateToUid(SQLiteDatabase db){
        Log.i("AdvAg-Database", "  Inicio Execucao V6");

        ArrayList<Pair<Long, String>> listAndamentos = new ArrayList<Pair<Long, String>>();
        ArrayList<Pair<Long, String>> listAnotacoes = new ArrayList<Pair<Long, String>>();
        ArrayList<Pair<Long, String>> listClientes = new ArrayList<Pair<Long, String>>();
        ArrayList<Pair<Long, String>> listProcessos = new ArrayList<Pair<Long, String>>();
        ArrayList<Pair<Long, String>> listHonorarios = new ArrayList<Pair<Long, String>>();
        ArrayList<Pair<Long, String>> listProcessoClientes = new ArrayList<Pair<Long, String>>();

        collectIds(db, listAndamentos, "Andamento");
        collectIds(db, listAnotacoes, "Anotacao");
        collectIds(db, listClientes, "Cliente");
        collectIds(db, listProcessos, "Processo");
        collectIds(db, listHonorarios, "HonorarioParcela");
        collectIds(db, listProcessoClientes, "ProcessoCliente");

        db.beginTransaction();
        try {
            for (Pair<Long, String> processoRef : listProcessos) {
                // The same UUID given to a Processo row is written into the uIDProcesso column of
                // its Andamento, Anotacao, HonorarioParcela and ProcessoCliente rows, matched by
                // IDProcesso. The "is null" conditions leave values that are already set
                // unchanged.
                db.execSQL(" update Processo set uid = ? where _id = ? and Uid is null ",new Object[]{processoRef.second, processoRef.first});
                db.execSQL(" update Andamento set uIDProcesso = ? where IDProcesso = ? and uIDProcesso is null ",new Object[]{processoRef.second, processoRef.first});
                db.execSQL(" update Anotacao set uIDProcesso = ? where IDProcesso = ? and uIDProcesso is null ",new Object[]{processoRef.second, processoRef.first});
                db.execSQL(" update HonorarioParcela set uIDProcesso = ? where IDProcesso = ? and uIDProcesso is null ",new Object[]{processoRef.second, processoRef.first});
                db.execSQL(" update ProcessoCliente set uIDProcesso = ? where IDProcesso = ? and uIDProcesso is null ",new Object[]{processoRef.second, processoRef.first});
            }
            for (Pair<Long, String> clienteRef : listClientes) {
                // In the same way, each client's UUID also fills uIDCliente on the ProcessoCliente
                // rows that point to that client.
                db.execSQL(" update Cliente set uid = ? where _id = ? and uID is null ",new Object[]{clienteRef.second, clienteRef.first});
                db.execSQL(" update ProcessoCliente set uIDCliente = ? where IDCliente = ? and uIDCliente is null ",new Object[]{clienteRef.second, clienteRef.first});
            }
            for (Pair<Long, String> andRef : listAndamentos) {
                db.execSQL(" update Andamento set uid = ? where _id = ? and uID is null ",new Object[]{andRef.second, andRef.first});
            }
            for (Pair<Long, String> aneRef : listAnotacoes) {
                db.execSQL(" update Anotacao set uid = ? where _id = ?  and uID is null ",new Object[]{aneRef.second, aneRef.first});
            }
            for (Pair<Long, String> honRef : listHonorarios) {
                db.execSQL(" update HonorarioParcela set uid = ? where _id = ? and uID is null  ",new Object[]{honRef.second, honRef.first});
            }
            for (Pair<Long, String> proClRef : listProcessoClientes) {
                db.execSQL(" update ProcessoCliente set uid = ? where _id = ?  and uID is null ",new Object[]{proClRef.second, proClRef.first});
            }
            // Marks the transaction for commit. If any update throws, the catch returns before
            // this point is reached, so endTransaction rolls back every update.
            db.setTransactionSuccessful();
        } catch (Exception ex){
            Log.e("AdvAg-Database", "Ocorreu um erro ao fazer update versao 6: " + ex.getMessage());
            // sem os uids gravados, as imagens e os pdfs mantêm os nomes antigos
            return;
        }
        finally {
            db.endTransaction();
        }

        //renomear imagens
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "AdvogadoAg" + File.separator +
                "Imgs" + File.separator + "Processos" + File.separator;

        // Image storage for a process is named by its numeric _id under Imgs/Processos, and it is
        // renamed to the UUID chosen for that process.
        for (Pair<Long, String> processoId : listProcessos) {
            File oldFile = new File(path + processoId.first);
            if (oldFile.exists()){
                File newFile = new File(path + processoId.second);
                oldFile.renameTo(newFile);
            }
        }

        //renomear Pdfs
        path = Environment.getExternalStorageDirectory().getPath() + File.separator + "AdvogadoAg" + File.separator +
                "Pdfs" + File.separator;

        // A PDF named "<_id>.pdf" becomes "<uuid>.pdf" with the same UUID used for the database
        // row.
        for (Pair<Long, String> processoId : listProcessos) {
            File oldFile = new File(path + processoId.first + ".pdf");
            if (oldFile.exists()){
                File newFile = new File(path + processoId.second + ".pdf");
                oldFile.renameTo(newFile);
            }
        }

        Log.i("AdvAg-Database", "  Fim Execucao V6");
    }
}
