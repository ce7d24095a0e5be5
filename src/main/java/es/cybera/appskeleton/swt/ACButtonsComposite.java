/*
 * Builds a row of two equal-width push buttons labelled Aceptar and Cancelar and exposes them
 * through getters, so the enclosing screen attaches its own listeners. The constructor does all
 * the layout; the class keeps no other state.
 */
package es.cybera.appskeleton.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Botones Aceptar y Cancelar en dos columnas iguales.
 */
public class ACButtonsComposite extends Composite {

	private Button buttonAceptar;
	private Button buttonCancelar;

	public ACButtonsComposite(Composite parent, int style) {
		super(parent, style);
		// Two columns of equal width and zero margins give each button half the width, flush with
		// the parent's edges.
		GridLayout thisLayout = new GridLayout(2, true);
		thisLayout.marginHeight = 0;
		thisLayout.marginWidth = 0;
		this.setLayout(thisLayout);
		buttonAceptar = new Button(this, SWT.PUSH | SWT.CENTER);
		buttonAceptar.setText("Aceptar");
		buttonAceptar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		buttonCancelar = new Button(this, SWT.PUSH | SWT.CENTER);
		buttonCancelar.setText("Cancelar");
		buttonCancelar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	public Button getButtonAceptar() {
		return buttonAceptar;
	}

	public Button getButtonCancelar() {
		return buttonCancelar;
	}
}
