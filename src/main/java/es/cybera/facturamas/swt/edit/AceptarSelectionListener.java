package es.cybera.facturamas.swt.edit;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles the Aceptar button: reads the form, validates it and saves it,
 * closing the shell on success
 */
class AceptarSelectionListener extends SelectionAdapter {
	private final ClienteEditComposite composite;

	AceptarSelectionListener(ClienteEditComposite composite) {
		this.composite = composite;
	}

	/**
	 * Fields are copied into the bean before validating, since validate reads the bean, not the
	 * widgets.
	 */
	public void widgetSelected(SelectionEvent evt) {
		composite.populate();
		if (composite.validate()) {
			composite.save();
			// Disposing the shell closes the form only after a successful save; on errors it stays
			// open for correction.
			composite.getShell().dispose();
		}
	}
}
