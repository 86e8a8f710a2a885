/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import java.sql.Timestamp;

import trewa.bd.tpo.TpoPK;

/**
 * Empleado: un usuario en un puesto de trabajo de un organismo.
 */
public class TrEmpleado {

	public static final String CAMPO_USUARIO = "USUARIO.CODUSUARIO";
	public static final String CAMPO_REFORGANISMO = "ORGANISMO.REFORGANISMO";
	public static final String CAMPO_CODPTOTRAB = "PTOTRABAJO.CODPTOTRAB";

	private TrUsuario usuario;
	private TrOrganismo organismo;
	private TrPuestoTrabajo ptotrabajo;
	private Timestamp fechanombramiento;
	private Timestamp fechacese;
	private String tratamiento;
	private String txtreferencia;
	private String tipo;

	public TrUsuario getUSUARIO() {
		return usuario;
	}

	public TrOrganismo getORGANISMO() {
		return organismo;
	}

	public TrPuestoTrabajo getPTOTRABAJO() {
		return ptotrabajo;
	}

	public Timestamp getFECHANOMBRAMIENTO() {
		return fechanombramiento;
	}

	public void setFECHANOMBRAMIENTO(Timestamp fechanombramiento) {
		this.fechanombramiento = fechanombramiento;
	}

	public Timestamp getFECHACESE() {
		return fechacese;
	}

	public void setFECHACESE(Timestamp fechacese) {
		this.fechacese = fechacese;
	}

	public String getTRATAMIENTO() {
		return tratamiento;
	}

	public void setTRATAMIENTO(String tratamiento) {
		this.tratamiento = tratamiento;
	}

	public String getTXTREFERENCIA() {
		return txtreferencia;
	}

	public void setTXTREFERENCIA(String txtreferencia) {
		this.txtreferencia = txtreferencia;
	}

	public String getTIPO() {
		return tipo;
	}

	public void setTIPO(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Escribe el campo en el USUARIO anidado, que se crea si falta.
	 */
	public void setCODUSUARIO(String valor) {
		if (usuario == null) {
			usuario = new TrUsuario();
		}
		usuario.setCODUSUARIO(valor);
	}

	/**
	 * Escribe el campo en el ORGANISMO anidado, que se crea si falta.
	 */
	public void setREFORGANISMO(TpoPK valor) {
		if (organismo == null) {
			organismo = new TrOrganismo();
		}
		organismo.setREFORGANISMO(valor);
	}

	/**
	 * Escribe el campo en el PTOTRABAJO anidado, que se crea si falta.
	 */
	public void setCODPTOTRAB(String valor) {
		if (ptotrabajo == null) {
			ptotrabajo = new TrPuestoTrabajo();
		}
		ptotrabajo.setCODPTOTRAB(valor);
	}
}
