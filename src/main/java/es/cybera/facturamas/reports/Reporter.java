/*
 * Static helpers that fill a Report once per call and then either show it in the JasperReports
 * viewer window or export it as PDF bytes.
 */
package es.cybera.facturamas.reports;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class Reporter {

	public static void view(Report rep) {		
		JasperPrint jasperPrint = rep.getJasperPrint();	
		// Passing false means closing the viewer window does not exit the JVM.
		JasperViewer.viewReport(jasperPrint, false);
	}

	public static byte[] export(Report rep) {		
		JasperPrint jasperPrint = rep.getJasperPrint();
		byte[] pdfasbytes = null;
		try {
			pdfasbytes = JasperExportManager.exportReportToPdf(jasperPrint);
		} catch (JRException e) {
			e.printStackTrace();
		}
		// The result is null when PDF export fails, because the JRException is only printed and
		// not rethrown.
		return pdfasbytes;
	}
}
