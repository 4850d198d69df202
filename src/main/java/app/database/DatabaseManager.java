package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.dao.AndamentoDao;
import app.database.dao.LastTagsDao;
import app.database.dao.AudienciaDao;
import app.database.dao.FeeInstallmentDao;
import app.database.dao.ClienteDao;
import app.database.dao.ProcessoClienteDao;
import app.database.dao.ProcessoDao;
import app.database.dao.SincronizacaoDao;

/**
 * DatabaseManager.java
 *
 * Manager da persistência de dados local - banco de dados sqlite. Ele instancia a classe helper e
 * os daos, de forma a vincula-los com a mesma conexão, tendo assim um controle central das transações.
 */
public class DatabaseManager {

	/**
	 * Instance do singleton
	 */
	public static DatabaseManager instance;
	/**
	 * Instance do helper
	 */
	public AdvogadoAgDatabaseHelper helper = null;

	/**
	 * Null until initDaos opens the connection.
	 */
	public SQLiteDatabase database;

	public ProcessoDao processoDao;
	public SincronizacaoDao sincronizacaoDao;
	public AndamentoDao andamentoDao;
	public ClienteDao clienteDao;
	public FeeInstallmentDao feeInstallmentDao;
	public ProcessoClienteDao processoClienteDao;
	public LastTagsDao lastTagsDao;
	public AudienciaDao audienciaDao;

	public DatabaseManager(Context context){

		// Only builds the helper; the file is not opened, created or upgraded until initDaos.
		helper = new AdvogadoAgDatabaseHelper(context);

	}

	/**
	 * Synchronized, so concurrent first calls create one instance. The context from the first call
	 * is the one the helper keeps.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {

		if (instance == null){
			instance = new DatabaseManager(context);
		}

		return instance;
	}

	/**
	 * Load the daos.
	 */
	public void initDaos(){

		// The first call here runs onCreate or onUpgrade. Every DAO gets this same connection, so
		// their transactions are shared.
		database = helper.getWritableDatabase();

		processoDao = new ProcessoDao(database);
		andamentoDao = new AndamentoDao(database);
		feeInstallmentDao = new FeeInstallmentDao(database);
		clienteDao = new ClienteDao(database);
		sincronizacaoDao = new SincronizacaoDao(database);
		lastTagsDao = new LastTagsDao(database);
		processoClienteDao = new ProcessoClienteDao(database);
		audienciaDao = new AudienciaDao(database);

		// The DAO links are set only after all DAOs exist, because each one refers to others.
		processoDao.clienteDao = clienteDao;
		processoDao.processoClienteDao = processoClienteDao;
		feeInstallmentDao.processoDao = processoDao;
		audienciaDao.processoClienteDao = processoClienteDao;
	}

	/**
	 * Nada a liberar: a conexão do singleton é compartilhada com a sincronização.
	 */
	public void closeDaos(){
	}
}
