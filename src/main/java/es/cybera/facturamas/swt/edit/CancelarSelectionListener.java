package es.cybera.facturamas.swt.edit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Handles the Cancelar button: closes the shell, asking for confirmation
 * when there are changes
 */
class CancelarSelectionListener extends SelectionAdapter {
	private final ClienteEditComposite composite;

	CancelarSelectionListener(ClienteEditComposite composite) {
		this.composite = composite;
	}

	public void widgetSelected(SelectionEvent evt) {
		// checkModify also refreshes the Aceptar button; confirmation is asked only when it
		// reports changes with required fields filled.
		if (composite.checkModify()) {
			MessageBox msgBox = new MessageBox(composite.getShell(), SWT.YES
					| SWT.NO | SWT.ICON_WARNING);
			msgBox.setText("Confirmación");
			msgBox.setMessage("¿Desea descartar los cambios?");
			// Answering No leaves the form open with its edits intact.
			int ret = msgBox.open();
			if (ret == SWT.YES) {
				// closing discards the changes
				composite.getShell().dispose();
			}
		} else {
			composite.getShell().dispose();
		}
	}
}
