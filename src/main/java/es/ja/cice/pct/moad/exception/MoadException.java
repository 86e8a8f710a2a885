package es.ja.cice.pct.moad.exception;

/**
 * Excepci&oacute;n de la capa de acceso a datos MOAD. El mensaje es la clave del error.
 */
public class MoadException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param clave Clave del error
	 */
	public MoadException(String clave) {
		super(clave);
	}

	/**
	 * @param clave Clave del error
	 * @param causa Excepci&oacute;n que lo origina
	 */
	public MoadException(String clave, Throwable causa) {
		super(clave, causa);
	}
}
