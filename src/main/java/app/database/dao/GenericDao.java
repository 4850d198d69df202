/*
 * Concrete BaseDao that only hands the database to BaseDao, setting nothing else.
 */
package app.database.dao;

import android.database.sqlite.SQLiteDatabase;

public class GenericDao extends BaseDao {

    public GenericDao(SQLiteDatabase database) {
        super(database);
    }
}
