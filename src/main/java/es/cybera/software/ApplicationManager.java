package es.cybera.software;

import es.cybera.software.beans.Cliente;
import es.cybera.software.beans.LineaFactura;
import es.cybera.software.dao.ClienteDAO;
import es.cybera.software.delegates.ClienteDelegate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.validator.GenericValidator;
import org.apache.log4j.Logger;

/**
 * Punto único de la aplicación: contexto compartido por las pantallas, conexión a la base de
 * datos, acceso a datos y validación de los beans.
 */
public class ApplicationManager {

	private static final Logger log = Logger.getLogger(ApplicationManager.class);
	/**
	 * Read once when the class loads; changing the log level later does not affect it.
	 */
	private static final boolean DEBUG = log.isDebugEnabled();

	private static ApplicationManager manager;

	private Context context = new Context();
	private Connection connection;
	/**
	 * Field initialisers run in textual order, so the DAO exists before the delegate that receives
	 * it.
	 */
	private ClienteDAO clienteDAO = new ClienteDAO(this);
	private ClienteDelegate clienteDelegate = new ClienteDelegate(clienteDAO);

	private ApplicationManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized ApplicationManager getManager() {
		if (manager == null) {
			manager = new ApplicationManager();
		}
		return manager;
	}

	public Context getContext() {
		return context;
	}

	public ClienteDAO getClienteDAO() {
		return clienteDAO;
	}

	public ClienteDelegate getClienteDelegate() {
		return clienteDelegate;
	}

	/**
	 * La base de datos está en database.url de database.properties; las tablas se crean la
	 * primera vez con schema.sql.
	 */
	public synchronized Connection getConnection() {
		// Opened on the first call and then shared by every DAO and service. Synchronized so that
		// two threads cannot both open one.
		if (connection == null) {
			String url = ResourceBundle.getBundle("database").getString("database.url");
			if (DEBUG) log.debug("Conectando a " + url);
			try {
				connection = DriverManager.getConnection(url, "sa", "");
				// Runs once for each connection opened, that is once per run of the application.
				connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return connection;
	}

	/**
	 * Devuelve las claves de mensaje de lo que falta en el bean; vacía si es válido.
	 */
	public List validate(Object bean) {
		List result = new ArrayList();
		// A bean of any other type yields an empty list, so it counts as valid.
		if (bean instanceof Cliente) {
			Cliente cliente = (Cliente) bean;
			// Only null is rejected; an identifier of 0 passes.
			if (cliente.getIdentificador() == null) {
				result.add("Cliente.identificador.required");
			}
			// A name made only of spaces counts as missing.
			if (GenericValidator.isBlankOrNull(cliente.getNombre())) {
				result.add("Cliente.nombre.required");
			}
		} else if (bean instanceof LineaFactura) {
			if (GenericValidator.isBlankOrNull(((LineaFactura) bean).getDescripcion())) {
				result.add("LineaFactura.descripcion.required");
			}
		}
		return result;
	}

	/**
	 * El texto de cada clave, una por línea.
	 */
	public String constructValidationString(List keys) {
		// Messages are joined with no trailing newline, and an empty list gives "". A missing key
		// shows as !key!.
		StringBuffer sb = new StringBuffer();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			sb.append(Messages.getString((String) it.next()));
			if (it.hasNext()) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
