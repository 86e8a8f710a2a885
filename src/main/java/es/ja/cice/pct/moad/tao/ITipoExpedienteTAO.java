/*
 * Declares file-type lookups through a TrAPIADM handle: code to BigDecimal id, id back to code,
 * and the TrewaTipoExpediente list for a system code.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.model.TrewaTipoExpediente;

import java.math.BigDecimal;
import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface ITipoExpedienteTAO {
	BigDecimal obtenerIdTipoExpediente(TrAPIADM apiAdm, String cdTipoExpediente) throws MoadException;
	List<TrewaTipoExpediente> obtenerTiposExpediente(TrAPIADM apiAdm, String cdSistema) throws MoadException;
	String obtenerCodTipoExpediente(TrAPIADM apiAdm, BigDecimal idTipoExpediente) throws MoadException;
}
