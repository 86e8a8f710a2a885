/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

/**
 * Puesto de trabajo de un organismo.
 */
public class TrPtoTrabOrganismo {

	public static final String CAMPO_CODORG = "ORGANISMO.CODORG";
	public static final String CAMPO_REFORGANISMO = "ORGANISMO.REFORGANISMO";
	public static final String CAMPO_CODPTOTRAB = "PUESTOTRABAJO.CODPTOTRAB";

	private TrOrganismo organismo;
	private TrPuestoTrabajo puestotrabajo;

	public TrOrganismo getORGANISMO() {
		return organismo;
	}

	public void setORGANISMO(TrOrganismo organismo) {
		this.organismo = organismo;
	}

	public TrPuestoTrabajo getPUESTOTRABAJO() {
		return puestotrabajo;
	}

	public void setPUESTOTRABAJO(TrPuestoTrabajo puestotrabajo) {
		this.puestotrabajo = puestotrabajo;
	}
}
