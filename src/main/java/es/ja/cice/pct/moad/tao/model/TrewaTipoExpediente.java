package es.ja.cice.pct.moad.tao.model;

import es.ja.cice.pct.moad.model.ITrewaComparable;

import java.math.BigDecimal;

/**
 * Identified in Trew@ by cdTipoExpediente alone. cdSistema and idSistema are carried but take no
 * part in the id, the descriptor or the extended description.
 */
public class TrewaTipoExpediente implements ITrewaComparable{

	/** Código del tipo de expediente */
	private String cdTipoExpediente;
	/** Identificador del tipo de expediente */
	private BigDecimal idTipoExpediente;
	/** Código del sistema */
	private String cdSistema;
	/** Identificador del sistema */
	private BigDecimal idSistema;
	/** Descripción del tipo de expediente */
	private String descripcion;
	/** Indica si es vigente o no */
	private boolean vigente;
	
	/**
	 * Obtiene el código del tipo de expediente
	 * @return Código del tipo de expediente
	 */
	public final String getCdTipoExpediente() {
		return cdTipoExpediente;
	}
	
	/**
	 * Establece el código del tipo de expediente
	 * @param cdTipoExpediente Código del tipo de expediente
	 */
	public final void setCdTipoExpediente(String cdTipoExpediente) {
		this.cdTipoExpediente = cdTipoExpediente;
	}
	
	/**
	 * Obtiene el identificador del tipo de expediente
	 * @return Identificador del tipo de expediente
	 */
	public final BigDecimal getIdTipoExpediente() {
		return idTipoExpediente;
	}
	
	/**
	 * Establece el identificador del tipo de expediente
	 * @param idTipoExpediente Identificador del tipo de expediente
	 */
	public final void setIdTipoExpediente(BigDecimal idTipoExpediente) {
		this.idTipoExpediente = idTipoExpediente;
	}
	
	/**
	 * Obtiene el código del sistema
	 * @return Código del sistema
	 */
	public final String getCdSistema() {
		return cdSistema;
	}
	
	/**
	 * Establece el código del sistema
	 * @param cdSistema Código del sistema
	 */
	public final void setCdSistema(String cdSistema) {
		this.cdSistema = cdSistema;
	}
	
	/**
	 * Obtiene el identificador del sistema
	 * @return Identificador de sistema
	 */
	public final BigDecimal getIdSistema() {
		return idSistema;
	}
	
	/**
	 * Establece el identificador del sistema
	 * @param idSistema Identificador del sistema
	 */
	public final void setIdSistema(BigDecimal idSistema) {
		this.idSistema = idSistema;
	}
	
	/**
	 * Obtiene la descripcion del tipo de expediente
	 * @return Descripción del tipo de expediente
	 */
	public final String getDescripcion() {
		return descripcion;
	}
	
	/**
	 * Establece la descripción del tipo de expediente
	 * @param descripcion Descripción del tipo de expediente
	 */
	public final void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Obtiene si es vigente o no
	 * @return True si es vigente y false en otro caso
	 */
	public final boolean isVigente() {
		return vigente;
	}

	/**
	 * Establece si es vigente o no
	 * @param vigente True si es vigente y false en otro caso
	 */
	public final void setVigente(boolean vigente) {
		this.vigente = vigente;
	}

	/**
	 * Returns 1 for any argument, null included, and compararIntegridad delegates here.
	 */
	@Override
	public final byte comparar(ITrewaComparable objeto) {
		return 1;
	}

	@Override
	public final byte compararIntegridad(ITrewaComparable objeto) {
		return comparar(objeto);
	}

	@Override
	public final String getDescriptorUnico() {
		return this.getDescripcion();
	}

	/**
	 * The unique id is the expediente type code, and setIdUnicoTrewa writes the same field, so the
	 * two round-trip.
	 */
	@Override
	public final String getIdUnicoTrewa() {
		return this.getCdTipoExpediente();
	}

	/**
	 * Same format as the system entity but built from the type code, e.g. "T01" and "Obras" give
	 * "T01 - Obras". A null or empty part is left out together with its separator, and with both
	 * missing the result is "".
	 */
	@Override
	public final String getDescripcionExtendida() {
		StringBuilder result = new StringBuilder();
		if (cdTipoExpediente != null && cdTipoExpediente.length() > 0) {
			result.append(cdTipoExpediente);
		}
		if (descripcion != null && descripcion.length() > 0) {
			if (result.length() > 0) {
				result.append(" - ");
			}
			result.append(descripcion);
		}
		return result.toString();
	}
	
	/**
	 * Writes the same field that getDescripcion and getDescriptorUnico return.
	 */
	@Override
	public void setDescriptorUnico(String descriptor) {
		this.descripcion = descriptor;
	}
	
	@Override
	public void setIdUnicoTrewa(String id) {
		this.cdTipoExpediente = id;
	}
}
