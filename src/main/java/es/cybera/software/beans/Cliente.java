/*
 * Carries one client between the CLIENTE table and the screens: ClienteDAO.leerCliente fills it
 * from a result row and ClienteDAO writes its fields back in a fixed column order. Identity rests
 * on identificador alone, because equals, hashCode and compareTo read only that field, so two
 * instances with different names but the same identifier count as one in sets and maps.
 */
package es.cybera.software.beans;

/**
 * Cliente de la empresa. Dos clientes son iguales si tienen el mismo identificador, y se ordenan
 * por él. Los textos empiezan vacíos, nunca null, porque las pantallas los muestran tal cual.
 */
public class Cliente implements Comparable {

	/**
	 * Null until assigned; while null, ApplicationManager.validate reports
	 * Cliente.identificador.required.
	 */
	private Integer identificador;
	private String cif = "";
	private String nombre = "";
	private String direccion = "";
	private String poblacion = "";
	private String provincia = "";
	private String cp = "";
	private String telefono = "";
	private String fax = "";
	private Boolean activo = Boolean.FALSE;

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

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getPoblacion() {
		return poblacion;
	}

	public void setPoblacion(String poblacion) {
		this.poblacion = poblacion;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}

	/**
	 * Throws NullPointerException when this identifier is null and ClassCastException when o is
	 * not a Cliente; identifiers 3 and 5 give a negative result.
	 */
	public int compareTo(Object o) {
		return identificador.compareTo(((Cliente) o).identificador);
	}

	/**
	 * A client with a null identifier equals nothing, not even itself, so unsaved clients stay
	 * distinct.
	 */
	public boolean equals(Object o) {
		return o instanceof Cliente && identificador != null
				&& identificador.equals(((Cliente) o).identificador);
	}

	public int hashCode() {
		return identificador == null ? 0 : identificador.hashCode();
	}
}
