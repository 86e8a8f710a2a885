package es.ja.cice.pct.moad.model;

/**
 * Registro de auditor&iacute;a de una escritura en Trew@.
 */
public class Auditoria {

	/** C&oacute;digo del tipo de modificaci&oacute;n, por ejemplo TREWA_TRUSUARIO_INSERT */
	private String cdTipoModificacion;
	/** C&oacute;digo del usuario que realiza la modificaci&oacute;n */
	private String cdUsuario;
	/** Informaci&oacute;n de los datos modificados */
	private String infoExtra;

	/**
	 * @return C&oacute;digo del tipo de modificaci&oacute;n, por ejemplo TREWA_TRUSUARIO_INSERT
	 */
	public String getCdTipoModificacion() {
		return cdTipoModificacion;
	}

	/**
	 * @param cdTipoModificacion C&oacute;digo del tipo de modificaci&oacute;n, por ejemplo TREWA_TRUSUARIO_INSERT
	 */
	public void setCdTipoModificacion(String cdTipoModificacion) {
		this.cdTipoModificacion = cdTipoModificacion;
	}

	/**
	 * @return C&oacute;digo del usuario que realiza la modificaci&oacute;n
	 */
	public String getCdUsuario() {
		return cdUsuario;
	}

	/**
	 * @param cdUsuario C&oacute;digo del usuario que realiza la modificaci&oacute;n
	 */
	public void setCdUsuario(String cdUsuario) {
		this.cdUsuario = cdUsuario;
	}

	/**
	 * @return Informaci&oacute;n de los datos modificados
	 */
	public String getInfoExtra() {
		return infoExtra;
	}

	/**
	 * @param infoExtra Informaci&oacute;n de los datos modificados
	 */
	public void setInfoExtra(String infoExtra) {
		this.infoExtra = infoExtra;
	}
}
