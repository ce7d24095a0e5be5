/*
 * Builds a search form as a four-column grid of labelled input fields with a search button below
 * them, and can also present itself as the whole content of its shell. Each widget's grid cell
 * comes only from the order the constructor creates it. The first two rows each hold two
 * label-and-field pairs, and the third row holds three empty labels followed by the button. The
 * composite registers no listeners, so callers use the getters to read the four inputs and react
 * to the button. open() gives the enclosing shell a FillLayout, so the composite fills the shell
 * and shares it with any other direct children.
 */
package es.cybera.facturamas.swt.components;

import com.cloudgarden.resource.SWTResourceManager;

import es.cybera.facturamas.swt.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FacturaSearchComposite extends org.eclipse.swt.widgets.Composite {

	private Button btnBuscar;
	private Label lblEstado;
	private Combo cmbCliente;
	private Label lblRelleno3;
	private Label lblRelleno2;
	private Label lblRelleno1;
	private Label lblNumero;
	private Text txtNumFactura;
	private Label lblCliente;
	private CLabel lblAnyo;
	private Text txtAnyo;
	private Combo cmbEstado;

	/**
	 * Lays out this composite inside its shell, sizes the shell
	 * and opens it centered.
	 */
	public void open() {
		Display display = Display.getCurrent();
		Shell shell = this.getShell();
		Point size = this.getSize();
		// FillLayout stretches the composite over the shell's whole client area, and
		// shell.layout() applies it before the shell is sized.
		shell.setLayout(new FillLayout());
		shell.layout();
		// A zero size means no size was ever set, so the composite and shell are packed to their
		// preferred sizes. Otherwise computeTrim adds the shell's borders and title bar to the
		// composite's size, so a 500x300 composite gives a slightly larger shell whose client area
		// is exactly 500x300.
		if(size.x == 0 && size.y == 0) {
			this.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		SWTUtils.openCentered(shell);
	}
	/**
	 * Overriding checkSubclass allows this class to extend org.eclipse.swt.widgets.Composite
	 */	
	protected void checkSubclass() {
	}
	
	/**
	 * These getters return the live widgets that the form displays, so any listeners, items or
	 * values a caller sets on them take effect in the form directly.
	 */
	public Button getBtnBuscar() {
		return btnBuscar;
	}

	public Combo getCmbCliente() {
		return cmbCliente;
	}

	public Text getTxtNumFactura() {
		return txtNumFactura;
	}

	public Text getTxtAnyo() {
		return txtAnyo;
	}

	public Combo getCmbEstado() {
		return cmbEstado;
	}


	public FacturaSearchComposite(Composite parent, int style) {
		super(parent, style);
		// Children fill cells left to right in creation order, four per row, so reordering the
		// blocks below moves widgets to other rows or columns.
		GridLayout thisLayout = new GridLayout();
		thisLayout.numColumns = 4;
		thisLayout.marginRight = 10;
		thisLayout.verticalSpacing = 10;
		thisLayout.horizontalSpacing = 10;
		this.setLayout(thisLayout);
		{
			lblNumero = new Label(this, SWT.NONE);
			lblNumero.setText("Nº Factura:");
			lblNumero.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
		}
		{
			txtNumFactura = new Text(this, SWT.BORDER);
			txtNumFactura.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
			txtNumFactura.setOrientation(256);
			GridData txtNumFacturaLData = new GridData();
			txtNumFacturaLData.widthHint = 126;
			txtNumFacturaLData.heightHint = 22;
			txtNumFactura.setLayoutData(txtNumFacturaLData);
		}
		{
			lblCliente = new Label(this, SWT.NONE);
			lblCliente.setText("Cliente:");
			lblCliente.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
		}
		{
			// The style has no SWT.READ_ONLY, so the user can type text that is not among the
			// items, and up to ten items show before the drop-down list scrolls.
			cmbCliente = new Combo(this, SWT.BORDER);
			cmbCliente.setFont(com.swtdesigner.SWTResourceManager.getFont("Arial", 12, SWT.NORMAL));
			GridData cmbClienteLData = new GridData();
			cmbClienteLData.widthHint = 281;
			cmbClienteLData.heightHint = 30;
			cmbCliente.setLayoutData(cmbClienteLData);
			cmbCliente.setVisibleItemCount(10);
		}
		{
			lblAnyo = new CLabel(this, SWT.NONE);
			lblAnyo.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
			lblAnyo.setText("Año Factura:");
		}
		{
			txtAnyo = new Text(this, SWT.BORDER);
			txtAnyo.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
			GridData txtAnyoLData = new GridData();
			txtAnyoLData.widthHint = 126;
			txtAnyoLData.heightHint = 22;
			txtAnyo.setLayoutData(txtAnyoLData);
		}
		{
			lblEstado = new Label(this, SWT.NONE);
			lblEstado.setText("Estado:");
			lblEstado.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
		}
		{
			// This combo is also editable, because its style lacks SWT.READ_ONLY.
			cmbEstado = new Combo(this, SWT.NONE);
			cmbEstado.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
			GridData cmbEstadoLData = new GridData();
			cmbEstadoLData.widthHint = 145;
			cmbEstadoLData.heightHint = 30;
			cmbEstado.setLayoutData(cmbEstadoLData);
		}
		{
			// These three labels have no text and fill the first three cells of the third row,
			// which pushes the button into the fourth column. The 60x40 hints on the last two also
			// make that row at least 40 pixels high.
			lblRelleno1 = new Label(this, SWT.NONE);
		}
		{
			lblRelleno2 = new Label(this, SWT.NONE);
			GridData lblRelleno2LData = new GridData();
			lblRelleno2LData.widthHint = 60;
			lblRelleno2LData.heightHint = 40;
			lblRelleno2.setLayoutData(lblRelleno2LData);
		}
		{
			lblRelleno3 = new Label(this, SWT.NONE);
			GridData lblRelleno3LData = new GridData();
			lblRelleno3LData.widthHint = 60;
			lblRelleno3LData.heightHint = 40;
			lblRelleno3.setLayoutData(lblRelleno3LData);
		}
		{
			btnBuscar = new Button(this, SWT.PUSH | SWT.CENTER);
			btnBuscar.setText("Buscar");
			GridData btnBuscarLData = new GridData();
			// END pushes the button to the right edge of its cell, which lines it up under the
			// combo in the same column above.
			btnBuscarLData.horizontalAlignment = org.eclipse.swt.layout.GridData.END;
			btnBuscar.setLayoutData(btnBuscarLData);
			btnBuscar.setFont(SWTResourceManager.getFont("Arial", 14, SWT.NORMAL, false, false));
		}
		// Lays out the children now that all of them exist.
		this.layout();
	}

}
