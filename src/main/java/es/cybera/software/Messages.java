package es.cybera.software;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Textos de la aplicación, del fichero messages.properties.
 */
public class Messages {

	private static final String BUNDLE_NAME = "messages";

	/**
	 * Loaded once when the class loads. A missing messages.properties makes the class fail to
	 * initialise.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Una clave que falta se devuelve entre signos de admiración.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing Cliente.nombre.required gives "!Cliente.nombre.required!", so the gap
			// shows on screen instead of throwing.
			return '!' + key + '!';
		}
	}
}
