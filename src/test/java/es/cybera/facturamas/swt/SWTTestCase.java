package es.cybera.facturamas.swt;

import es.cybera.software.ApplicationManager;

import java.lang.reflect.Field;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.GDK;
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

	protected Display display;
	protected final List errores = new ArrayList();

	@Before
	public void preparar() throws Exception {
		display = Display.getDefault();
		Statement st = ApplicationManager.getManager().getConnection().createStatement();
		st.execute("DELETE FROM LINEAFACTURA");
		st.execute("DELETE FROM FACTURA");
		st.execute("DELETE FROM CLIENTE");
	}

	@After
	public void cerrar() {
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			shells[i].dispose();
		}
		if (!errores.isEmpty()) {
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
					Shell[] shells = display.getShells();
					for (int i = 0; i < shells.length; i++) {
						shells[i].dispose();
					}
				}
			}
		});
	}

	public interface Paso {
		void ejecutar() throws Exception;
	}

	/**
	 * Contesta al diálogo nativo que se abra pulsando el botón que está flechas a la derecha del
	 * primero (en Sí/No, 0 es No y 1 es Sí); con flechas -1 solo le da el foco.
	 */
	protected void contestar(int ms, final int flechas) {
		despues(ms, new Paso() {
			public void ejecutar() throws Exception {
				Field modal = Display.class.getDeclaredField("modalDialog");
				modal.setAccessible(true);
				Dialog dialogo = (Dialog) modal.get(display);
				if (dialogo == null) {
					// aún no está abierto, o es el de ficheros, que se abre ya con el foco
					if (flechas >= 0) {
						contestar(100, flechas);
					}
					return;
				}
				Field handle = dialogo.getClass().getDeclaredField("handle");
				handle.setAccessible(true);
				GDK.gdk_window_focus(GTK3.gtk_widget_get_window(handle.getLong(dialogo)), 0);
				for (int i = 0; i <= flechas; i++) {
					final boolean ultima = i == flechas;
					despues(300 + 150 * i, new Paso() {
						public void ejecutar() {
							tecla(ultima ? ' ' : SWT.ARROW_RIGHT, ultima ? ' ' : '\0');
						}
					});
				}
			}
		});
	}

	protected void tecla(int keyCode, char character) {
		Event e = new Event();
		e.type = SWT.KeyDown;
		e.keyCode = keyCode;
		e.character = character;
		display.post(e);
		e.type = SWT.KeyUp;
		display.post(e);
	}

	protected void pulsar(Widget widget) {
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
		return null;
	}

	protected List controles(Composite composite, Class clase) {
		return new ArrayList(SWTUtils.findControls(composite, clase));
	}
}
