package com.swtdesigner;

import org.eclipse.swt.graphics.Font;

/**
 * Sustituto propio del gestor de recursos de otro diseñador de interfaces, que ningún repositorio
 * publica: entrega las fuentes desde la caché de com.cloudgarden.resource.SWTResourceManager.
 */
public class SWTResourceManager {

	public static Font getFont(String name, int size, int style) {
		return com.cloudgarden.resource.SWTResourceManager.getFont(name, size, style);
	}
}
