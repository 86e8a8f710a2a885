package es.ja.cice.pct.moad.model;

import java.math.BigDecimal;

/**
 * Unidad org&aacute;nica de Trew@ en el modelo MOAD.
 */
public class UnidadOrganicaImpl {

	/** C&oacute;digo de la unidad org&aacute;nica */
	private String codigo;
	/** Descripci&oacute;n breve */
	private String descripcionBreve;
	/** C&oacute;digo del municipio */
	private String cdMunicipio;
	/** C&oacute;digo de la provincia */
	private String cdProvincia;
	/** C&oacute;digo CIWA */
	private String cdCiwa;
	/** C&oacute;digo del tipo de organizaci&oacute;n */
	private String cdTipoOrganizacion;
	/** Identificador de la unidad org&aacute;nica superior */
	private BigDecimal cdUOSuperior;

	/**
	 * @return C&oacute;digo de la unidad org&aacute;nica
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo C&oacute;digo de la unidad org&aacute;nica
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return Descripci&oacute;n breve
	 */
	public String getDescripcionBreve() {
		return descripcionBreve;
	}

	/**
	 * @param descripcionBreve Descripci&oacute;n breve
	 */
	public void setDescripcionBreve(String descripcionBreve) {
		this.descripcionBreve = descripcionBreve;
	}

	/**
	 * @return C&oacute;digo del municipio
	 */
	public String getCdMunicipio() {
		return cdMunicipio;
	}

	/**
	 * @param cdMunicipio C&oacute;digo del municipio
	 */
	public void setCdMunicipio(String cdMunicipio) {
		this.cdMunicipio = cdMunicipio;
	}

	/**
	 * @return C&oacute;digo de la provincia
	 */
	public String getCdProvincia() {
		return cdProvincia;
	}

	/**
	 * @param cdProvincia C&oacute;digo de la provincia
	 */
	public void setCdProvincia(String cdProvincia) {
		this.cdProvincia = cdProvincia;
	}

	/**
	 * @return C&oacute;digo CIWA
	 */
	public String getCdCiwa() {
		return cdCiwa;
	}

	/**
	 * @param cdCiwa C&oacute;digo CIWA
	 */
	public void setCdCiwa(String cdCiwa) {
		this.cdCiwa = cdCiwa;
	}

	/**
	 * @return C&oacute;digo del tipo de organizaci&oacute;n
	 */
	public String getCdTipoOrganizacion() {
		return cdTipoOrganizacion;
	}

	/**
	 * @param cdTipoOrganizacion C&oacute;digo del tipo de organizaci&oacute;n
	 */
	public void setCdTipoOrganizacion(String cdTipoOrganizacion) {
		this.cdTipoOrganizacion = cdTipoOrganizacion;
	}

	/**
	 * @return Identificador de la unidad org&aacute;nica superior
	 */
	public BigDecimal getCdUOSuperior() {
		return cdUOSuperior;
	}

	/**
	 * @param cdUOSuperior Identificador de la unidad org&aacute;nica superior
	 */
	public void setCdUOSuperior(BigDecimal cdUOSuperior) {
		this.cdUOSuperior = cdUOSuperior;
	}
}
