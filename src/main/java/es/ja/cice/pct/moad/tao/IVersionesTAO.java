/*
 * Declares one lookup: the TrewaVersion list for a file type, given its BigDecimal id and a
 * TrAPIADM handle.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.model.TrewaVersion;

import java.math.BigDecimal;
import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IVersionesTAO {
	List<TrewaVersion> obtenerVersiones(TrAPIADM apiAdm, BigDecimal idTipoExpediente)throws MoadException;
}
