/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.tpo;

import java.math.BigDecimal;

/**
 * Clave primaria num&eacute;rica.
 */
public class TpoPK {

	private BigDecimal pkVal;

	public TpoPK() {
	}

	public TpoPK(BigDecimal pkVal) {
		this.pkVal = pkVal;
	}

	public TpoPK(int pkVal) {
		this(BigDecimal.valueOf(pkVal));
	}

	public BigDecimal getPkVal() {
		return pkVal;
	}

	public void setPkVal(BigDecimal pkVal) {
		this.pkVal = pkVal;
	}

	/**
	 * El texto del valor, que es tambi&eacute;n como se compara en los filtros.
	 */
	@Override
	public String toString() {
		return String.valueOf(pkVal);
	}
}
