/*
 * Supplies the compiled template name FacturaReport.jasper, which the inherited getJasperPrint
 * loads from this class's package and fills with the given parameters and beans.
 */
package es.cybera.facturamas.reports;

import java.util.Collection;
import java.util.Map;

public class FacturaDetailReport extends ReportBase {
		
	public static final String PARAM_RESULTADO = "PARAM_RESULTADO";
	
	private static final String FILENAME = "FacturaReport.jasper";
	
	public FacturaDetailReport(Map params, Collection beans) {
		super(params, beans);
	}

	/* (non-Javadoc)
	 * @see es.cybera.facturamas.reports.ReportBase#getFilename()
	 */
	protected String getFilename() {
		return FILENAME;
	}
}
