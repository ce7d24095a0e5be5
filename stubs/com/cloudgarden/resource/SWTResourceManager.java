package com.cloudgarden.resource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * Sustituto propio del gestor de recursos del diseñador de interfaces, que ningún repositorio
 * publica. Carga las imágenes del classpath, crea fuentes y colores, los guarda en caché y los
 * libera cuando se cierra el display, ya que todas las ventanas los usan, registradas o no.
 */
public class SWTResourceManager {

	private static final HashMap resources = new HashMap();

	/**
	 * Los recursos se liberan al cerrarse el display, no al cerrarse el widget: otras ventanas
	 * abiertas pueden estar usándolos.
	 */
	public static void registerResourceUser(Widget widget) {
	}

	/**
	 * Guarda el recurso en la caché; con el primero se programa su liberación al cerrarse el
	 * display.
	 */
	private static void guardar(String key, Resource resource) {
		if (resources.isEmpty()) {
			Display.getDefault().disposeExec(new Runnable() {
				public void run() {
					dispose();
				}
			});
		}
		resources.put(key, resource);
	}

	private static void dispose() {
		Iterator it = resources.values().iterator();
		while (it.hasNext()) {
			((Resource) it.next()).dispose();
		}
		resources.clear();
	}

	/**
	 * Imagen leída del classpath, o null si el recurso no existe.
	 */
	public static Image getImage(String url) {
		String key = "IMAGE:" + url;
		Image image = (Image) resources.get(key);
		if (image == null || image.isDisposed()) {
			InputStream is = SWTResourceManager.class.getClassLoader().getResourceAsStream(url);
			if (is == null) {
				return null;
			}
			image = new Image(Display.getDefault(), is);
			guardar(key, image);
		}
		return image;
	}

	public static Font getFont(String name, int size, int style) {
		return getFont(name, size, style, false, false);
	}

	/**
	 * Tachado y subrayado forman parte de la clave de caché; GTK no los dibuja en la fuente.
	 */
	public static Font getFont(String name, int size, int style, boolean strikeout, boolean underline) {
		String key = "FONT:" + name + "|" + size + "|" + style + "|" + strikeout + "|" + underline;
		Font font = (Font) resources.get(key);
		if (font == null || font.isDisposed()) {
			font = new Font(Display.getDefault(), new FontData(name, size, style));
			guardar(key, font);
		}
		return font;
	}

	public static Color getColor(int red, int green, int blue) {
		String key = "COLOR:" + red + "," + green + "," + blue;
		Color color = (Color) resources.get(key);
		if (color == null || color.isDisposed()) {
			color = new Color(Display.getDefault(), red, green, blue);
			guardar(key, color);
		}
		return color;
	}
}
