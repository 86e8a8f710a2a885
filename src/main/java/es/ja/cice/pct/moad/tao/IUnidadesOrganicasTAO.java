/*
 * Declares organisational-unit queries through a TrAPIADM handle: child units under a superior
 * unit code, root units, the job posts of a unit, a unit's TpoPK by code, the organism code for a
 * unit id, and whether a job post exists in a unit.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.PuestoTrabajoImpl;
import es.ja.cice.pct.moad.model.UnidadOrganicaImpl;

import java.math.BigDecimal;
import java.util.List;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IUnidadesOrganicasTAO {
	List<UnidadOrganicaImpl> obtenerUnidadesOrganicasHijas(TrAPIADM apiAdm, String cdUoSuperior) throws MoadException;
	List<UnidadOrganicaImpl> obtenerUnidadesOrganicasRaices(TrAPIADM apiAdm) throws MoadException;
	List<PuestoTrabajoImpl> obtenerPuestosTrabajo(TrAPIADM apiAdm, String cdUnidadOrganica) throws MoadException;
	TpoPK obtenerUnidadOrganica(TrAPIADM apiAdm, String codUnidadOrganica) throws MoadException;
	String obtenerCodOrganismo(TrAPIADM apiAdm, BigDecimal idUnidadOrganica) throws MoadException;
	Boolean existePuestoTrabajo(TrAPIADM apiAdm, BigDecimal idUnidadOrganica, String cdPuestoTrabajo) throws MoadException;
}
