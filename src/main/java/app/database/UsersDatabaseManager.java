package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.dao.UsersDao;

/**
 * DatabaseManager.java
 *
 * Manager da persistência de dados local - banco de dados sqlite. Ele instancia a classe helper e
 * o dao, de forma a vincula-los com a mesma conexão, tendo assim um controle central das transações.
 */
public class UsersDatabaseManager {

    /**
     * Instance do singleton
     */
    public static UsersDatabaseManager instance;
    /**
     * Instance do helper
     */
    public UsersDatabaseHelper helper = null;

    public SQLiteDatabase database;
    /**
     * Holds the application context, not the caller's, so this static field does not keep an
     * Activity alive. It is set once, by the first caller.
     */
    public static Context appContext;
    public UsersDao userDao;

    public UsersDatabaseManager(Context context){

        helper = new UsersDatabaseHelper(context);

    }

    /**
     * Synchronized, so only one instance is created. The helper keeps the context of the first
     * call.
     */
    public static synchronized UsersDatabaseManager getInstance(Context context) {

        if (instance == null){
            instance = new UsersDatabaseManager(context);
        }

        if (appContext == null){
            appContext = context.getApplicationContext();
        }

        return instance;
    }

    /**
     * Load the dao.
     */
    public void initDao(){

        // The first call creates or upgrades AdvogadoAgUsers.db. Until then, database and userDao
        // are null.
        database = helper.getWritableDatabase();

        userDao = new UsersDao(database);

    }
}
