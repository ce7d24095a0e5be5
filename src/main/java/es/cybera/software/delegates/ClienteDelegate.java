package es.cybera.software.delegates;

import es.cybera.software.ClienteSearch;
import es.cybera.software.beans.Cliente;
import es.cybera.software.dao.ClienteDAO;

import java.util.List;

/**
 * Operaciones de clientes que usan las pantallas.
 */
public class ClienteDelegate {

	private ClienteDAO dao;

	public ClienteDelegate(ClienteDAO dao) {
		this.dao = dao;
	}

	public List searchCliente(ClienteSearch search) {
		return dao.search(search);
	}

	public void create(Cliente cliente) {
		dao.insert(cliente);
	}

	public void update(Cliente cliente) {
		dao.update(cliente);
	}

	public void delete(Cliente cliente) {
		dao.delete(cliente);
	}

	/**
	 * Si el identificador del cliente ya está ocupado.
	 */
	public boolean exists(Cliente cliente) {
		// Only the identifier is checked. A null identifier matches no row, so the result is
		// false.
		return dao.findById(cliente.getIdentificador()) != null;
	}

	/**
	 * Uno más que el mayor identificador; 1 si no hay clientes.
	 */
	public Integer getNextId() {
		// A maximum of 41 gives 42; an empty table gives 0 + 1 = 1.
		return new Integer(dao.getMaxId().intValue() + 1);
	}
}
