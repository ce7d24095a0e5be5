/*
 * Two run entry points on a parent widget, one also taking data.
 */
package es.cybera.facturamas.swt.handlers;

import org.eclipse.swt.widgets.Widget;

public interface Handler {

    public void run(Widget parent);

    public void run(Widget parent, Object data);

}
