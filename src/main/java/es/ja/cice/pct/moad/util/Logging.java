package es.ja.cice.pct.moad.util;

import org.slf4j.Logger;

/**
 * Utilidades de trazas.
 */
public final class Logging {

	private Logging() {
	}

	/**
	 * Escribe el mensaje en nivel debug solo si ese nivel est&aacute; activo.
	 *
	 * @param log Gestor de trazas
	 * @param mensaje Mensaje
	 */
	public static void debug(Logger log, String mensaje) {
		if (log.isDebugEnabled()) {
			log.debug(mensaje);
		}
	}
}
