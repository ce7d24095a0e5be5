/*
 * Checks that the application's entry points and the designer previews open the expected windows.
 * Each test schedules steps on the SWT timer before calling a method that does not return until
 * its window is gone. The steps inspect the newest shells with buscar and controles and then
 * dispose them, which lets the call go on. The field abierta is shared between the step built by
 * cerrarVentanaDe and the test that reads it once the window has closed.
 */
package es.cybera.facturamas.swt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.cybera.facturamas.swt.edit.ClienteEditComposite;
import es.cybera.facturamas.swt.edit.EditLineaFacturaComposite;
import es.cybera.facturamas.swt.list.ClienteListComposite;
import es.cybera.facturamas.swt.list.FacturaListaComposite;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;

/**
 * Los dos arranques y las vistas previas del diseñador.
 */
public class VentanasTest extends SWTTestCase {

	/**
	 * Set to true only by a step from cerrarVentanaDe after it found the control and disposed its
	 * shell, so a window that never opened leaves it false.
	 */
	private boolean abierta;

	/**
	 * Paso que comprueba que hay abierta una ventana con un control de la clase y la cierra.
	 */
	private Paso cerrarVentanaDe(final Class clase) {
		return new Paso() {
			public void ejecutar() {
				Control control = buscar(clase);
				assertNotNull(clase.getName(), control);
				abierta = true;
				// The test relies on this disposal to end the wait of whatever opened the window,
				// so that the click or main call that triggered it returns.
				control.getShell().dispose();
			}
		};
	}

	/**
	 * Joins the text of every Label in found order, each followed by '|', so one contains check
	 * can match neighbouring labels such as "Empresa Ejemplo|FacturaMás - Facturación y
	 * clientes|".
	 */
	private String textos(Shell shell) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = controles(shell, Label.class).iterator(); it.hasNext();) {
			sb.append(((Label) it.next()).getText()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void menuPrincipalMuestraSuMenuYSalirPreguntaYCierra() {
		// A one-element array lets the anonymous step store the shell and the test read it after
		// main returns, because captured locals must be final.
		final Shell[] principal = new Shell[1];
		despues(1000, new Paso() {
			public void ejecutar() {
				principal[0] = display.getShells()[0];
				assertEquals("Menú Principal", principal[0].getText());
				assertTrue(textos(principal[0]).contains("Empresa Ejemplo|FacturaMás - Facturación y clientes|"));
				MenuItem[] barra = principal[0].getMenuBar().getItems();
				assertEquals("&Listados", barra[0].getText());
				Menu listados = barra[0].getMenu();
				assertEquals("&Facturas", listados.getItem(0).getText());
				assertEquals("Clientes", listados.getItem(1).getText());
				final MenuItem salir = barra[1];
				assertEquals("&Salir", salir.getText());
				// Waits for focus so the exit dialog opens over the main window, and schedules the
				// answer before clicking, since the click only returns once the dialog is
				// answered; button 1 is Yes in a Yes/No pair.
				cuandoActiva(principal[0], new Paso() {
					public void ejecutar() {
						contestar(300, 1);
						pulsar(salir);
					}
				});
			}
		});
		MainComposite.main(new String[0]);
		// Only holds if answering Yes to the exit question closed the main window.
		assertTrue(principal[0].isDisposed());
	}

	@Test
	public void mainAppAbreFacturasYClientesDesdeBotonesYMenu() {
		final MainApp app = new MainApp();
		despues(1000, new Paso() {
			public void ejecutar() {
				Shell shell = app.shlSwtApplication;
				assertEquals("FacturaMás - Empresa Ejemplo", shell.getText());
				Control[] botones = shell.getChildren();
				MenuItem[] archivo = shell.getMenuBar().getItem(0).getMenu().getItems();
				Widget[] widgets = {botones[0], botones[1], archivo[0], archivo[1]};
				Class[] ventanas = {FacturaListaComposite.class, ClienteListComposite.class,
						FacturaListaComposite.class, ClienteListComposite.class};
				for (int i = 0; i < widgets.length; i++) {
					abierta = false;
					// Scheduled before the click because the click does not return until the
					// opened window is disposed by this step.
					despues(800, cerrarVentanaDe(ventanas[i]));
					if (widgets[i] instanceof Button) {
						// Buttons get a raw MouseDown event, while menu items get Selection
						// through pulsar.
						widgets[i].notifyListeners(SWT.MouseDown, new org.eclipse.swt.widgets.Event());
					} else {
						pulsar(widgets[i]);
					}
					assertTrue(ventanas[i].getName(), abierta);
				}
				// Disposing the main shell lets app.open return and ends the test.
				shell.dispose();
			}
		});
		app.open();
	}

	@Test
	public void vistasPreviasDelDisenador() {
		// A missing control fails inside its step and is rethrown by cerrar after the test; the
		// final check only shows that at least one step ran.
		despues(800, cerrarVentanaDe(ClienteListComposite.class));
		ClienteListComposite.main(new String[0]);
		despues(800, cerrarVentanaDe(FacturaListaComposite.class));
		FacturaListaComposite.main(new String[0]);
		despues(800, cerrarVentanaDe(ClienteEditComposite.class));
		ClienteEditComposite.main(new String[0]);
		despues(800, cerrarVentanaDe(EditLineaFacturaComposite.class));
		EditLineaFacturaComposite.main(new String[0]);
		assertTrue(abierta);
	}
}
