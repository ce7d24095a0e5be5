/*
 * Drives the invoice list handler, the invoice and line editors and the report against the real
 * data layer. Setup stores two clients, two invoices of the current year and one of the year
 * before, and conLista wraps each test: it schedules the test's step and runs the handler until
 * the list is disposed. Every window opened by a click is handled by a step scheduled just before
 * that click, because the click returns only once the window closes. Dialog answers are queued the
 * same way, and the stored invoices are read back through FacturaService after the list has
 * closed.
 */
package es.cybera.facturamas.swt.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.cybera.facturamas.reports.ReportTest;
import es.cybera.facturamas.swt.SWTTestCase;
import es.cybera.facturamas.swt.components.SaveCancelComposite;
import es.cybera.facturamas.swt.edit.EditDetailLineaFactura;
import es.cybera.facturamas.swt.edit.EditFacturaComposite;
import es.cybera.facturamas.swt.list.FacturaListaComposite;
import es.cybera.facturamas.swt.list.ListaComposite;
import es.cybera.software.ApplicationManager;
import es.cybera.software.DatosTest;
import es.cybera.software.beans.Cliente;
import es.cybera.software.beans.Factura;
import es.cybera.software.beans.FacturaId;
import es.cybera.software.beans.FacturaSearch;
import es.cybera.software.beans.LineaFactura;
import es.cybera.software.services.FacturaService;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Before;
import org.junit.Test;

/**
 * Mantenimiento de facturas desde su manejador, con el editor de facturas y de líneas y el
 * informe, sobre la capa de datos real.
 */
public class FacturasTest extends SWTTestCase {

	/**
	 * The list starts on this year: it shows the two invoices of ANYO, and the one of ANYO - 1
	 * only after searching for that year.
	 */
	private static final int ANYO = Calendar.getInstance().get(Calendar.YEAR);

	private ApplicationManager manager = ApplicationManager.getManager();
	private FacturaService service = new FacturaService(manager);
	private Cliente ana = DatosTest.cliente(1, "B11111111", "Ana López");
	private Cliente luis = DatosTest.cliente(2, "A22222222", "Luis Martí");
	private Shell principal;

	@Before
	public void facturas() {
		// Removes any FacturaSearch left in the shared context, so every list opens with the
		// default filter and not with an earlier test's.
		manager.getContext().removeAttribute(FacturaSearch.class.getName());
		manager.getClienteDelegate().create(ana);
		manager.getClienteDelegate().create(luis);
		// Invoice 1 of this year, for Luis, has two lines: 2 × 10 at 21% VAT and 1 × 5 at 0%. With
		// invoice 2 also stored, the next number this year is 3.
		service.saveFactura(DatosTest.factura(1, ANYO, luis, new LineaFactura[] {
				DatosTest.linea("Uno", 2, 10, 21), DatosTest.linea("Dos", 1, 5, 0)}));
		service.saveFactura(DatosTest.factura(2, ANYO, ana, new LineaFactura[0]));
		service.saveFactura(DatosTest.factura(1, ANYO - 1, ana, new LineaFactura[0]));
		principal = new Shell(display);
	}

	private FacturaListaComposite lista() {
		return (FacturaListaComposite) buscar(FacturaListaComposite.class);
	}

	private Table tabla() {
		return lista().getListaComposite1().getTabla();
	}

	/**
	 * Index 0 is New, 1 is Modify, which the invoice list labels Copiar, and 2 is Delete.
	 */
	private Button boton(ListaComposite composite, int i) {
		Button[] botones = {composite.getThreeButtonsComposite().getBotonNuevo(),
				composite.getThreeButtonsComposite().getBtnModificar(),
				composite.getThreeButtonsComposite().getBtnEliminar()};
		return botones[i];
	}

	private EditFacturaComposite editor() {
		return (EditFacturaComposite) buscar(EditFacturaComposite.class);
	}

	/**
	 * Abre la lista de facturas y ejecuta el paso con ella abierta; después la cierra.
	 */
	private void conLista(final Paso paso) {
		// If the step throws, despues stores the error and disposes every shell, so run still
		// returns and cerrar reports the failure.
		despues(800, new Paso() {
			public void ejecutar() throws Exception {
				paso.ejecutar();
				lista().getShell().dispose();
			}
		});
		new ListaFacturasHandler().run(principal);
	}

	private Factura leer(int numero) {
		// Always reads the current year, and returns null for a number that is not stored.
		return service.getFacturaById(new FacturaId(new Integer(numero), new Integer(ANYO)));
	}

	@Test
	public void listaDelAnyoBuscaYOrdena() {
		conLista(new Paso() {
			public void ejecutar() {
				assertEquals(2, tabla().getItemCount());
				assertEquals("2", lista().getListaComposite1().getNumElementosComposite().getText().getText());
				assertEquals("Luis Martí", tabla().getItem(0).getText(1));
				assertEquals("Copiar", boton(lista().getListaComposite1(), 1).getText());
				// The first click on the client column sorts ascending, putting Ana first; a
				// second click reverses it.
				pulsar(tabla().getColumn(1));
				assertEquals("Ana López", tabla().getItem(0).getText(1));
				assertEquals(SWT.UP, tabla().getSortDirection());
				pulsar(tabla().getColumn(1));
				assertEquals("Luis Martí", tabla().getItem(0).getText(1));
				assertEquals(SWT.DOWN, tabla().getSortDirection());

				lista().getFacturaSearchComposite1().getTxtAnyo().setText(String.valueOf(ANYO - 1));
				pulsar(lista().getFacturaSearchComposite1().getBtnBuscar());
				assertEquals(1, tabla().getItemCount());
				lista().getFacturaSearchComposite1().getTxtAnyo().setText("");
				// el número solo admite cifras
				lista().getFacturaSearchComposite1().getTxtNumFactura().setText("x");
				// Entry 0 of the client combo is Ana, as the add test also shows; with the year
				// cleared, her invoices from both years give two rows.
				lista().getFacturaSearchComposite1().getCmbCliente().select(0);
				pulsar(lista().getFacturaSearchComposite1().getBtnBuscar());
				assertEquals(2, tabla().getItemCount());
				assertEquals("Ana López", tabla().getItem(1).getText(1));
			}
		});
	}

	@Test
	public void altaConLineasGuardaElTotal() {
		conLista(new Paso() {
			public void ejecutar() {
				// Runs once New has opened the editor; it is scheduled first because that click
				// only returns after the editor closes.
				despues(800, new Paso() {
					public void ejecutar() {
						final EditFacturaComposite editor = editor();
						// The number proposed is 3, the next free one this year.
						assertEquals("3", editor.getEditDetailFactura().getTxtIdfactura().getText());
						assertNotNull(editor.getEditDetailFactura().getDatePickerFecha().getDate());
						Combo clientes = editor.getEditDetailFactura().getComboClientes();
						clientes.select(0);
						clientes.notifyListeners(SWT.Modify, new Event());
						despues(800, new Paso() {
							public void ejecutar() {
								EditDetailLineaFactura linea = (EditDetailLineaFactura) buscar(EditDetailLineaFactura.class);
								// A new line starts with quantity 1, VAT 21 and line number 1.
								assertEquals("1.0", linea.getTxtCantidad().getText());
								assertEquals("21.0", linea.getTxtIVA().getText());
								assertEquals("1", linea.getTxtNumLinea().getText());
								linea.getTxtPrecio().setText("100");
								Button guardar = ((SaveCancelComposite) buscar(SaveCancelComposite.class)).getBtnGuardar();
								// Sí, y el aviso de que falta la descripción
								contestar(300, 2);
								// Both answers are queued before the click: the confirmation at
								// 300 ms, then at 1500 ms the warning raised because the
								// description is empty.
								contestar(1500, 0);
								pulsar(guardar);
								assertFalse(linea.isDisposed());
								linea.getTxtDescripcion().setText("Servicio");
								contestar(300, 2);
								pulsar(guardar);
								assertTrue(linea.isDisposed());
							}
						});
						pulsar(boton(editor.getListaComposite(), 0));
						// The saved line shows in the editor's line table before the invoice
						// itself is saved.
						assertEquals("Servicio", editor.getListaComposite().getTabla().getItem(0).getText(1));
						contestar(300, 1);
						pulsar(editor.getSaveCancelComposite1().getBtnGuardar());
						assertTrue(editor.isDisposed());
					}
				});
				pulsar(boton(lista().getListaComposite1(), 0));
				assertEquals(3, tabla().getItemCount());
			}
		});
		Factura nueva = leer(3);
		assertEquals(ana, nueva.getCliente());
		assertEquals(1, nueva.getLineaFacturas().size());
		// 121 is 1 × 100 plus 21% VAT.
		assertEquals(121.0, nueva.getImportefactura().doubleValue(), 0.001);
	}

	@Test
	public void editarCambiaYBorraLineas() {
		conLista(new Paso() {
			public void ejecutar() {
				despues(800, new Paso() {
					public void ejecutar() {
						final EditFacturaComposite editor = editor();
						// The double click on row 0 opened invoice 1, Luis's.
						assertEquals("1", editor.getEditDetailFactura().getTxtIdfactura().getText());
						assertEquals("Luis Martí", editor.getEditDetailFactura().getComboClientes().getText());
						// el IRPF solo ya habilita Guardar
						assertFalse(editor.getSaveCancelComposite1().getBtnGuardar().getEnabled());
						// Guardar stays disabled until something changes, and a new IRPF alone
						// enables it.
						editor.getEditDetailFactura().getTxtIrpf().setText("19");
						assertTrue(editor.getSaveCancelComposite1().getBtnGuardar().getEnabled());
						final Table lineas = editor.getListaComposite().getTabla();
						assertEquals(2, lineas.getItemCount());
						despues(800, new Paso() {
							public void ejecutar() {
								EditDetailLineaFactura linea = (EditDetailLineaFactura) buscar(EditDetailLineaFactura.class);
								assertEquals("Uno", linea.getTxtDescripcion().getText());
								// Quantity goes from 2 to 3 on line "Uno".
								linea.getTxtCantidad().setText("3");
								contestar(300, 2);
								pulsar(((SaveCancelComposite) buscar(SaveCancelComposite.class)).getBtnGuardar());
							}
						});
						lineas.setSelection(0);
						pulsar(boton(editor.getListaComposite(), 1));
						// Row 1 is line "Dos", removed once the delete is confirmed with button 1.
						lineas.setSelection(1);
						contestar(300, 1);
						pulsar(boton(editor.getListaComposite(), 2));
						assertEquals(1, lineas.getItemCount());
						// un IRPF que no es un número deja el editor abierto
						editor.getEditDetailFactura().getTxtIrpf().setText("x");
						contestar(300, 1);
						// Confirmation first, then the warning that the IRPF is not a number.
						contestar(1500, 0);
						pulsar(editor.getSaveCancelComposite1().getBtnGuardar());
						assertFalse(editor.isDisposed());
						// las acciones de línea recargan la cabecera
						editor.getEditDetailFactura().getTxtIrpf().setText("19");
						contestar(300, 1);
						pulsar(editor.getSaveCancelComposite1().getBtnGuardar());
					}
				});
				tabla().setSelection(0);
				tabla().notifyListeners(SWT.MouseDoubleClick, new Event());
			}
		});
		Factura editada = leer(1);
		assertEquals(1, editada.getLineaFacturas().size());
		assertEquals(3.0, ((LineaFactura) editada.getLineaFacturas().get(0)).getCantidad().doubleValue(), 0.001);
		// 36.3 is the remaining line, 3 × 10 plus 21% VAT; the zero-VAT line was deleted, and the
		// IRPF of 19 does not change the stored total.
		assertEquals(36.3, editada.getImportefactura().doubleValue(), 0.001);
		assertEquals(19.0, editada.getIrpf().doubleValue(), 0.001);
	}

	@Test
	public void lineaNuevaSeNumeraYSeCierraComoCancelar() {
		conLista(new Paso() {
			public void ejecutar() {
				despues(800, new Paso() {
					public void ejecutar() {
						final EditFacturaComposite editor = editor();
						final Table lineas = editor.getListaComposite().getTabla();
						// borrada la línea 1 queda la 2, y la nueva es la 3
						lineas.setSelection(0);
						contestar(300, 1);
						pulsar(boton(editor.getListaComposite(), 2));
						despues(800, new Paso() {
							public void ejecutar() {
								EditDetailLineaFactura linea = (EditDetailLineaFactura) buscar(EditDetailLineaFactura.class);
								SaveCancelComposite botones = (SaveCancelComposite) buscar(SaveCancelComposite.class);
								// The new line is numbered one past the highest remaining number.
								assertEquals("3", linea.getTxtNumLinea().getText());
								linea.getTxtDescripcion().setText("Tres");
								linea.getTxtPrecio().setText("diez");
								// Sí, y el aviso de que el precio no es un número
								contestar(300, 2);
								contestar(1500, 0);
								pulsar(botones.getBtnGuardar());
								assertFalse(linea.isDisposed());
								// Cancelar y Sí guarda los cambios
								linea.getTxtPrecio().setText("10");
								// Cancel asks whether to save the changes, and Yes stores the line
								// with price 10.
								contestar(300, 1);
								pulsar(botones.getBtnCancelar());
								assertTrue(linea.isDisposed());
							}
						});
						pulsar(boton(editor.getListaComposite(), 0));
						// The new line follows the remaining "Dos" in row 1.
						assertEquals("Tres", lineas.getItem(1).getText(1));
						despues(800, new Paso() {
							public void ejecutar() {
								EditDetailLineaFactura linea = (EditDetailLineaFactura) buscar(EditDetailLineaFactura.class);
								linea.getTxtDescripcion().setText("Cuatro");
								// cerrar la ventana pregunta como Cancelar, y No la cierra sin la línea
								contestar(300, 0);
								linea.getShell().close();
								assertTrue(linea.isDisposed());
							}
						});
						pulsar(boton(editor.getListaComposite(), 0));
						// The line closed with No was not added.
						assertEquals(2, lineas.getItemCount());
						contestar(300, 1);
						pulsar(editor.getSaveCancelComposite1().getBtnGuardar());
					}
				});
				tabla().setSelection(0);
				tabla().notifyListeners(SWT.MouseDoubleClick, new Event());
			}
		});
		// Index 1 of the saved invoice is the line added as "Tres".
		LineaFactura tres = (LineaFactura) leer(1).getLineaFacturas().get(1);
		assertEquals("Tres", tres.getDescripcion());
		assertEquals(10.0, tres.getPrecio().doubleValue(), 0.001);
	}

	@Test
	public void copiarYEliminarPidenSeleccion() {
		conLista(new Paso() {
			public void ejecutar() {
				// With no row selected, Copiar raises a dialog answered with button 0 and nothing
				// is copied.
				contestar(300, 0);
				pulsar(boton(lista().getListaComposite1(), 1));
				assertEquals(2, tabla().getItemCount());
				tabla().setSelection(0);
				// Copying row 0 needs no confirmation and adds invoice 3 to the table.
				pulsar(boton(lista().getListaComposite1(), 1));
				assertEquals(3, tabla().getItemCount());
				tabla().setSelection(1);
				contestar(300, 1);
				// Row 1 here is invoice 2, which the deletion removes, as the null read after the
				// list closes shows.
				pulsar(boton(lista().getListaComposite1(), 2));
				assertEquals(2, tabla().getItemCount());
			}
		});
		// The copy of invoice 1 keeps its two lines.
		assertEquals(2, leer(3).getLineaFacturas().size());
		assertEquals(null, leer(2));
	}

	@Test
	public void imprimirYExportarAPdf() throws Exception {
		// el diálogo propone el número de la factura, en el directorio de trabajo
		final File pdf = new File("1.pdf");
		// Removes any file from an earlier run, so the bytes read afterwards come from this
		// export.
		pdf.delete();
		conLista(new Paso() {
			public void ejecutar() {
				despues(800, new Paso() {
					public void ejecutar() throws Exception {
						MenuItem[] archivo = editor().getShell().getMenuBar().getItem(0).getMenu().getItems();
						pulsar(archivo[0]);
						Frame[] frames = Frame.getFrames();
						// Printing opens the report in an AWT frame, taken as the newest one.
						Frame visor = frames[frames.length - 1];
						assertTrue(visor.isShowing());
						visor.dispose();
						// The file dialog answer is queued before the export click, which returns
						// only once the dialog is accepted and the file written.
						aceptarFichero(1000);
						pulsar(archivo[1]);
						editor().getShell().dispose();
					}
				});
				tabla().setSelection(0);
				tabla().notifyListeners(SWT.MouseDoubleClick, new Event());
			}
		});
		String texto = ReportTest.textoPdf(Files.readAllBytes(pdf.toPath()));
		pdf.delete();
		assertTrue(texto.startsWith("%PDF"));
		// Checks the client's name up to its accented letter in the text extracted from the PDF.
		assertTrue(texto.contains("Luis Mart"));
	}
}
