/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import trewa.bd.tpo.TpoPK;

/**
 * Sistema de Trew@.
 */
public class TrSistema {

	public static final String CAMPO_CODSTMA = "CODSTMA";

	private TpoPK refstma;
	private String codstma;
	private String descripcion;

	public TpoPK getREFSTMA() {
		return refstma;
	}

	public void setREFSTMA(TpoPK refstma) {
		this.refstma = refstma;
	}

	public String getCODSTMA() {
		return codstma;
	}

	public void setCODSTMA(String codstma) {
		this.codstma = codstma;
	}

	public String getDESCRIPCION() {
		return descripcion;
	}

	public void setDESCRIPCION(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * El texto de la clave del sistema.
	 */
	@Override
	public String toString() {
		return String.valueOf(refstma);
	}
}
