/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.exception;

/**
 * Error del API de Trew@, como el de una base de datos.
 */
public class TrException extends Exception {

	private static final long serialVersionUID = 1L;

	public TrException(String mensaje) {
		super(mensaje);
	}
}
