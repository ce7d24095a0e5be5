/*
 * Holds one invoice line: description, quantity, unit price and VAT percentage, defaulting to
 * empty and zero so a new line can be shown before editing.
 */
package es.cybera.software.beans;

/**
 * Línea de factura; el IVA es un porcentaje sobre cantidad por precio.
 */
public class LineaFactura {

	/**
	 * Null on a new line; FacturaService.saveFactura assigns a fresh id whose line number is the
	 * line's position.
	 */
	private LineaFacturaId id;
	private String descripcion = "";
	private Double cantidad = new Double(0);
	private Double precio = new Double(0);
	private Double iva = new Double(0);

	public LineaFacturaId getId() {
		return id;
	}

	public void setId(LineaFacturaId id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Double getCantidad() {
		return cantidad;
	}

	public void setCantidad(Double cantidad) {
		this.cantidad = cantidad;
	}

	public Double getPrecio() {
		return precio;
	}

	public void setPrecio(Double precio) {
		this.precio = precio;
	}

	public Double getIva() {
		return iva;
	}

	public void setIva(Double iva) {
		this.iva = iva;
	}
}
