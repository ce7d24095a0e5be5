/*
 * Lays out a three-column table, a ThreeButtonsComposite pinned to the top-right corner and a
 * NumElementosComposite below the table, all positioned by FormLayout attachments set in the
 * constructor. Getters expose the table and both child composites. open sizes the enclosing shell
 * and shows it centered through SWTUtils.
 */
package es.cybera.facturamas.swt.list;

import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.facturamas.swt.components.NumElementosComposite;
import es.cybera.facturamas.swt.components.ThreeButtonsComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Lista con tabla, contador de elementos y botones.
 *
 */

public class ListaComposite extends org.eclipse.swt.widgets.Composite {
	private Table tabla;
	private NumElementosComposite numElementosComposite;
	private ThreeButtonsComposite threeButtonsComposite;

	
	public ListaComposite(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		this.setLayout(new FormLayout());
		tabla = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		FormData tablaLData = new FormData();
		tablaLData.top = new FormAttachment(0, 1000, 12);
		// FormAttachment(0, 100, 10) means 0 percent of the parent plus 10 pixels, the same
		// position the 0/1000 form elsewhere gives.
		tablaLData.left = new FormAttachment(0, 100, 10);
		tabla.setLayoutData(tablaLData);
		tabla.setHeaderVisible(true);
		tabla.setLinesVisible(true);
		{
			TableColumn tblclmnID = new TableColumn(tabla, SWT.NONE);
			tblclmnID.setWidth(40);
			tblclmnID.setText("ID");
		}
		{
			TableColumn tblclmnDescripcion = new TableColumn(tabla, SWT.NONE);
			tblclmnDescripcion.setWidth(228);
			tblclmnDescripcion.setText("Descripcion");
		}
		{
			TableColumn tblclmnFecha = new TableColumn(tabla, SWT.NONE);
			tblclmnFecha.setWidth(100);
			tblclmnFecha.setText("Fecha");
		}
		{
			threeButtonsComposite = new ThreeButtonsComposite(this, SWT.NONE);
			FormData threeButtonsLData = new FormData();
			threeButtonsLData.top =  new FormAttachment(0, 1000, 0);
			threeButtonsLData.right =  new FormAttachment(1000, 1000, 0);
			threeButtonsComposite.setLayoutData(threeButtonsLData);
		}
		{
			numElementosComposite = new NumElementosComposite(this, SWT.NONE);
			// The table's FormData is completed here, after it was installed. The right and bottom
			// attachments keep the table 255 pixels from the right edge and 116 from the bottom,
			// so it grows with the composite once the next layout runs.
			tablaLData.width = 340;
			tablaLData.height = 289;
			tablaLData.right = new FormAttachment(1000, 1000, -255);
			tablaLData.bottom = new FormAttachment(1000, 1000, -116);
			FormData numElementosLData = new FormData();
			// With both left and right attached, the element-count panel spans from an 11 pixel
			// left margin to a 201 pixel right margin and sits 46 pixels above the bottom edge.
			numElementosLData.right = new FormAttachment(1000, 1000, -201);
			numElementosLData.left = new FormAttachment(0, 1000, 11);
			numElementosLData.bottom = new FormAttachment(1000, 1000, -46);
			numElementosLData.width = 414;
			numElementosLData.height = 62;
			numElementosComposite.setLayoutData(numElementosLData);
			numElementosComposite.setLayout(new FormLayout());
		}
	}
	
	/**
	 * The constructor sets no size, so unless a caller sizes the composite first, open packs it
	 * and the shell to their preferred sizes before centering.
	 */
	public void open() {
		Shell shell = this.getShell();
		Point size = this.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		if (size.x == 0 && size.y == 0) {
			this.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		SWTUtils.openCentered(shell);
	}

	public Table getTabla() {
		return tabla;
	}

	/**
	 * Only swaps the reference; the table created in the constructor stays in place.
	 */
	public void setTabla(Table tabla) {
		this.tabla = tabla;
	}

	/**
	 * Left empty so that SWT permits this Composite subclass.
	 */
	@Override
	protected void checkSubclass() {
	}

	public NumElementosComposite getNumElementosComposite() {
		return numElementosComposite;
	}

	public ThreeButtonsComposite getThreeButtonsComposite() {
		return threeButtonsComposite;
	}
}
