package es.cybera.software.beans;

/**
 * Clave de una línea: la factura (año y número) y el número de línea.
 */
public class LineaFacturaId {

	private Integer anyofactura;
	private Integer numerofactura;
	private Integer numerolinea;

	public Integer getAnyofactura() {
		return anyofactura;
	}

	public void setAnyofactura(Integer anyofactura) {
		this.anyofactura = anyofactura;
	}

	public Integer getNumerofactura() {
		return numerofactura;
	}

	public void setNumerofactura(Integer numerofactura) {
		this.numerofactura = numerofactura;
	}

	public Integer getNumerolinea() {
		return numerolinea;
	}

	public void setNumerolinea(Integer numerolinea) {
		this.numerolinea = numerolinea;
	}
}
