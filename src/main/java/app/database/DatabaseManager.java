package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.dao.AndamentoDao;
import app.database.dao.AttachmentDao;
import app.database.dao.AudienciaDao;
import app.database.dao.FeeInstallmentDao;
import app.database.dao.GenericDao;
import app.database.dao.ProcessoClienteDao;
import app.database.dao.ProcessoDao;
import app.database.dao.ProcessoPsaDao;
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

	public SQLiteDatabase database;

	public ProcessoDao processoDao;
	public SincronizacaoDao processoClienteDao;
	public AndamentoDao andamentoDao;
	public GenericDao clienteDao;
	public ProcessoPsaDao processoDaoPsa;
	public FeeInstallmentDao feeInstallmentDao;
	public ProcessoClienteDao processoClienteDaoPsa;
	public AttachmentDao attachmentDao;
	public AudienciaDao audienciaDao;

	public DatabaseManager(Context context){

		helper = new AdvogadoAgDatabaseHelper(context);

	}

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

		database = helper.getWritableDatabase();

		processoDao = new ProcessoDao(database);
		processoDaoPsa = new ProcessoPsaDao(database);
		andamentoDao = new AndamentoDao(database);
		feeInstallmentDao = new FeeInstallmentDao(database);
		clienteDao = new GenericDao(database);
		processoClienteDao = new SincronizacaoDao(database);
		attachmentDao = new AttachmentDao(database);
		processoClienteDaoPsa = new ProcessoClienteDao(database);
		audienciaDao = new AudienciaDao(database);

		processoDaoPsa.clienteDao = processoDao;
		processoDaoPsa.processoClienteDao = processoClienteDaoPsa;
		feeInstallmentDao.processoDao = processoDaoPsa;
		audienciaDao.util = processoClienteDaoPsa;
	}
}
