/*
 * Extends the JasperReports viewer panel by adding one icon-only button to the end of its toolbar
 * once the standard viewer has been built for the filled print.
 */
package es.cybera.facturamas.reports;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

public class JRViewerSimple extends JRViewer {
	private static final long serialVersionUID = -866376962939091418L;

	public JRViewerSimple(JasperPrint jrPrint, boolean exit) throws JRException {
		super(jrPrint);
		// The icon comes from the image resources bundled with the JasperReports viewer, so it is
		// looked up on the classpath by absolute path.
		ImageIcon leftButtonIcon = new ImageIcon(this.getClass().getResource("/net/sf/jasperreports/view/images/jricon.GIF"));
		JButton botonMail = new JButton( "", leftButtonIcon );

		// Setting the preferred, maximum and minimum sizes to the same 80x23 stops the toolbar
		// layout from stretching or shrinking the button.
		botonMail.setPreferredSize(new Dimension(80,23));
		botonMail.setMaximumSize(new Dimension(80,23));
		botonMail.setMinimumSize(new Dimension(80,23));

		super.tlbToolBar.add( botonMail );
	}


}
