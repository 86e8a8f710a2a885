/*
 * Declares system lookups through a TrAPIADM handle: the BigDecimal id for a system code, and the
 * TrewaSistema list that the facade's obtenerSistemas returns unchanged.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.model.TrewaSistema;

import java.math.BigDecimal;
import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface ISistemasTAO {
	BigDecimal obtenerIdentificadorSistema(TrAPIADM apiAdm, String cdSis) throws MoadException;
	List<TrewaSistema> obtenerSistemas(TrAPIADM apiAdm) throws MoadException;
}
