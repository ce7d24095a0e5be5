/*
 * Reads settings from the config bundle, loaded once when the class is first used; each typed
 * getter goes through getString, which trims the value.
 */
package es.cybera.software.utils;

import java.util.ResourceBundle;

/**
 * Valores de configuración del fichero config.properties.
 */
public class ResourceUtils {

	private static final ResourceBundle CONFIG = ResourceBundle.getBundle("config");

	private ResourceUtils() {
	}

	public static String getString(String key) {
		// A missing key throws MissingResourceException.
		return CONFIG.getString(key).trim();
	}

	public static int getInt(String key) {
		return Integer.parseInt(getString(key));
	}

	public static boolean getBoolean(String key) {
		// Anything but 'true' in any letter case, such as 'yes', reads as false.
		return Boolean.valueOf(getString(key)).booleanValue();
	}

	/**
	 * El color se escribe como "rojo,verde,azul", por ejemplo 255,255,200.
	 */
	public static ColorDefinition getColorDefinition(String key) {
		// '255, 255,200' gives 255, 255, 200; fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] rgb = getString(key).split(",");
		return new ColorDefinition(Integer.parseInt(rgb[0].trim()),
				Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
	}
}
