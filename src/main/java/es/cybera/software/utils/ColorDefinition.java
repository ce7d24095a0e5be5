/*
 * Holds a red, green, blue triple built by ResourceUtils.getColorDefinition; the values are not
 * range-checked.
 */
package es.cybera.software.utils;

/**
 * Color RGB leído de la configuración.
 */
public class ColorDefinition {

	private int red;
	private int green;
	private int blue;

	public ColorDefinition(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
