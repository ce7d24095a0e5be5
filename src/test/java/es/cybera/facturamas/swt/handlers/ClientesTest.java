/*
 * Drives the client list handler against the real data layer. Setup empties the database through
 * the inherited preparar, stores two clients and opens a parent shell; each test then schedules
 * steps and calls handler.run, which returns only once the list window is gone. Steps reach the
 * list through handler.listaComposite and the edit form through buscar. Steps for a form are
 * scheduled before the click that opens it, because that click does not return until the form
 * closes, and native dialogs are answered by contestar scheduled before the action that raises
 * them.
 */
package es.cybera.facturamas.swt.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.cybera.appskeleton.swt.ACButtonsComposite;
import es.cybera.appskeleton.swt.list.BrowseComposite;
import es.cybera.facturamas.swt.SWTTestCase;
import es.cybera.facturamas.swt.edit.ClienteEditComposite;
import es.cybera.software.ApplicationManager;
import es.cybera.software.DatosTest;
import es.cybera.software.beans.Cliente;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/**
 * Mantenimiento de clientes desde su manejador, sobre la capa de datos real.
 */
public class ClientesTest extends SWTTestCase {

	private ApplicationManager manager = ApplicationManager.getManager();
	/**
	 * JUnit builds a new test instance for each test, so every test gets its own handler and list
	 * window.
	 */
	private ClienteListHandler handler = new ClienteListHandler();
	private Shell principal;

	@Before
	public void clientes() {
		// Ids 1 and 2 make 3 the identifier proposed for a new client in the add test.
		manager.getClienteDelegate().create(DatosTest.cliente(1, "B11111111", "Ana López"));
		manager.getClienteDelegate().create(DatosTest.cliente(2, "A22222222", "Talleres Pérez"));
		// Parent for the list window; cerrar disposes it with every other shell after the test.
		principal = new Shell(display);
	}

	private BrowseComposite.Center centro() {
		return handler.listaComposite.getBrowseComposite().getCenter();
	}

	private Table tabla() {
		return centro().getTabla();
	}

	private String numElementos() {
		return handler.listaComposite.getBrowseComposite().getBottomx().getLblNumElementosx().getText();
	}

	private List textos(ClienteEditComposite edit) {
		return controles(edit, Text.class);
	}

	/**
	 * The event carries no item, so the row acted on is the one selected beforehand.
	 */
	private void dobleClick() {
		tabla().notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	@Test
	public void listaMuestraTodosYBusca() {
		despues(800, new Paso() {
			public void ejecutar() {
				assertEquals(2, tabla().getItemCount());
				assertEquals("1", tabla().getItem(0).getText(0));
				assertEquals("B11111111", tabla().getItem(0).getText(1));
				assertEquals("Ana López", tabla().getItem(0).getText(2));
				// Column 3 shows the town, which DatosTest.cliente always sets to Valencia.
				assertEquals("Valencia", tabla().getItem(0).getText(3));
				assertEquals("Nombre", tabla().getColumn(2).getText());
				assertEquals("2", numElementos());
				// Lower-case "pérez" finds "Talleres Pérez", so the name search ignores case.
				handler.listaComposite.getTxtNombre().setText("pérez");
				pulsar(handler.listaComposite.getBotonBusqueda());
				assertEquals(1, tabla().getItemCount());
				assertEquals("Talleres Pérez", tabla().getItem(0).getText(2));
				handler.listaComposite.getTxtNombre().setText("");
				handler.listaComposite.getTxtIdentificador().setText("1");
				pulsar(handler.listaComposite.getBotonBusqueda());
				assertEquals("Ana López", tabla().getItem(0).getText(2));
				handler.listaComposite.getTxtIdentificador().setText("");
				// el identificador solo admite cifras
				handler.listaComposite.getTxtIdentificador().setText("1a");
				// The count of 1 shows that the rejected "1a" does not narrow the search; only the
				// CIF fragment "A2" filters, matching client 2.
				handler.listaComposite.getTxtCif().setText("A2");
				pulsar(handler.listaComposite.getBotonBusqueda());
				assertEquals("1", numElementos());
				// Salir is clicked only once the list has focus, like a user's click.
				cuandoActiva(handler.listaComposite.getShell(), new Paso() {
					public void ejecutar() {
						pulsar(handler.listaComposite.getBrowseComposite().getBottomx().getBtnSalir());
					}
				});
			}
		});
		handler.run(principal);
		assertTrue(handler.listaComposite.isDisposed());
	}

	@Test
	public void altaRechazaIdentificadorRepetidoYGuarda() {
		despues(800, new Paso() {
			public void ejecutar() {
				// Scheduled before pressing Añadir, since that click only returns after the form
				// closes; this step runs 800 ms after the form opens.
				despues(800, new Paso() {
					public void ejecutar() {
						ClienteEditComposite edit = (ClienteEditComposite) buscar(ClienteEditComposite.class);
						ACButtonsComposite botones = edit.getButtons();
						List textos = textos(edit);
						assertEquals("3", ((Text) textos.get(0)).getText());
						// Accept stays disabled until a name is entered.
						assertFalse(botones.getButtonAceptar().getEnabled());
						((Text) textos.get(2)).setText("Nuevo Cliente");
						assertTrue(botones.getButtonAceptar().getEnabled());
						((Text) textos.get(0)).setText("1");
						contestar(300, 0);
						pulsar(botones.getButtonAceptar());
						assertFalse(edit.isDisposed());
						((Text) textos.get(0)).setText("3");
						pulsar(botones.getButtonAceptar());
						assertTrue(edit.isDisposed());
					}
				});
				pulsar(centro().getAmb1().getButtonAñadir());
				assertEquals(3, tabla().getItemCount());
				assertEquals("Nuevo Cliente", tabla().getItem(2).getText(2));
				handler.listaComposite.getShell().dispose();
			}
		});
		handler.run(principal);
		// Reads back through the DAO after the list has closed, so the new client was stored and
		// not only shown.
		assertEquals("Nuevo Cliente", manager.getClienteDAO().findById(new Integer(3)).getNombre());
	}

	@Test
	public void modificarPreguntaAlCancelarConCambiosYGuarda() {
		despues(800, new Paso() {
			public void ejecutar() {
				despues(800, new Paso() {
					public void ejecutar() {
						ClienteEditComposite edit = (ClienteEditComposite) buscar(ClienteEditComposite.class);
						List textos = textos(edit);
						// The identifier cannot be edited on an existing client.
						assertFalse(((Text) textos.get(0)).getEnabled());
						assertEquals("Talleres Pérez", ((Text) textos.get(2)).getText());
						// volver al valor cargado no es un cambio
						((Text) textos.get(2)).setText("Otro");
						((Text) textos.get(2)).setText("Talleres Pérez");
						assertFalse(edit.getButtons().getButtonAceptar().getEnabled());
						((Text) textos.get(2)).setText("Talleres Pérez SL");
						// No: el formulario sigue abierto con el cambio
						contestar(300, 0);
						pulsar(edit.getButtons().getButtonCancelar());
						assertFalse(edit.isDisposed());
						pulsar(edit.getButtons().getButtonAceptar());
					}
				});
				// Row 1 is Talleres Pérez, and the double click opens its form for the step
				// scheduled above.
				tabla().setSelection(1);
				dobleClick();
				assertEquals("Talleres Pérez SL", tabla().getItem(1).getText(2));
				handler.listaComposite.getShell().dispose();
			}
		});
		handler.run(principal);
	}

	@Test
	public void borrarPideSeleccionYConfirmacion() {
		despues(800, new Paso() {
			public void ejecutar() {
				// With nothing selected, the dialog from Borrar is answered with button 0 and the
				// table keeps both rows.
				contestar(300, 0);
				pulsar(centro().getAmb1().getButtonBorrar());
				assertEquals(2, tabla().getItemCount());
				tabla().setSelection(0);
				// With row 0 selected, Yes confirms and the row goes from both the table and the
				// count label.
				contestar(300, 1);
				pulsar(centro().getAmb1().getButtonBorrar());
				assertEquals(1, tabla().getItemCount());
				assertEquals("1", numElementos());
				handler.listaComposite.getShell().dispose();
			}
		});
		handler.run(principal);
		assertEquals(1, manager.getClienteDAO().findAll().size());
	}

	@Test
	public void seleccionDejaElClienteEnElContexto() {
		// Clearing the attribute first means the check after run can only pass if the selection
		// put the client there.
		manager.getContext().removeAttribute(Cliente.class.getName());
		despues(800, new Paso() {
			public void ejecutar() {
				// Opened for selection, the list hides its add, modify and delete bar.
				assertFalse(centro().getAmb1().getVisible());
				tabla().setSelection(1);
				cuandoActiva(handler.listaComposite.getShell(), new Paso() {
					public void ejecutar() {
						// The double click picks row 1, and closing the list follows from it, as
						// the disposed check after run confirms.
						dobleClick();
					}
				});
			}
		});
		handler.run(principal, Boolean.TRUE);
		assertTrue(handler.listaComposite.isDisposed());
		Cliente elegido = (Cliente) manager.getContext().getAttribute(Cliente.class.getName());
		assertNotNull(elegido);
		assertEquals("Talleres Pérez", elegido.getNombre());
	}
}
