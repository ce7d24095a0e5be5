/*
 * Defines a report that holds fill parameters and a bean collection and produces a filled
 * JasperPrint from them on request.
 */
package es.cybera.facturamas.reports;

import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

public interface Report {

	public void configure(Map params);
	public JasperPrint getJasperPrint();
	
	public void setBeans(Collection collection);
	
	public Collection getBeans();
	
	public Map getParams();
	
}
