package es.ja.cice.pct.moad.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Empleado de Trew@ en el modelo MOAD: un usuario en un puesto de trabajo de una unidad org&aacute;nica.
 */
public class EmpleadoImpl {

	/** C&oacute;digo del usuario */
	private String cdUsuario;
	/** Identificador de la unidad org&aacute;nica */
	private BigDecimal idUO;
	/** C&oacute;digo del puesto de trabajo */
	private String cdPuestoTrabajo;
	/** Tipo de empleado */
	private String tipo;
	/** Tratamiento */
	private String tratamiento;
	/** Referencia */
	private String referencia;
	/** Fecha de nombramiento */
	private Date fechaNombramiento;
	/** Fecha de cese */
	private Date fechaCese;

	/**
	 * @return C&oacute;digo del usuario
	 */
	public String getCdUsuario() {
		return cdUsuario;
	}

	/**
	 * @param cdUsuario C&oacute;digo del usuario
	 */
	public void setCdUsuario(String cdUsuario) {
		this.cdUsuario = cdUsuario;
	}

	/**
	 * @return Identificador de la unidad org&aacute;nica
	 */
	public BigDecimal getIdUO() {
		return idUO;
	}

	/**
	 * @param idUO Identificador de la unidad org&aacute;nica
	 */
	public void setIdUO(BigDecimal idUO) {
		this.idUO = idUO;
	}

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

	/**
	 * @return Tipo de empleado
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * @param tipo Tipo de empleado
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * @return Tratamiento
	 */
	public String getTratamiento() {
		return tratamiento;
	}

	/**
	 * @param tratamiento Tratamiento
	 */
	public void setTratamiento(String tratamiento) {
		this.tratamiento = tratamiento;
	}

	/**
	 * @return Referencia
	 */
	public String getReferencia() {
		return referencia;
	}

	/**
	 * @param referencia Referencia
	 */
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * @return Fecha de nombramiento
	 */
	public Date getFechaNombramiento() {
		return fechaNombramiento;
	}

	/**
	 * @param fechaNombramiento Fecha de nombramiento
	 */
	public void setFechaNombramiento(Date fechaNombramiento) {
		this.fechaNombramiento = fechaNombramiento;
	}

	/**
	 * @return Fecha de cese
	 */
	public Date getFechaCese() {
		return fechaCese;
	}

	/**
	 * @param fechaCese Fecha de cese
	 */
	public void setFechaCese(Date fechaCese) {
		this.fechaCese = fechaCese;
	}
}
