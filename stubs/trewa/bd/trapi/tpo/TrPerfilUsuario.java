/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import trewa.bd.tpo.TpoPK;

/**
 * Perfil de usuario de un sistema.
 */
public class TrPerfilUsuario {

	public static final String CAMPO_REFSTMA = "STMA.REFSTMA";
	public static final String CAMPO_NOMBRE = "NOMBRE";

	private TpoPK refperfilusu;
	private TrSistema stma;
	private String nombre;
	private String descripcion;

	public TpoPK getREFPERFILUSU() {
		return refperfilusu;
	}

	public void setREFPERFILUSU(TpoPK refperfilusu) {
		this.refperfilusu = refperfilusu;
	}

	public TrSistema getSTMA() {
		return stma;
	}

	public String getNOMBRE() {
		return nombre;
	}

	public void setNOMBRE(String nombre) {
		this.nombre = nombre;
	}

	public String getDESCRIPCION() {
		return descripcion;
	}

	public void setDESCRIPCION(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Escribe el campo en el STMA anidado, que se crea si falta.
	 */
	public void setREFSTMA(TpoPK valor) {
		if (stma == null) {
			stma = new TrSistema();
		}
		stma.setREFSTMA(valor);
	}
}
