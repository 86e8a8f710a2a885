/*
 * Reads organisational units and their work positions through a TREWA administration API and maps
 * the results into this module's own model objects. Each public method first checks that the given
 * TrAPIADM is non-null and connected. It then builds where and order-by clauses, queries organisms
 * or position-to-organism links, and copies the fields it needs. Child lookup turns a unit code
 * into its key with obtenerUnidadOrganica and filters on the parent reference, and root lookup
 * reuses it with a null code. A TrException from the API is logged and wrapped in a MoadException
 * that carries a message key.
 */
package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.PuestoTrabajoImpl;
import es.ja.cice.pct.moad.model.UnidadOrganicaImpl;
import es.ja.cice.pct.moad.tao.IUnidadesOrganicasTAO;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorOrderBy;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrOrganismo;
import trewa.bd.trapi.tpo.TrPtoTrabOrganismo;
import trewa.bd.trapi.tpo.TrPuestoTrabajo;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

public class UnidadesOrganicasTAOImpl implements IUnidadesOrganicasTAO{
	
	/**
	 * Shared by all methods, which log the same message key they put in the exception they throw.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(UnidadesOrganicasTAOImpl.class);

	/**
	 * Units are sorted by name in ascending order. A non-empty cdUnidad returns the units whose
	 * parent is that unit. A null or empty cdUnidad returns the units with no parent.
	 */
	@Override
	public List<UnidadOrganicaImpl> obtenerUnidadesOrganicasHijas(
			TrAPIADM apiAdm, String cdUnidad) throws MoadException {
		// Construcción de las clausulas
		ClausulaOrderBy orderBy = new ClausulaOrderBy();
		ClausulaWhere where = new ClausulaWhere();
		TrOrganismo[] arrTrOrganismo = null;
		List<UnidadOrganicaImpl> liMoUnidadesOrganicas = new LinkedList<UnidadOrganicaImpl>();
		UnidadOrganicaImpl moUnidadOrganicaTemp = null;
		TrOrganismo trOrganismoTemp = null;
		int cantidad = 0;

		try {
			if (apiAdm != null && apiAdm.hayConexion()) {
				orderBy.addExpresion(TrOrganismo.CAMPO_NOMBRE, OperadorOrderBy.ASCENDENTE);
				if (cdUnidad != null && !cdUnidad.equals("")) {
					// An unknown code makes obtenerUnidadOrganica throw TREWA_UNIDAD_ORGANICA_S,
					// which the first catch below passes on unchanged. The key is compared as
					// text, so a key of 1234 becomes the filter value "1234".
					TpoPK tpIdOrganismo = obtenerUnidadOrganica(apiAdm, cdUnidad);
					where.addExpresion(TrOrganismo.CAMPO_REFORGPADRE, OperadorWhere.OP_IGUAL, Long.toString(tpIdOrganismo.getPkVal().intValue()));
				} else {
					where.addExpresion(TrOrganismo.CAMPO_REFORGPADRE, OperadorWhere.OP_IS_NULL);
				}
				arrTrOrganismo = apiAdm.obtenerOrganismo(null, where, orderBy);
				cantidad = arrTrOrganismo.length;
				for (int i = 0; i < cantidad; i++) {
					trOrganismoTemp = arrTrOrganismo[i];
					moUnidadOrganicaTemp = new UnidadOrganicaImpl();
					// Only the parent's key is copied, not its code, so callers that need the
					// parent's code must call obtenerCodOrganismo.
					moUnidadOrganicaTemp.setCodigo(trOrganismoTemp.getCODORG());
					moUnidadOrganicaTemp.setCdMunicipio(trOrganismoTemp
							.getCODMUNICIPIO());
					moUnidadOrganicaTemp.setCdCiwa(trOrganismoTemp.getCIWA());
					moUnidadOrganicaTemp.setCdProvincia(trOrganismoTemp
							.getCODPROVINCIA());
					moUnidadOrganicaTemp.setCdTipoOrganizacion(trOrganismoTemp
							.getTIPOORGZ().getCODTIPOORGZ());
					// The short description is filled with the unit code, the same value as
					// codigo.
					moUnidadOrganicaTemp.setDescripcionBreve(trOrganismoTemp.getCODORG());
					// Root units have no parent reference, so cdUOSuperior stays unset for them.
					if (trOrganismoTemp.getREFORGPADRE() != null) {
						moUnidadOrganicaTemp.setCdUOSuperior(trOrganismoTemp.getREFORGPADRE().getPkVal());
					}
					liMoUnidadesOrganicas.add(moUnidadOrganicaTemp);
				}
				return liMoUnidadesOrganicas;
			} else {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
		} catch (MoadException e) {
			log.error("TREWA_UNIDAD_ORGANICA_SS", e);
			throw e;
		} catch (TrException e) {
			log.error("TREWA_UNIDAD_ORGANICA_SS", e);
			throw ExceptionUtil.crearMoadException("TREWA_UNIDAD_ORGANICA_SS", e);
		}
	}

	@Override
	public List<UnidadOrganicaImpl> obtenerUnidadesOrganicasRaices(
			TrAPIADM apiAdm) throws MoadException {
		try {
			// The connection is also checked inside the delegate. Any MoadException raised here or
			// by the delegate, including TREWA_ERR_CONEX, is logged and rewrapped, so callers only
			// see TREWA_UNIDAD_ORGANICA_SS.
			if (apiAdm == null || ! apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			return obtenerUnidadesOrganicasHijas(apiAdm, null);
		} catch (MoadException e) {
			log.error("TREWA_UNIDAD_ORGANICA_SS", e);
			throw ExceptionUtil.crearMoadException("TREWA_UNIDAD_ORGANICA_SS", e);
		}
	}
	@Override
	public List<PuestoTrabajoImpl> obtenerPuestosTrabajo(TrAPIADM apiAdm,
			String cdUnidad) throws MoadException {
		List<PuestoTrabajoImpl> liMoPuestosTrabajo = new LinkedList<PuestoTrabajoImpl>();
		ClausulaOrderBy orderBy = new ClausulaOrderBy();
		ClausulaWhere where = new ClausulaWhere();
		PuestoTrabajoImpl moPuestoTrabajoTemp;
		TrPtoTrabOrganismo ptoTrabOrgTemp;
		int cantidad = 0;
		try {
			// A missing connection or an empty unit code is thrown as a MoadException that
			// bypasses the catch and is not logged. Links are sorted by position name in ascending
			// order. A unit with no positions returns an empty list.
			if (apiAdm != null && apiAdm.hayConexion()) {
				if (cdUnidad != null && !cdUnidad.equals("")) {
					orderBy.addExpresion(TrPuestoTrabajo.CAMPO_NOMBRE, OperadorOrderBy.ASCENDENTE);
					where.addExpresion(TrPtoTrabOrganismo.CAMPO_CODORG, OperadorWhere.OP_IGUAL, cdUnidad);
					TrPtoTrabOrganismo[] arrPtoTrabOrg = apiAdm.obtenerPtoTrabOrganismo(null, null, where, orderBy);
					cantidad = arrPtoTrabOrg.length;
					for (int i = 0; i < cantidad; i++) {
						ptoTrabOrgTemp = arrPtoTrabOrg[i];
						moPuestoTrabajoTemp = new PuestoTrabajoImpl();
						// Only the position code is copied into each result.
						moPuestoTrabajoTemp.setCdPuestoTrabajo(ptoTrabOrgTemp.getPUESTOTRABAJO().getCODPTOTRAB());
						liMoPuestosTrabajo.add(moPuestoTrabajoTemp);
					}
					return liMoPuestosTrabajo;
				} else {
					throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUNIORG");
				}
			} else {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
		} catch (TrException e) {
			log.error("TREWA_PUESTO_TRABAJO_S", e);
			throw ExceptionUtil.crearMoadException("TREWA_PUESTO_TRABAJO_S", e);
		}
	}

	/**
	 * Obtiene una entidad organismo segun su codigo
	 * @param apiAdm
	 * @param codUnidadOrganica
	 * @return
	 * @throws MoadException
	 */
	@Override
	public TpoPK obtenerUnidadOrganica(TrAPIADM apiAdm, String codUnidadOrganica)
			throws MoadException {
		ClausulaWhere where = new ClausulaWhere();
		TrOrganismo[] arrOrganismo;
		try {
			if (apiAdm == null || ! apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			// The unit code must be non-empty before any query runs.
			if (codUnidadOrganica == null || codUnidadOrganica.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUNIORG");
			}
			where.addExpresion(TrOrganismo.CAMPO_CODORG, OperadorWhere.OP_IGUAL, codUnidadOrganica);
			arrOrganismo = apiAdm.obtenerOrganismo(null, where, null);
			// An empty result means no organism has that code, reported as
			// TREWA_UNIDAD_ORGANICA_S.
			if (arrOrganismo == null || arrOrganismo.length == 0) {
				throw ExceptionUtil.crearMoadException("TREWA_UNIDAD_ORGANICA_S");
			}
		} catch (TrException e1) {
			log.error("TREWA_UNIDAD_ORGANICA_S", e1);
			throw ExceptionUtil.crearMoadException("TREWA_UNIDAD_ORGANICA_S", e1);
		}		
		// If several organisms share the code, the first element returned by the API is used. Only
		// its REFORGANISMO key is returned, and child lookup uses it as the parent filter.
		return arrOrganismo[0].getREFORGANISMO();
	}
	
	
	/**
	 * Obtene un codOrganismo segun su identificador de organismo
	 * @param apiAdm
	 * @param idUnidadOrganica
	 * @return
	 * @throws MoadException
	 */
	@Override
	public String obtenerCodOrganismo(TrAPIADM apiAdm, BigDecimal idUnidadOrganica) throws MoadException 	{	
		// The empty starting value is never returned, because every path either sets it from the
		// query or throws.
		String codUnidad = "";
		ClausulaWhere where = new ClausulaWhere();
		try {
			if (apiAdm == null || ! apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			if (idUnidadOrganica == null) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_ID_UNIORG");			
			}	
			where.addExpresion(TrOrganismo.CAMPO_REFORGANISMO, OperadorWhere.OP_IGUAL, idUnidadOrganica+"");
			TrOrganismo[] arrOrganismos = apiAdm.obtenerOrganismo(null, where, null);
			if (arrOrganismos == null || arrOrganismos.length == 0) {
				throw ExceptionUtil.crearMoadException("TREWA_UNIDAD_ORGANICA_S");
			}
			codUnidad = arrOrganismos[0].getCODORG();
		} catch (TrException e) {
			log.error("TREWA_UNIDAD_ORGANICA_S", e);
			throw ExceptionUtil.crearMoadException("TREWA_UNIDAD_ORGANICA_S",e);
		} 
		
		return codUnidad;	
	}
	
	/**
	 * Obtiene Si existe un puesto de trabajo dentro del organismo pasado por
	 * parametro
	 * 
	 * @param apiAdm
	 * @param idUnidadOrganica
	 * @param codPuestoTrabajo
	 * @return
	 */
	@Override
	public Boolean existePuestoTrabajo(TrAPIADM apiAdm, BigDecimal idUnidadOrganica, String codPuestoTrabajo)throws MoadException {	
		// The result starts as false and is boxed to Boolean.
		Boolean existe = false;
		ClausulaWhere where = new ClausulaWhere();
		try {
			if (apiAdm == null || ! apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			if (idUnidadOrganica == null) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_ID_UNIORG");			
			}		
			if (codPuestoTrabajo == null || codPuestoTrabajo.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDPTOTRABAJO");
			}
			where.addExpresion(TrPtoTrabOrganismo.CAMPO_REFORGANISMO, OperadorWhere.OP_IGUAL, idUnidadOrganica+"");
			where.addExpresion(TrPtoTrabOrganismo.CAMPO_CODPTOTRAB, OperadorWhere.OP_IGUAL, codPuestoTrabajo);
				TrPtoTrabOrganismo[] arrPtoTrabOrg = apiAdm.obtenerPtoTrabOrganismo(null, null, where, null);
				// The position counts as present only when exactly one link matches the organism
				// key and position code. Zero matches, or more than one, return false.
				if(arrPtoTrabOrg != null && arrPtoTrabOrg.length == 1){
					existe = true;
				}else{
					existe = false;
				}
		} catch (TrException e) {
			// The log and exception key here is PUESTOSTRABAJO_S, which differs from the
			// TREWA_PUESTO_TRABAJO_S key used by obtenerPuestosTrabajo.
			log.error("PUESTOSTRABAJO_S", e);
			throw ExceptionUtil.crearMoadException("PUESTOSTRABAJO_S",e);
		} 
		return existe;
	}

}
