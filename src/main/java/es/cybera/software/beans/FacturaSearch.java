package es.cybera.software.beans;

/**
 * Criterios de búsqueda de facturas tal como se escriben; vacío es cualquiera.
 */
public class FacturaSearch {

	/**
	 * Kept as typed. FacturaService turns blank text into null, and any other text must parse as
	 * an integer or a NumberFormatException is thrown.
	 */
	private String anyo = "";
	private String numero = "";
	private String numCliente = "";

	public String getAnyo() {
		return anyo;
	}

	public void setAnyo(String anyo) {
		this.anyo = anyo;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumCliente() {
		return numCliente;
	}

	public void setNumCliente(String numCliente) {
		this.numCliente = numCliente;
	}
}
