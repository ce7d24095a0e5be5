/*
 * Identifies an invoice by number and year; the two-argument constructor takes the number first,
 * then the year.
 */
package es.cybera.software.beans;

/**
 * Clave de una factura: su número dentro del año.
 */
public class FacturaId {

	private Integer numero;
	private Integer anyo;

	public FacturaId() {
	}

	public FacturaId(Integer numero, Integer anyo) {
		this.numero = numero;
		this.anyo = anyo;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Integer getAnyo() {
		return anyo;
	}

	public void setAnyo(Integer anyo) {
		this.anyo = anyo;
	}

	/**
	 * Prints number/year, for example 7/2024; a null part prints as null.
	 */
	public String toString() {
		return numero + "/" + anyo;
	}
}
