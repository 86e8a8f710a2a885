package es.ja.cice.pct.moad.tao.model;

import es.ja.cice.pct.moad.model.ITrewaComparable;

import java.math.BigDecimal;
import java.util.Date;

public class TrewaVersion implements ITrewaComparable {

	/** Código del tipo de expediente */
	private String cdTipoExpediente;
	/** Identificador del tipo de expediente */
	private BigDecimal idTipoExpediente;
	/** Código del procedimiento */
	private String cdProcedimiento;
	/** Identificador del procedimiento */
	private BigDecimal idProcedimiento;
	/** Descripcion de la versión */
	private String descripcion;
	/** La fecha de vigor de la versión */
	private Date fechaVigor;

	/**
	 * Obtiene el descriptor extendido de la versión
	 * @return Descriptor extendido de la versión
	 */
	public final String getDescripcionExtendida() {
		// Built from cdProcedimiento, not cdTipoExpediente, e.g. "P01" and "Alta" give "P01 -
		// Alta". A null or empty part is dropped together with its separator, and with both absent
		// the result is "".
		StringBuilder result = new StringBuilder();
		if (cdProcedimiento != null && cdProcedimiento.length() > 0) {
			result.append(cdProcedimiento);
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
	 * Obtiene el código del procedimiento
	 * @return Código del procedimiento
	 */
	public final String getCdProcedimiento() {
		return cdProcedimiento;
	}
	
	/**
	 * Establece el código del procedimiento
	 * @param cdProcedimiento Código del procedimiento
	 */
	public final void setCdProcedimiento(String cdProcedimiento) {
		this.cdProcedimiento = cdProcedimiento;
	}
	
	/**
	 * Obtiene la descripcion de la versión
	 * @return Descripción de la versión
	 */
	public final String getDescripcion() {
		return descripcion;
	}
	
	/**
	 * Establece la descripción
	 * @param descripcion La descripcion de la versión
	 */
	public final void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	/**
	 * Obtiene la fecha de vigor
	 * @return La fecha de vigor
	 */
	public final Date getFechaVigor() {
		return fechaVigor;
	}
	
	/**
	 * Establece la fecha de vigor
	 * @param fecha La fecha de vigor
	 */
	public final void setFechaVigor(Date fecha) {
		fechaVigor = fecha;
	}
	
	/**
	 * Obtiene el identificador del tipo de expediente
	 * @return El identificador del tipo de expediente
	 */
	public final BigDecimal getIdTipoExpediente() {
		return idTipoExpediente;
	}

	/**
	 * Establece el identificador del tipo de expediente
	 * @param idTipoExpediente El identificador del tipo de expediente
	 */
	public final void setIdTipoExpediente(BigDecimal idTipoExpediente) {
		this.idTipoExpediente = idTipoExpediente;
	}

	/**
	 * Obtiene el identificador del procedimiento
	 * @return El identificador del procedimiento
	 */
	public final BigDecimal getIdProcedimiento() {
		return idProcedimiento;
	}

	/**
	 * Establece el identificador del procedimiento
	 * @param idProcedimiento El identificador del procedimiento
	 */
	public final void setIdProcedimiento(BigDecimal idProcedimiento) {
		this.idProcedimiento = idProcedimiento;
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

	/**
	 * The id is the type code followed directly by the procedure code with no separator, e.g.
	 * "EXP" and "01" give "EXP01". cdTipoExpediente must be non-null, since the StringBuffer
	 * constructor throws NullPointerException on null. A null cdProcedimiento is appended as the
	 * text "null".
	 */
	@Override
	public final String getIdUnicoTrewa() {
		return new StringBuffer(this.getCdTipoExpediente()).append(this.getCdProcedimiento()).toString();
	}

	/**
	 * Returns the bare description, while getDescripcionExtendida prefixes the procedure code.
	 */
	@Override
	public final String getDescriptorUnico() {
		return descripcion;
	}

	@Override
	public void setDescriptorUnico(String descriptor) {
	}

	@Override
	public void setIdUnicoTrewa(String id) {
	}
	
}
