package es.ja.cice.pct.moad.dao;

import es.ja.cice.pct.moad.model.UnidadOrganicaImpl;

import java.math.BigDecimal;

/**
 * Acceso a las unidades org&aacute;nicas de MOAD. Lo implementa el llamante de la librer&iacute;a
 * y se entrega con GeneralTrewaFacadeImpl.setUniOrgDAO.
 */
public interface IMoaddUnidadesOrganicDAO {

	/**
	 * @param id Identificador de la unidad org&aacute;nica
	 * @return La unidad org&aacute;nica
	 */
	UnidadOrganicaImpl obtenerPorClave(BigDecimal id);
}
