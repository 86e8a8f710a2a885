package es.ja.cice.pct.moad;

/**
 * Utilidades de conversi&oacute;n entre el modelo MOAD y Trew@.
 */
public final class Utiles {

	private Utiles() {
	}

	/**
	 * Convierte el sexo del modelo (H hombre, M mujer) en el que guarda Trew@ (V var&oacute;n,
	 * M mujer).
	 *
	 * @param sexo Sexo del modelo
	 * @return Sexo de Trew@, o null si no es H ni M
	 */
	public static String devuelveSexoTrewa(String sexo) {
		String sexoTrewa = null;
		if ("H".equals(sexo)) {
			sexoTrewa = "V";
		} else if ("M".equals(sexo)) {
			sexoTrewa = "M";
		}
		return sexoTrewa;
	}
}
