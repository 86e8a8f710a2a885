package es.ja.cice.pct.moad.model;

import java.math.BigDecimal;

/**
 * Perfil de usuario de Trew@ en el modelo MOAD.
 */
public class PerfilImpl {

	/** Identificador del perfil */
	private BigDecimal id;
	/** Nombre del perfil en Trew@ */
	private String cdNombreTrewa;
	/** Descripci&oacute;n del perfil */
	private String descripcion;

	/**
	 * @return Identificador del perfil
	 */
	public BigDecimal getId() {
		return id;
	}

	/**
	 * @param id Identificador del perfil
	 */
	public void setId(BigDecimal id) {
		this.id = id;
	}

	/**
	 * @return Nombre del perfil en Trew@
	 */
	public String getCdNombreTrewa() {
		return cdNombreTrewa;
	}

	/**
	 * @param cdNombreTrewa Nombre del perfil en Trew@
	 */
	public void setCdNombreTrewa(String cdNombreTrewa) {
		this.cdNombreTrewa = cdNombreTrewa;
	}

	/**
	 * @return Descripci&oacute;n del perfil
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion Descripci&oacute;n del perfil
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
