/*
 * Provides two buttons in equal-width columns, the first disabled from the start. Callers fetch
 * both through the getters to attach their actions, and they must enable the first one themselves.
 */
package es.cybera.facturamas.swt.components;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SaveCancelComposite extends Composite {

	private Button btnGuardar;
	private Button btnCancelar;


	public SaveCancelComposite(Composite parent, int style) {
		super(parent, style);
		// true makes both columns equally wide, so each button sits in one half of the composite.
		this.setLayout(new GridLayout(2, true));
		{
			btnGuardar = new Button(this, SWT.NONE);
			// Nothing in this class enables this button, so whoever obtains it through
			// getBtnGuardar() has to.
			btnGuardar.setEnabled(false);
			GridData btnGuardarLData = new GridData(SWT.CENTER, SWT.CENTER,
					false, false, 1, 1);
			btnGuardarLData.widthHint = 120;
			btnGuardarLData.heightHint = 47;
			btnGuardar.setLayoutData(btnGuardarLData);
			btnGuardar.setText("Guardar");
		}
		{
			btnCancelar = new Button(this, SWT.NONE);
			// LEFT puts this button at the start of its half, while the first button is centered
			// in its half.
			GridData btnCancelarLData = new GridData(SWT.LEFT,
					SWT.CENTER, false, false, 1, 1);
			btnCancelarLData.heightHint = 46;
			btnCancelarLData.widthHint = 120;
			btnCancelar.setLayoutData(btnCancelarLData);
			btnCancelar.setText("Cancelar");
		}
	}

	protected void checkSubclass() {
	}

  public Button getBtnGuardar() {
    return btnGuardar;
  }


  public Button getBtnCancelar() {
    return btnCancelar;
  }

}
