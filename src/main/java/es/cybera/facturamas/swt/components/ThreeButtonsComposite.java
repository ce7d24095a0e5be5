/*
 * Stacks three 200x73 buttons vertically at fixed pixel positions without any layout manager, and
 * exposes each through a getter so callers can attach actions.
 */
package es.cybera.facturamas.swt.components;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ThreeButtonsComposite extends Composite {
  private Button btnEliminar;
  private Button btnModificar;
  private Button botonNuevo;
  public ThreeButtonsComposite(Composite parent, int style) {
		super(parent, style);
		
		// Each button starts 79 px below the previous one (73 px of height plus a 6 px gap),
		// giving y = 10, 89 and 168. The stack ends at y 241, so the composite needs at least
		// 210x241 to show all three.
		botonNuevo = new Button(this, SWT.NONE);
		botonNuevo.setBounds(10, 10, 200, 73);
		botonNuevo.setText("Añadir");
		
		btnModificar = new Button(this, SWT.NONE);
		btnModificar.setBounds(10, 89, 200, 73);
		btnModificar.setText("Modificar");
		
		btnEliminar = new Button(this, SWT.NONE);
		btnEliminar.setBounds(10, 168, 200, 73);
		btnEliminar.setText("Eliminar");

	}
	protected void checkSubclass() {
	}
	public Button getBtnEliminar() {
		return btnEliminar;
	}
	public Button getBtnModificar() {
		return btnModificar;
	}
	public Button getBotonNuevo() {
    return botonNuevo;
  }
  
}
