/*
 * Exercises the data layer the way the screens call it, and offers static builders that the SWT
 * tests share. vaciarBaseDeDatos empties the three tables and runs before each test here and in
 * SWTTestCase. cliente, linea and factura build unsaved beans that callers store through
 * ClienteDelegate or FacturaService. The tests cover client ids and search, validation messages,
 * invoice numbering per year, line replacement, search filters, copying and deletion.
 */
package es.cybera.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.cybera.software.beans.Cliente;
import es.cybera.software.beans.Factura;
import es.cybera.software.beans.FacturaId;
import es.cybera.software.beans.FacturaSearch;
import es.cybera.software.beans.LineaFactura;
import es.cybera.software.delegates.ClienteDelegate;
import es.cybera.software.services.FacturaService;

import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Reglas de la capa de datos tal como las llaman las pantallas.
 */
public class DatosTest {

	private ApplicationManager manager = ApplicationManager.getManager();
	private ClienteDelegate delegate = manager.getClienteDelegate();
	private FacturaService service = new FacturaService(manager);

	/**
	 * Deja la base de datos de pruebas sin facturas ni clientes.
	 */
	@Before
	public void vaciar() throws Exception {
		vaciarBaseDeDatos();
	}

	/**
	 * Lines go before invoices and invoices before clients, so each row that refers to another is
	 * removed before what it refers to.
	 */
	public static void vaciarBaseDeDatos() throws Exception {
		Statement st = ApplicationManager.getManager().getConnection().createStatement();
		st.execute("DELETE FROM LINEAFACTURA");
		st.execute("DELETE FROM FACTURA");
		st.execute("DELETE FROM CLIENTE");
	}

	/**
	 * Every client gets the town Valencia, which the client list test reads back.
	 */
	public static Cliente cliente(int id, String cif, String nombre) {
		Cliente c = new Cliente();
		c.setIdentificador(new Integer(id));
		c.setCif(cif);
		c.setNombre(nombre);
		c.setPoblacion("Valencia");
		return c;
	}

	public static LineaFactura linea(String descripcion, double cantidad, double precio, double iva) {
		LineaFactura l = new LineaFactura();
		l.setDescripcion(descripcion);
		l.setCantidad(new Double(cantidad));
		l.setPrecio(new Double(precio));
		l.setIva(new Double(iva));
		return l;
	}

	/**
	 * The date is now, and the lines keep the array order; their numbers are not set here, yet a
	 * saved invoice numbers them 1, 2 and so on.
	 */
	public static Factura factura(int numero, int anyo, Cliente cliente, LineaFactura[] lineas) {
		Factura f = new Factura();
		f.setId(new FacturaId(new Integer(numero), new Integer(anyo)));
		f.setCliente(cliente);
		f.setFecha(new Date());
		f.getLineaFacturas().addAll(Arrays.asList(lineas));
		return f;
	}

	/**
	 * The tests pass 0 and empty strings for unused criteria, which match everything, as the
	 * search returning both clients shows.
	 */
	private List buscar(int id, String cif, String nombre) {
		ClienteSearch s = new ClienteSearch();
		s.setIdentificador(new Integer(id));
		s.setCif(cif);
		s.setNombre(nombre);
		return delegate.searchCliente(s);
	}

	@Test
	public void clientesSeGuardanBuscanYBorran() {
		// The next id is the highest stored id plus one: 1 on an empty table, 8 after ids 1 and 7,
		// not the count plus one.
		assertEquals(new Integer(1), delegate.getNextId());
		Cliente ana = cliente(1, "B11111111", "Ana López");
		delegate.create(ana);
		delegate.create(cliente(7, "A22222222", "Talleres Pérez"));
		assertEquals(new Integer(8), delegate.getNextId());
		// Only the identifier is filled, so exists decides by identifier alone.
		assertTrue(delegate.exists(cliente(7, "", "")));
		assertFalse(delegate.exists(cliente(3, "", "")));

		assertEquals(2, manager.getClienteDAO().findAll().size());
		assertEquals(2, buscar(0, "", "").size());
		assertEquals(ana, buscar(1, "", "").get(0));
		// "2222" matches part of a CIF, and "lópez" finds "Ana López" regardless of case.
		assertEquals(new Integer(7), ((Cliente) buscar(0, "2222", "").get(0)).getIdentificador());
		assertEquals(ana, buscar(0, "", "lópez").get(0));
		assertTrue(buscar(0, "", "nadie").isEmpty());

		ana.setNombre("Ana Gómez");
		delegate.update(ana);
		Cliente leido = (Cliente) buscar(1, "", "").get(0);
		assertEquals("Ana Gómez", leido.getNombre());
		// lo que no se escribió llega como texto vacío, no null
		assertEquals("", leido.getFax());

		delegate.delete(ana);
		assertEquals(1, buscar(0, "", "").size());
	}

	@Test(expected = RuntimeException.class)
	public void clienteRepetidoNoSeGuarda() {
		delegate.create(cliente(1, "", "Uno"));
		delegate.create(cliente(1, "", "Otro"));
	}

	@Test
	public void validacionDevuelveLasClavesQueFaltan() {
		Cliente sinDatos = new Cliente();
		// Missing keys come in the order identificador, then nombre; the returned list can be
		// added to, as done below.
		assertEquals(Arrays.asList(new String[] {"Cliente.identificador.required", "Cliente.nombre.required"}),
				manager.validate(sinDatos));
		assertTrue(manager.validate(cliente(1, "", "Ana")).isEmpty());
		// A description of a single blank counts as missing.
		List errores = manager.validate(linea(" ", 1, 1, 21));
		assertEquals(Collections.singletonList("LineaFactura.descripcion.required"), errores);
		errores.add("ClienteEditComposite.exists");
		// Each key becomes its message, joined by newlines in list order.
		assertEquals("La descripción es obligatoria\nYa existe un cliente con ese identificador",
				manager.constructValidationString(errores));
	}

	@Test
	public void facturaSeGuardaConExactamenteSusLineas() {
		Cliente ana = cliente(1, "B1", "Ana");
		delegate.create(ana);
		// Numbering is kept per year: saving invoice 1 of 2024 moves 2024 to 2 and leaves 2025 at
		// 1.
		assertEquals(new Integer(1), service.getNextIdFactura(2024));
		Factura f = factura(1, 2024, ana, new LineaFactura[] {linea("Uno", 1, 10, 21), linea("Dos", 2, 5, 21)});
		service.saveFactura(f);
		assertEquals(new Integer(2), service.getNextIdFactura(2024));
		assertEquals(new Integer(1), service.getNextIdFactura(2025));

		Factura leida = service.getFacturaById(new FacturaId(new Integer(1), new Integer(2024)));
		assertEquals("Ana", leida.getCliente().getNombre());
		assertEquals(2, leida.getLineaFacturas().size());
		assertEquals("Dos", ((LineaFactura) leida.getLineaFacturas().get(1)).getDescripcion());
		assertEquals(new Integer(2), ((LineaFactura) leida.getLineaFacturas().get(1)).getId().getNumerolinea());

		leida.getLineaFacturas().remove(0);
		leida.getLineaFacturas().add(linea("Tres", 1, 1, 0));
		leida.setModopago("Transferencia");
		service.saveFactura(leida);
		Factura otra = service.getFacturaById(leida.getId());
		assertEquals("Transferencia", otra.getModopago());
		assertEquals(2, otra.getLineaFacturas().size());
		assertEquals("Dos", ((LineaFactura) otra.getLineaFacturas().get(0)).getDescripcion());
		assertEquals("Tres", ((LineaFactura) otra.getLineaFacturas().get(1)).getDescripcion());
		assertNull(service.getFacturaById(new FacturaId(new Integer(9), new Integer(2024))));
	}

	@Test
	public void facturasSeBuscanCopianYBorran() {
		Cliente ana = cliente(1, "B1", "Ana");
		Cliente luis = cliente(2, "B2", "Luis");
		delegate.create(ana);
		delegate.create(luis);
		service.saveFactura(factura(1, 2023, ana, new LineaFactura[] {linea("Uno", 1, 10, 21)}));
		service.saveFactura(factura(2, 2023, luis, new LineaFactura[0]));
		Factura cobrada = factura(1, 2022, ana, new LineaFactura[0]);
		cobrada.setCobrada(Boolean.TRUE);
		service.saveFactura(cobrada);
		// la lista formatea la fecha de cada factura: sin ella no se guarda
		Factura sinFecha = factura(3, 2023, ana, new LineaFactura[] {linea("Uno", 1, 10, 21)});
		sinFecha.setFecha(null);
		try {
			service.saveFactura(sinFecha);
			// fail throws an AssertionError, which the RuntimeException catch does not swallow, so
			// the test fails if saving without a date works.
			fail();
		} catch (RuntimeException e) {
		}

		FacturaSearch s = new FacturaSearch();
		// An empty search returns all three invoices; the year and client filters each narrow it,
		// and a number that does not exist returns none.
		assertEquals(3, service.search(s).size());
		s.setAnyo("2023");
		assertEquals(2, service.search(s).size());
		s.setNumCliente("2");
		List lista = service.search(s);
		assertEquals(1, lista.size());
		assertEquals("Luis", ((Factura) lista.get(0)).getCliente().getNombre());
		s.setNumCliente("");
		s.setNumero("5");
		assertTrue(service.search(s).isEmpty());

		int anyo = Calendar.getInstance().get(Calendar.YEAR);
		// A copy goes to the current year under the next free number, unpaid and for the same
		// client, whatever year the original was in.
		Factura copia = service.copyFacturaById(cobrada.getId());
		Factura leida = service.getFacturaById(copia.getId());
		assertEquals(new Integer(anyo), leida.getId().getAnyo());
		assertEquals(service.getNextIdFactura(anyo).intValue() - 1, leida.getId().getNumero().intValue());
		assertEquals(Boolean.FALSE, leida.getCobrada());
		assertEquals(ana, leida.getCliente());

		service.deleteListaFacturas(service.search(new FacturaSearch()));
		assertTrue(service.search(new FacturaSearch()).isEmpty());
	}
}
