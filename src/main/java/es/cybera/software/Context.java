package es.cybera.software;

import java.util.HashMap;
import java.util.Map;

/**
 * Atributos que las pantallas se pasan unas a otras, por nombre.
 */
public class Context {

	private Map attributes = new HashMap();

	/**
	 * Returns null for a name never set or already removed.
	 */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * Un valor null quita el atributo.
	 */
	public void setAttribute(String name, Object value) {
		// A stored value is therefore never null, so a null from getAttribute always means absent.
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}
}
