/*
 * Holds a report's parameter map and bean collection and fills a compiled template named by the
 * subclass into a JasperPrint. configure and setBeans can replace either value after construction.
 * getJasperPrint reads them only when it is called, so each call uses the latest values and loads
 * the template again.
 */
package es.cybera.facturamas.reports;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public abstract class ReportBase implements Report {

	private Map params;
	private Collection collection;
	
	public ReportBase(Map params, Collection beans) {
		this.params = params;
		collection = beans;
	}
	
	/* (non-Javadoc)
	 * @see es.cybera.facturamas.reports.Report#configure(java.util.Map)
	 */
	public void configure(Map params) {
		this.params = params;
	}
	
	/* (non-Javadoc)
	 * @see es.cybera.facturamas.reports.Report#setBeans(java.util.Collection)
	 */
	public void setBeans(Collection collection) {
		this.collection = collection;
	}
	
	/* (non-Javadoc)
	 * @see es.cybera.facturamas.reports.Report#getParams()
	 */
	public Map getParams() {
		return params;
	}
	
	/**
	 * @return Returns the collection.
	 */
	public Collection getBeans() {
		return collection;
	}

	protected abstract String getFilename();
	
	/* (non-Javadoc)
	 * @see es.cybera.facturamas.reports.Report#getJasperPrint()
	 */
	public JasperPrint getJasperPrint() {
		// getClass() is the runtime subclass, so a name without a leading slash is resolved in
		// that subclass's package. For example, FacturaReport.jasper resolves to
		// es/cybera/facturamas/reports/FacturaReport.jasper.
		InputStream is = getClass().getResourceAsStream(getFilename());
		// The data source walks the bean collection, and each bean supplies one record for the
		// report's fields.
		JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(getBeans());
		// The template stream is closed after the fill, whether it succeeds or fails.
		try (is) {
			return JasperFillManager.fillReport(is, getParams(), jrds);
		} catch (JRException | IOException e) {
			// Fill and close failures are rethrown unchecked, so callers get a RuntimeException
			// wrapping the JRException or IOException.
			throw new RuntimeException(e);
		}
	}
		
}
