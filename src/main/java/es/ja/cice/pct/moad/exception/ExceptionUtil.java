package es.ja.cice.pct.moad.exception;

/**
 * Crea las excepciones MOAD a partir de su clave de error.
 */
public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	/**
	 * @param clave Clave del error
	 * @return MoadException con la clave como mensaje
	 */
	public static MoadException crearMoadException(String clave) {
		return new MoadException(clave);
	}

	/**
	 * @param clave Clave del error
	 * @param causa Excepci&oacute;n que lo origina, que se conserva como causa
	 * @return MoadException con la clave como mensaje
	 */
	public static MoadException crearMoadException(String clave, Throwable causa) {
		return new MoadException(clave, causa);
	}
}
