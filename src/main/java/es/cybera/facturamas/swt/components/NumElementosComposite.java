/*
 * Shows a right-aligned caption next to a read-only text box inside a group, placing both with
 * fixed pixel bounds because no layout is set. Callers show a count through
 * getText().setText(...), since the user cannot edit the box.
 */
package es.cybera.facturamas.swt.components;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NumElementosComposite extends Composite {
	private Text text;
  private Label lblNumeroDeElementos;
	public NumElementosComposite(Composite parent, int style) {
		super(parent, style);
		Group group = new Group(this, SWT.NONE);
		// The group is 303 px wide: the label spans x 10 to 209 and the box x 215 to 282, leaving
		// a 6 px gap between them.
		group.setBounds(10, 0, 303, 48);
		lblNumeroDeElementos = new Label(group, SWT.CENTER);
		lblNumeroDeElementos.setFont(SWTResourceManager.getFont("Arial", 13, SWT.BOLD));
		// This call overrides the SWT.CENTER style given at creation.
		lblNumeroDeElementos.setAlignment(SWT.RIGHT);
		lblNumeroDeElementos.setBounds(10, 10, 199, 30);
		lblNumeroDeElementos.setText("Número de elementos:");
		
				text = new Text(group, SWT.BORDER);
				text.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NONE));
				text.setEditable(false);
				text.setBounds(215, 10, 67, 30);
	}

	public Text getText() {
		return text;
	}
	/**
	 * Only replaces the reference that getText returns; the box already shown in the group stays
	 * where it is.
	 */
	public void setText(Text text) {
		this.text = text;
	}

	protected void checkSubclass() {
	}

	public Label getLblNumeroDeElementos() {
		return lblNumeroDeElementos;
	}
}
