/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import trewa.bd.tpo.TpoPK;

/**
 * Definición de un procedimiento de un sistema.
 */
public class TrDefProcedimiento {

	public static final String CAMPO_REFSTMA = "REFSTMA";
	public static final String CAMPO_ABREVIATURA = "ABREVIATURA";
	public static final String CAMPO_REFDEFPROC = "REFDEFPROC";

	private TpoPK refdefproc;
	private String abreviatura;
	private TpoPK refstma;

	public TpoPK getREFDEFPROC() {
		return refdefproc;
	}

	public void setREFDEFPROC(TpoPK refdefproc) {
		this.refdefproc = refdefproc;
	}

	public String getABREVIATURA() {
		return abreviatura;
	}

	public void setABREVIATURA(String abreviatura) {
		this.abreviatura = abreviatura;
	}

	public TpoPK getREFSTMA() {
		return refstma;
	}

	public void setREFSTMA(TpoPK refstma) {
		this.refstma = refstma;
	}
}
