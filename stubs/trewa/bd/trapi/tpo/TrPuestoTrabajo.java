/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

/**
 * Puesto de trabajo. CAMPO_NOMBRE se lee desde las filas de TrPtoTrabOrganismo, las únicas que se ordenan por él.
 */
public class TrPuestoTrabajo {

	public static final String CAMPO_NOMBRE = "PUESTOTRABAJO.NOMBRE";

	private String codptotrab;
	private String nombre;

	public String getCODPTOTRAB() {
		return codptotrab;
	}

	public void setCODPTOTRAB(String codptotrab) {
		this.codptotrab = codptotrab;
	}

	public String getNOMBRE() {
		return nombre;
	}

	public void setNOMBRE(String nombre) {
		this.nombre = nombre;
	}
}
