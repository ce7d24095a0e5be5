/*
 * Fills the invoice report with one sample invoice from DatosTest, exports it to PDF and looks for
 * the invoice's values in the PDF text, and separately builds the simple viewer on the filled
 * report. textoPdf makes the PDF searchable by appending the inflated content of each stream to
 * the raw bytes read as text.
 */
package es.cybera.facturamas.reports;

import static org.junit.Assert.assertTrue;

import es.cybera.software.DatosTest;
import es.cybera.software.beans.Factura;
import es.cybera.software.beans.LineaFactura;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.Inflater;

import org.junit.Test;

/**
 * La plantilla compilada se rellena con una factura y se exporta a PDF o se muestra en el visor.
 */
public class ReportTest {

	/**
	 * El texto de un PDF: lo escrito tal cual más el contenido descomprimido de sus streams.
	 */
	public static String textoPdf(byte[] pdf) throws Exception {
		// ISO-8859-1 maps each byte to one char, so string indices equal byte offsets and can be
		// handed to the Inflater.
		String crudo = new String(pdf, "ISO-8859-1");
		StringBuffer sb = new StringBuffer(crudo);
		int desde = 0;
		while ((desde = crudo.indexOf("stream", desde)) >= 0) {
			// Stream data starts after the newline ending the stream keyword's line and runs up to
			// endstream.
			int inicio = crudo.indexOf('\n', desde) + 1;
			int fin = crudo.indexOf("endstream", inicio);
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, inicio, fin - inicio);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			try {
				int n;
				while ((n = inflater.inflate(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} catch (java.util.zip.DataFormatException e) {
				// no estaba comprimido
			}
			sb.append(out.toString("ISO-8859-1"));
			// Searching resumes past endstream, so the 'stream' inside 'endstream' is not matched
			// again.
			desde = fin + "endstream".length();
		}
		return sb.toString();
	}

	private Report informe() {
		Factura f = DatosTest.factura(7, 2024, DatosTest.cliente(1, "B11111111", "Ana López"),
				new LineaFactura[] {DatosTest.linea("Reparación", 2, 10, 21), DatosTest.linea("Piezas", 1, 5, 0)});
		// The total is set by hand, and the PDF check looks for this same 29.2.
		f.setImportefactura(new Double(29.2));
		return new FacturaDetailReport(new HashMap(), Collections.singletonList(f));
	}

	@Test
	public void exportaElPdfConLosDatosDeLaFactura() throws Exception {
		byte[] pdf = Reporter.export(informe());
		String texto = textoPdf(pdf);
		assertTrue(texto.startsWith("%PDF"));
		// The expected texts stop before accented letters, and the total uses the default locale's
		// format, for example 29,20 under a Spanish locale.
		String[] esperado = {"7/2024", "Ana L", "B11111111", "Reparaci", "Piezas",
				"Total: " + new DecimalFormat("#,##0.00").format(29.2)};
		for (int i = 0; i < esperado.length; i++) {
			assertTrue(esperado[i], texto.contains(esperado[i]));
		}
	}

	@Test
	public void visorSimpleSobreElInformeRelleno() throws Exception {
		JRViewerSimple visor = new JRViewerSimple(informe().getJasperPrint(), false);
		assertTrue(visor.getComponentCount() > 0);
	}
}
