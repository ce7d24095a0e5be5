package com.cloudgarden.resource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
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
 * libera cuando se cierra el último widget registrado como usuario.
 */
public class SWTResourceManager {

	private static final HashMap resources = new HashMap();
	private static final List users = new ArrayList();

	private static final DisposeListener disposeListener = new DisposeListener() {
		public void widgetDisposed(DisposeEvent e) {
			users.remove(e.getSource());
			if (users.isEmpty()) {
				dispose();
			}
		}
	};

	/**
	 * Los recursos se liberan cuando todos los widgets registrados se han cerrado.
	 */
	public static void registerResourceUser(Widget widget) {
		if (!users.contains(widget)) {
			users.add(widget);
			widget.addDisposeListener(disposeListener);
		}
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
			resources.put(key, image);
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
			resources.put(key, font);
		}
		return font;
	}

	public static Color getColor(int red, int green, int blue) {
		String key = "COLOR:" + red + "," + green + "," + blue;
		Color color = (Color) resources.get(key);
		if (color == null || color.isDisposed()) {
			color = new Color(Display.getDefault(), red, green, blue);
			resources.put(key, color);
		}
		return color;
	}
}
