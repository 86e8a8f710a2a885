/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import trewa.bd.tpo.TpoPK;

/**
 * Tipo de expediente de un sistema.
 */
public class TrTipoExpediente {

	public static final String CAMPO_ABREVIATURA = "ABREVIATURA";
	public static final String CAMPO_REFSTMA = "REFSTMA";
	public static final String CAMPO_REFTIPOEXP = "REFTIPOEXP";

	private TpoPK reftipoexp;
	private String abreviatura;
	private String descripcion;
	private TpoPK refstma;

	public TpoPK getREFTIPOEXP() {
		return reftipoexp;
	}

	public void setREFTIPOEXP(TpoPK reftipoexp) {
		this.reftipoexp = reftipoexp;
	}

	public String getABREVIATURA() {
		return abreviatura;
	}

	public void setABREVIATURA(String abreviatura) {
		this.abreviatura = abreviatura;
	}

	public String getDESCRIPCION() {
		return descripcion;
	}

	public void setDESCRIPCION(String descripcion) {
		this.descripcion = descripcion;
	}

	public TpoPK getREFSTMA() {
		return refstma;
	}

	public void setREFSTMA(TpoPK refstma) {
		this.refstma = refstma;
	}
}
