/*
 * Stacks a FacturaSearchComposite above a ListaComposite and gives the list a preferred size of
 * 815 by 434 pixels. The composite is shown in one of two ways. showGUI builds its own shell and
 * runs the event loop. open sizes the existing shell and hands it to SWTUtils.openCentered.
 */
package es.cybera.facturamas.swt.list;

import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.facturamas.swt.components.FacturaSearchComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Factura browser.
 *
 */

public class FacturaListaComposite extends org.eclipse.swt.widgets.Composite {
	
	private FacturaSearchComposite facturaSearchComposite1;
	private ListaComposite listaComposite1;

	/**
	* Auto-generated main method to display this 
	* org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void main(String[] args) {
		showGUI();
	}

	/**
	 * Permite subclasificar este widget SWT.
	 */
	@Override
	protected void checkSubclass() {
	}

	/**
	* Utilidad para mostrar la GUI.
	*/
	public static void showGUI() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		FacturaListaComposite inst = new FacturaListaComposite(shell, SWT.NULL);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		// The constructor never calls setSize, so unless a caller sizes the composite first, both
		// this check and the one in open take the pack path and the window fits the children's
		// preferred sizes.
		if (size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		shell.open();
		// Blocks here, dispatching events or sleeping, until the user closes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
	
	/**
	 * Open custom composite, centered.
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

	/**
	 * FacturaListaComposite constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public FacturaListaComposite(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		// GridLayout keeps its default of one column, so the two children sit one under the other.
		// Any exception is only printed, which leaves later fields null.
		try {
			GridLayout thisLayout = new GridLayout();
			thisLayout.makeColumnsEqualWidth = true;
			this.setLayout(thisLayout);
			{
				facturaSearchComposite1 = new FacturaSearchComposite(this, SWT.NONE);
				GridData facturaSearchComposite1LData = new GridData();
				facturaSearchComposite1.setLayoutData(facturaSearchComposite1LData);
			}
			{
				listaComposite1 = new ListaComposite(this, SWT.NONE);
				GridData listaComposite1LData = new GridData();
				listaComposite1LData.widthHint = 815;
				listaComposite1LData.heightHint = 434;
				listaComposite1.setLayoutData(listaComposite1LData);
			}
			this.layout();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	public FacturaSearchComposite getFacturaSearchComposite1() {
		return facturaSearchComposite1;
	}
	
	public ListaComposite getListaComposite1() {
		return listaComposite1;
	}
}
