/*
 * Declares procedure lookups through a TrAPIADM handle: an organism and procedure code pair gives
 * a BigDecimal id or an existence check, and obtenerCodigo maps an id back to a code.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;

import java.math.BigDecimal;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IProcedimientosTAO {
	BigDecimal obtenerIdProcedimiento(TrAPIADM apiAdm, String codOrganismo, String codProcedimiento) throws MoadException;
	boolean existeProcedimiento(TrAPIADM apiAdm, String codOrganismo, String codProcedimiento) throws MoadException;
	String obtenerCodigo(TrAPIADM apiAdm, BigDecimal idProc) throws MoadException;
}
