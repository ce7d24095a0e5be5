package es.cybera.facturamas.swt;

import es.cybera.software.DatosTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;

/**
 * Base de las pruebas de pantallas: base de datos vacía, pasos programados en el bucle de eventos
 * de SWT mientras la pantalla probada está abierta, y respuesta a los diálogos nativos.
 */
public abstract class SWTTestCase {

	/**
	 * Shared with every step scheduled through despues; steps run on this display's event loop
	 * while the screen under test blocks.
	 */
	protected Display display;
	/**
	 * Filled from inside timer steps, because a throw there would not reach the test method.
	 */
	protected final List errores = new ArrayList();

	@Before
	public void preparar() throws Exception {
		display = Display.getDefault();
		// Each test starts with no clients or invoices, so the next identifiers begin at 1
		// whatever ran before.
		DatosTest.vaciarBaseDeDatos();
	}

	@After
	public void cerrar() {
		// Windows are closed before the recorded failure is thrown, so a failed test leaves
		// nothing open for the next one.
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			shells[i].dispose();
		}
		if (!errores.isEmpty()) {
			// Only the first failure is reported; later ones are printed but not thrown.
			throw new AssertionError(errores.get(0));
		}
	}

	/**
	 * Ejecuta el paso cuando el bucle de eventos lleve ms milisegundos en marcha; un fallo se
	 * guarda, cierra las ventanas y se lanza al terminar la prueba.
	 */
	protected void despues(int ms, final Paso paso) {
		display.timerExec(ms, new Runnable() {
			public void run() {
				try {
					paso.ejecutar();
				} catch (Throwable t) {
					errores.add(t);
					t.printStackTrace();
					// Closing every shell ends the loop the test method is blocked in, so a failed
					// step cannot leave it waiting.
					Shell[] shells = display.getShells();
					for (int i = 0; i < shells.length; i++) {
						shells[i].dispose();
					}
				}
			}
		});
	}

	/**
	 * Ejecuta el paso cuando la ventana tenga el foco, como la tiene la que un usuario pulsa.
	 */
	protected void cuandoActiva(final Shell shell, final Paso paso) {
		despues(100, new Paso() {
			public void ejecutar() throws Exception {
				// Until the shell is active it forces focus and checks again 100 ms later, with no
				// limit on attempts.
				if (display.getActiveShell() == shell) {
					paso.ejecutar();
				} else {
					shell.forceActive();
					cuandoActiva(shell, paso);
				}
			}
		});
	}

	public interface Paso {
		void ejecutar() throws Exception;
	}

	/**
	 * Contesta al diálogo nativo que se abra pulsando su botón número boton, contando desde la
	 * izquierda (en Sí/No, 0 es No y 1 es Sí).
	 */
	protected void contestar(int ms, final int boton) {
		despues(ms, new Paso() {
			public void ejecutar() throws Exception {
				// The open native message box is read from Display's private field, so this
				// depends on SWT's GTK internals.
				Field modal = Display.class.getDeclaredField("modalDialog");
				modal.setAccessible(true);
				Dialog dialogo = (Dialog) modal.get(display);
				if (dialogo == null) {
					// aún no está abierto
					contestar(100, boton);
					return;
				}
				Field handle = dialogo.getClass().getDeclaredField("handle");
				handle.setAccessible(true);
				List botones = new ArrayList();
				botones(handle.getLong(dialogo), botones);
				// An index past the last button throws and is recorded as the step's failure.
				GTK.gtk_widget_activate(((Long) botones.get(boton)).longValue());
			}
		});
	}

	/**
	 * Depth first in child order; a button is taken whole and its own children are not searched.
	 */
	private static void botones(long widget, List lista) {
		if (GTK.GTK_IS_BUTTON(widget)) {
			lista.add(new Long(widget));
		} else if (GTK.GTK_IS_CONTAINER(widget)) {
			long hijos = GTK3.gtk_container_get_children(widget);
			for (long l = hijos; l != 0; l = OS.g_list_next(l)) {
				botones(OS.g_list_data(l), lista);
			}
			// Frees the list only, not the widgets it points to.
			OS.g_list_free(hijos);
		}
	}

	/**
	 * Acepta el diálogo de ficheros cuando se abra, con el nombre que propone.
	 */
	protected void aceptarFichero(int ms) {
		despues(ms, new Paso() {
			public void ejecutar() {
				long ventanas = GTK.gtk_window_list_toplevels();
				for (long l = ventanas; l != 0; l = OS.g_list_next(l)) {
					long ventana = OS.g_list_data(l);
					String tipo = Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(ventana), false);
					// The mapped check skips a file chooser that exists but is not on screen.
					if (tipo.equals("GtkFileChooserDialog") && GTK.gtk_widget_get_mapped(ventana)) {
						GTK3.gtk_window_activate_default(ventana);
						OS.g_list_free(ventanas);
						return;
					}
				}
				// The toplevel list is freed on both paths; with no visible chooser it tries again
				// in 100 ms.
				OS.g_list_free(ventanas);
				aceptarFichero(100);
			}
		});
	}

	protected void pulsar(Widget widget) {
		// The event carries only default fields.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * El primer control de la clase dada en alguna ventana abierta, la más nueva primero.
	 */
	protected Control buscar(Class clase) {
		Shell[] shells = display.getShells();
		for (int i = shells.length - 1; i >= 0; i--) {
			List lista = new ArrayList(SWTUtils.findControls(shells[i], clase));
			if (!lista.isEmpty()) {
				return (Control) lista.get(0);
			}
		}
		// Null when no open window holds a control of that class.
		return null;
	}

	protected List controles(Composite composite, Class clase) {
		return new ArrayList(SWTUtils.findControls(composite, clase));
	}
}
