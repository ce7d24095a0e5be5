/*
 * Reads and writes rows of the CLIENTE table over the single connection that ApplicationManager
 * opens on first use. Searches and lookups go through query, which binds parameters by position
 * and maps each row with leerCliente; insert and update share escribir. SQLExceptions from the
 * statements reach callers wrapped in RuntimeException.
 */
package es.cybera.software.dao;

import es.cybera.software.ApplicationManager;
import es.cybera.software.ClienteSearch;
import es.cybera.software.beans.Cliente;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acceso a la tabla CLIENTE.
 */
public class ClienteDAO {

	private ApplicationManager manager;

	public ClienteDAO(ApplicationManager manager) {
		this.manager = manager;
	}

	public List findAll() {
		return search(new ClienteSearch());
	}

	/**
	 * Identificador 0 es cualquiera; CIF y nombre casan con una parte del texto, sin distinguir
	 * mayúsculas.
	 */
	public List search(ClienteSearch search) {
		// A null identifier is treated as 0, which the query's first clause reads as no filter;
		// the value is bound twice because each placeholder takes its own parameter.
		int id = search.getIdentificador() == null ? 0 : search.getIdentificador().intValue();
		// CIF and name are wrapped in %, so 'ana' finds 'Ana López' after both sides are
		// upper-cased; empty text gives '%%'.
		return query("SELECT * FROM CLIENTE WHERE (? = 0 OR IDENTIFICADOR = ?)"
				+ " AND UPPER(CIF) LIKE UPPER(?) AND UPPER(NOMBRE) LIKE UPPER(?) ORDER BY IDENTIFICADOR",
				new Object[] {new Integer(id), new Integer(id), "%" + search.getCif() + "%",
						"%" + search.getNombre() + "%"});
	}

	public Cliente findById(Integer identificador) {
		List lista = query("SELECT * FROM CLIENTE WHERE IDENTIFICADOR = ?", new Object[] {identificador});
		// Returns null when no row has that identifier, otherwise the first row found.
		return lista.isEmpty() ? null : (Cliente) lista.get(0);
	}

	public Integer getMaxId() {
		try {
			// COALESCE turns the MAX of an empty table into 0, so ClienteDelegate.getNextId yields
			// 1 for the first client.
			ResultSet rs = manager.getConnection().createStatement()
					.executeQuery("SELECT COALESCE(MAX(IDENTIFICADOR), 0) FROM CLIENTE");
			rs.next();
			return new Integer(rs.getInt(1));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void insert(Cliente c) {
		escribir("INSERT INTO CLIENTE (CIF, NOMBRE, DIRECCION, POBLACION, PROVINCIA, CP, TELEFONO, FAX,"
				+ " ACTIVO, IDENTIFICADOR) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", c);
	}

	public void update(Cliente c) {
		escribir("UPDATE CLIENTE SET CIF = ?, NOMBRE = ?, DIRECCION = ?, POBLACION = ?, PROVINCIA = ?,"
				+ " CP = ?, TELEFONO = ?, FAX = ?, ACTIVO = ? WHERE IDENTIFICADOR = ?", c);
	}

	public void delete(Cliente c) {
		try {
			PreparedStatement ps = manager.getConnection().prepareStatement(
					"DELETE FROM CLIENTE WHERE IDENTIFICADOR = ?");
			ps.setObject(1, c.getIdentificador());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private void escribir(String sql, Cliente c) {
		try {
			PreparedStatement ps = manager.getConnection().prepareStatement(sql);
			// Positions 1 to 9 are the data columns and 10 is the identifier, matching the last
			// column of the INSERT and the WHERE of the UPDATE.
			Object[] valores = {c.getCif(), c.getNombre(), c.getDireccion(), c.getPoblacion(),
					c.getProvincia(), c.getCp(), c.getTelefono(), c.getFax(), c.getActivo(),
					c.getIdentificador()};
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private List query(String sql, Object[] params) {
		List lista = new ArrayList();
		try {
			PreparedStatement ps = manager.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				lista.add(leerCliente(rs));
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return lista;
	}

	/**
	 * Lee el cliente de la fila actual, también de una consulta que une CLIENTE con otra tabla.
	 */
	public static Cliente leerCliente(ResultSet rs) throws SQLException {
		// getInt gives 0 and getBoolean false for SQL NULL, so a null ACTIVO reads as inactive;
		// text columns keep SQL NULL as null, replacing the empty-string defaults.
		Cliente c = new Cliente();
		c.setIdentificador(new Integer(rs.getInt("IDENTIFICADOR")));
		c.setCif(rs.getString("CIF"));
		c.setNombre(rs.getString("NOMBRE"));
		c.setDireccion(rs.getString("DIRECCION"));
		c.setPoblacion(rs.getString("POBLACION"));
		c.setProvincia(rs.getString("PROVINCIA"));
		c.setCp(rs.getString("CP"));
		c.setTelefono(rs.getString("TELEFONO"));
		c.setFax(rs.getString("FAX"));
		c.setActivo(Boolean.valueOf(rs.getBoolean("ACTIVO")));
		return c;
	}
}
