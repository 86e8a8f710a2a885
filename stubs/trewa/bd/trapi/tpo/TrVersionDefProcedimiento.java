/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

/**
 * Versión de la definición de un procedimiento para un tipo de expediente.
 */
public class TrVersionDefProcedimiento {

	private TrDefProcedimiento defproc;
	private TrTipoExpediente tipoexp;
	private String descripcion;

	public TrDefProcedimiento getDEFPROC() {
		return defproc;
	}

	public void setDEFPROC(TrDefProcedimiento defproc) {
		this.defproc = defproc;
	}

	public TrTipoExpediente getTIPOEXP() {
		return tipoexp;
	}

	public void setTIPOEXP(TrTipoExpediente tipoexp) {
		this.tipoexp = tipoexp;
	}

	public String getDESCRIPCION() {
		return descripcion;
	}

	public void setDESCRIPCION(String descripcion) {
		this.descripcion = descripcion;
	}
}
