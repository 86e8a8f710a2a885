/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.tpo;

/**
 * Cadena que el API puede rellenar como argumento de salida.
 */
public class TpoString {

	private String strVal;

	public TpoString() {
	}

	public TpoString(String strVal) {
		this.strVal = strVal;
	}

	public String getStrVal() {
		return strVal;
	}

	public void setStrVal(String strVal) {
		this.strVal = strVal;
	}
}
