/*
 * Gives Handler empty run methods; subclasses override what they use.
 */
package es.cybera.facturamas.swt.handlers;

import org.eclipse.swt.widgets.Widget;

public abstract class AbstractHandler implements Handler{

	public void run(Widget parent) {}
	public void run(Widget parent, Object data) {}
	
	
}
