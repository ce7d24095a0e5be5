/*
 * Reads and writes invoices and their lines over ApplicationManager's shared connection. Reads go
 * through query, which joins FACTURA with CLIENTE so each invoice arrives with its client built by
 * ClienteDAO.leerCliente; getFacturaById then loads the lines separately. saveFactura upserts the
 * header and replaces the lines in one transaction, and copyFacturaById chains getFacturaById,
 * getNextIdFactura and saveFactura. SQLExceptions reach callers wrapped in RuntimeException.
 */
package es.cybera.software.services;

import es.cybera.software.ApplicationManager;
import es.cybera.software.beans.Factura;
import es.cybera.software.beans.FacturaId;
import es.cybera.software.beans.FacturaSearch;
import es.cybera.software.beans.LineaFactura;
import es.cybera.software.beans.LineaFacturaId;
import es.cybera.software.dao.ClienteDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Facturas y sus líneas en las tablas FACTURA y LINEAFACTURA.
 */
public class FacturaService {

	private static final Logger log = Logger.getLogger(FacturaService.class);
	private static final boolean DEBUG = log.isDebugEnabled();

	/**
	 * SELECT * over the join puts invoice and client columns in one row, which both query and
	 * leerCliente read by column name.
	 */
	private static final String SELECT_FACTURA = "SELECT * FROM FACTURA F JOIN CLIENTE C"
			+ " ON F.CLIENTE = C.IDENTIFICADOR";

	private ApplicationManager manager;

	public FacturaService(ApplicationManager manager) {
		this.manager = manager;
	}

	/**
	 * Filtra por año, número y cliente; un criterio vacío es cualquiera. Las facturas vienen con
	 * su cliente, sin sus líneas.
	 */
	public List search(FacturaSearch search) {
		// CAST(? AS INT) IS NULL makes a null parameter switch its condition off, so an empty
		// criterion matches any value.
		String sql = SELECT_FACTURA + " WHERE (CAST(? AS INT) IS NULL OR F.ANYO = ?)"
				+ " AND (CAST(? AS INT) IS NULL OR F.NUMERO = ?)"
				+ " AND (CAST(? AS INT) IS NULL OR F.CLIENTE = ?) ORDER BY F.ANYO, F.NUMERO";
		Integer[] valores = {entero(search.getAnyo()), entero(search.getNumero()),
				entero(search.getNumCliente())};
		// Each criterion fills two placeholders: year '2024' with the others empty gives {2024,
		// 2024, null, null, null, null}.
		Object[] params = new Object[valores.length * 2];
		for (int i = 0; i < valores.length; i++) {
			params[2 * i] = valores[i];
			params[2 * i + 1] = valores[i];
		}
		return query(sql, params);
	}

	/**
	 * Uno más que el mayor número de factura del año; 1 si el año no tiene ninguna.
	 */
	public Integer getNextIdFactura(int year) {
		try {
			// COALESCE makes a year without invoices start at 1; numbers 1, 2 and 5 in 2024 give
			// 6.
			PreparedStatement ps = getConnection().prepareStatement(
					"SELECT COALESCE(MAX(NUMERO), 0) + 1 FROM FACTURA WHERE ANYO = ?");
			ps.setInt(1, year);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return new Integer(rs.getInt(1));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * La factura con su cliente y sus líneas en orden, o null si no existe.
	 */
	public Factura getFacturaById(FacturaId id) {
		List lista = query(SELECT_FACTURA + " WHERE F.ANYO = ? AND F.NUMERO = ?",
				new Object[] {id.getAnyo(), id.getNumero()});
		if (lista.isEmpty()) {
			return null;
		}
		Factura factura = (Factura) lista.get(0);
		try {
			PreparedStatement ps = getConnection().prepareStatement("SELECT * FROM LINEAFACTURA"
					+ " WHERE ANYOFACTURA = ? AND NUMEROFACTURA = ? ORDER BY NUMEROLINEA");
			ps.setObject(1, id.getAnyo());
			ps.setObject(2, id.getNumero());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Each row becomes a line whose id repeats the invoice key plus NUMEROLINEA,
				// appended in ascending line order.
				LineaFactura linea = new LineaFactura();
				LineaFacturaId lineaId = new LineaFacturaId();
				lineaId.setAnyofactura(id.getAnyo());
				lineaId.setNumerofactura(id.getNumero());
				lineaId.setNumerolinea(new Integer(rs.getInt("NUMEROLINEA")));
				linea.setId(lineaId);
				linea.setDescripcion(rs.getString("DESCRIPCION"));
				linea.setCantidad(new Double(rs.getDouble("CANTIDAD")));
				linea.setPrecio(new Double(rs.getDouble("PRECIO")));
				linea.setIva(new Double(rs.getDouble("IVA")));
				factura.getLineaFacturas().add(linea);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return factura;
	}

	/**
	 * Guarda la factura, nueva o no, con exactamente sus líneas actuales, numeradas de 1 en
	 * adelante en su orden.
	 */
	public void saveFactura(Factura factura) {
		if (DEBUG) log.debug("saveFactura " + factura.getId());
		Connection con = getConnection();
		try {
			// With autocommit off, the header upsert, the line deletion and the line inserts
			// commit or roll back together; the finally block turns autocommit back on for the
			// other users of the shared connection.
			con.setAutoCommit(false);
			// MERGE with KEY (ANYO, NUMERO) updates the row with that key or inserts it, so one
			// call serves new and edited invoices.
			PreparedStatement ps = con.prepareStatement("MERGE INTO FACTURA (ANYO, NUMERO, CLIENTE,"
					+ " FECHA, FECHACOBRO, COBRADA, MODOPAGO, IRPF, IMPORTEFACTURA) KEY (ANYO, NUMERO)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// Needs a non-null id and client; dates pass through fecha so a missing date is stored
			// as NULL.
			Object[] valores = {factura.getId().getAnyo(), factura.getId().getNumero(),
					factura.getCliente().getIdentificador(), fecha(factura.getFecha()),
					fecha(factura.getFechacobro()), factura.getCobrada(), factura.getModopago(),
					factura.getIrpf(), factura.getImportefactura()};
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			ps.executeUpdate();
			// Old lines are deleted and rewritten, so lines removed from the list disappear from
			// the table.
			borrarLineas(factura.getId());
			ps = con.prepareStatement("INSERT INTO LINEAFACTURA (ANYOFACTURA, NUMEROFACTURA, NUMEROLINEA,"
					+ " DESCRIPCION, CANTIDAD, PRECIO, IVA) VALUES (?, ?, ?, ?, ?, ?, ?)");
			int numero = 0;
			for (Iterator it = factura.getLineaFacturas().iterator(); it.hasNext();) {
				LineaFactura linea = (LineaFactura) it.next();
				LineaFacturaId lineaId = new LineaFacturaId();
				lineaId.setAnyofactura(factura.getId().getAnyo());
				lineaId.setNumerofactura(factura.getId().getNumero());
				// Renumbering overwrites each line's id: lines numbered 2, 5 and 9 are saved as 1,
				// 2 and 3.
				lineaId.setNumerolinea(new Integer(++numero));
				linea.setId(lineaId);
				Object[] campos = {lineaId.getAnyofactura(), lineaId.getNumerofactura(),
						lineaId.getNumerolinea(), linea.getDescripcion(), linea.getCantidad(),
						linea.getPrecio(), linea.getIva()};
				for (int i = 0; i < campos.length; i++) {
					ps.setObject(i + 1, campos[i]);
				}
				ps.executeUpdate();
			}
			con.commit();
		} catch (SQLException e) {
			try {
				// A rollback failure is only logged, so the original exception is the one
				// rethrown.
				con.rollback();
			} catch (SQLException e2) {
				log.error("rollback", e2);
			}
			throw new RuntimeException(e);
		} finally {
			try {
				con.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("autocommit", e);
			}
		}
	}

	/**
	 * Copia la factura con el siguiente número del año en curso, con fecha de hoy y sin cobrar.
	 */
	public Factura copyFacturaById(FacturaId id) {
		// Throws NullPointerException when the source invoice does not exist, since getFacturaById
		// then returns null.
		Factura copia = getFacturaById(id);
		int anyo = Calendar.getInstance().get(Calendar.YEAR);
		// The copy takes the next number of the current year, not of the source's year, so the
		// MERGE in saveFactura inserts a new row and its lines are renumbered.
		copia.setId(new FacturaId(getNextIdFactura(anyo), new Integer(anyo)));
		copia.setFecha(new Date());
		copia.setFechacobro(null);
		copia.setCobrada(Boolean.FALSE);
		saveFactura(copia);
		return copia;
	}

	/**
	 * Borra las facturas de la lista con sus líneas.
	 */
	public void deleteListaFacturas(List facturas) {
		// For each invoice the lines are deleted before the header; these statements run in
		// autocommit mode, so each commits as it executes.
		try {
			PreparedStatement ps = getConnection().prepareStatement(
					"DELETE FROM FACTURA WHERE ANYO = ? AND NUMERO = ?");
			for (Iterator it = facturas.iterator(); it.hasNext();) {
				FacturaId id = ((Factura) it.next()).getId();
				borrarLineas(id);
				ps.setObject(1, id.getAnyo());
				ps.setObject(2, id.getNumero());
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private void borrarLineas(FacturaId id) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(
				"DELETE FROM LINEAFACTURA WHERE ANYOFACTURA = ? AND NUMEROFACTURA = ?");
		ps.setObject(1, id.getAnyo());
		ps.setObject(2, id.getNumero());
		ps.executeUpdate();
	}

	private List query(String sql, Object[] params) {
		List lista = new ArrayList();
		try {
			PreparedStatement ps = getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Factura f = new Factura();
				// Number first, then year, as FacturaId's constructor expects.
				f.setId(new FacturaId(new Integer(rs.getInt("NUMERO")), new Integer(rs.getInt("ANYO"))));
				f.setCliente(ClienteDAO.leerCliente(rs));
				// getTimestamp keeps SQL NULL as null, so an unpaid FECHACOBRO stays null; numeric
				// columns read NULL as 0.
				f.setFecha(rs.getTimestamp("FECHA"));
				f.setFechacobro(rs.getTimestamp("FECHACOBRO"));
				f.setCobrada(Boolean.valueOf(rs.getBoolean("COBRADA")));
				f.setModopago(rs.getString("MODOPAGO"));
				f.setIrpf(new Double(rs.getDouble("IRPF")));
				f.setImportefactura(new Double(rs.getDouble("IMPORTEFACTURA")));
				lista.add(f);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return lista;
	}

	/**
	 * Texto vacío es null; si no, el número escrito.
	 */
	private static Integer entero(String texto) {
		// ' 12 ' gives 12 after trimming, blank or null text gives null, and text like 'abc'
		// throws NumberFormatException.
		return texto == null || texto.trim().length() == 0 ? null : Integer.valueOf(texto.trim());
	}

	private static Timestamp fecha(Date date) {
		// Converts to java.sql.Timestamp for setObject, keeping the milliseconds; null stays null.
		return date == null ? null : new Timestamp(date.getTime());
	}

	private Connection getConnection() {
		return manager.getConnection();
	}
}
