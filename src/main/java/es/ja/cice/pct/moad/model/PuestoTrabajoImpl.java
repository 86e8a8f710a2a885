package es.ja.cice.pct.moad.model;

/**
 * Puesto de trabajo de Trew@ en el modelo MOAD.
 */
public class PuestoTrabajoImpl {

	/** C&oacute;digo del puesto de trabajo */
	private String cdPuestoTrabajo;

	/**
	 * @return C&oacute;digo del puesto de trabajo
	 */
	public String getCdPuestoTrabajo() {
		return cdPuestoTrabajo;
	}

	/**
	 * @param cdPuestoTrabajo C&oacute;digo del puesto de trabajo
	 */
	public void setCdPuestoTrabajo(String cdPuestoTrabajo) {
		this.cdPuestoTrabajo = cdPuestoTrabajo;
	}
}
