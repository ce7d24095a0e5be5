/*
 * Holds an invoice header, its client and its lines as FacturaService reads and writes them.
 * getFacturaById appends lines in NUMEROLINEA order, and saveFactura takes the list order as the
 * line order and renumbers from 1. The list is handed out and replaced by reference, so callers
 * edit it in place.
 */
package es.cybera.software.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Factura con su cliente y sus líneas, en el orden de su número de línea.
 */
public class Factura {

	private FacturaId id;
	private Cliente cliente;
	private Date fecha;
	/**
	 * Null while the invoice is unpaid; copyFacturaById clears it, and FacturaService stores null
	 * as SQL NULL.
	 */
	private Date fechacobro;
	private Boolean cobrada = Boolean.FALSE;
	private String modopago = "";
	private Double irpf = new Double(0);
	private Double importefactura = new Double(0);
	/**
	 * Starts empty and is not filled by FacturaService.search, only by getFacturaById.
	 */
	private List lineaFacturas = new ArrayList();

	public FacturaId getId() {
		return id;
	}

	public void setId(FacturaId id) {
		this.id = id;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Date getFechacobro() {
		return fechacobro;
	}

	public void setFechacobro(Date fechacobro) {
		this.fechacobro = fechacobro;
	}

	public Boolean getCobrada() {
		return cobrada;
	}

	public void setCobrada(Boolean cobrada) {
		this.cobrada = cobrada;
	}

	public String getModopago() {
		return modopago;
	}

	public void setModopago(String modopago) {
		this.modopago = modopago;
	}

	public Double getIrpf() {
		return irpf;
	}

	public void setIrpf(Double irpf) {
		this.irpf = irpf;
	}

	public Double getImportefactura() {
		return importefactura;
	}

	public void setImportefactura(Double importefactura) {
		this.importefactura = importefactura;
	}

	public List getLineaFacturas() {
		return lineaFacturas;
	}

	public void setLineaFacturas(List lineaFacturas) {
		this.lineaFacturas = lineaFacturas;
	}
}
