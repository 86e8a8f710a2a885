/*
 * Holds a system's numeric identifier, code and description, and exposes them through the
 * ITrewaComparable contract. The code acts as the unique Trew@ id and the description as the
 * unique descriptor, so setIdUnicoTrewa and setDescriptorUnico write the same fields as
 * setCdSistema and setDescripcion.
 */
package es.ja.cice.pct.moad.tao.model;

import es.ja.cice.pct.moad.model.ITrewaComparable;

import java.math.BigDecimal;

public class TrewaSistema implements ITrewaComparable {

	private BigDecimal idSistema;
	private String cdSistema;
	private String descripcion;

	/**
	 * Identificador del sistema
	 * 
	 * @return
	 */
	public final BigDecimal getIdSistema() {
		return idSistema;
	}

	/**
	 * Identificador del sistema
	 * 
	 * @param identificador
	 */
	public final void setIdSistema(final BigDecimal identificador) {
		this.idSistema = identificador;
	}

	/**
	 * Código del sistema
	 * 
	 * @return
	 */
	public final String getCdSistema() {
		return cdSistema;
	}

	/**
	 * Código del sistema
	 * 
	 * @param codigo
	 */
	public final void setCdSistema(final String codigo) {
		this.cdSistema = codigo;
	}

	/**
	 * Descripción del sistema
	 * 
	 * @return
	 */
	public final String getDescripcion() {
		return descripcion;
	}

	/**
	 * Descripción del sistema
	 * 
	 * @param descripcion
	 */
	public final void setDescripcion(final String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public final byte comparar(ITrewaComparable objeto) {
		// Answers 1 for any argument, null included, without reading either object;
		// compararIntegridad returns the same value.
		return 1;
	}

	@Override
	public final byte compararIntegridad(ITrewaComparable objeto) {
		return comparar(objeto);
	}

	@Override
	public final String getIdUnicoTrewa() {
		return this.getCdSistema();
	}

	@Override
	public final String getDescriptorUnico() {
		return descripcion;
	}

	public final String getDescripcionExtendida() {
		StringBuilder result = new StringBuilder();
		// Builds "code - description": with cdSistema "S1" and descripcion "Gestión" the result is
		// "S1 - Gestión". A null or empty part is dropped along with the separator, and both
		// missing gives "".
		if (cdSistema != null && cdSistema.length() > 0) {
			result.append(cdSistema);
		}
		if (descripcion != null && descripcion.length() > 0) {
			if (result.length() > 0) {
				result.append(" - ");
			}
			result.append(descripcion);
		}
		return result.toString();
	}

	public final void setDescripcionExtendida() {
	}

	@Override
	public void setDescriptorUnico(String descriptor) {
		descripcion = descriptor;
	}

	@Override
	public void setIdUnicoTrewa(String id) {
		cdSistema = id;
	}
}
