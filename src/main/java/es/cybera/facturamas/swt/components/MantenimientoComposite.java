package es.cybera.facturamas.swt.components;

/**
 * Composite with no children of its own.
 */
public class MantenimientoComposite extends org.eclipse.swt.widgets.Composite {

	/**
	 * Overriding checkSubclass allows this class to extend org.eclipse.swt.widgets.Composite
	 */	
	protected void checkSubclass() {
	}
	
	/**
	 * Only passes parent and style on to Composite.
	 */
	public MantenimientoComposite(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
	}

}
