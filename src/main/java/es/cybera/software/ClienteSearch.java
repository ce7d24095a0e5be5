/*
 * Holds the client search criteria that ClienteDAO.search binds as query parameters; a fresh
 * instance, with identifier 0 and empty texts, applies no filter, which is how ClienteDAO.findAll
 * lists clients.
 */
package es.cybera.software;

/**
 * Criterios de búsqueda de clientes: identificador 0 y textos vacíos son cualquiera.
 */
public class ClienteSearch {

	private Integer identificador = new Integer(0);
	private String cif = "";
	private String nombre = "";

	public Integer getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
