/*
 * Moves employees between the application model EmpleadoImpl and the Trew@ administration API
 * TrAPIADM, covering insert, update, delete and lookup. Every operation first checks that the
 * given TrAPIADM is non-null and connected, then validates the required codes, raising
 * MoadException with a message key. Update and delete read the current record before changing it,
 * and after a successful change they pass the record to the injected audit manager; insert passes
 * the new record. Lookups build a ClausulaWhere from optional unit, post and user filters and
 * convert each returned TrEmpleado. Both collaborators arrive through setters and must be set
 * before the operations that use them.
 */
package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.manager.IAuditoriaManager;
import es.ja.cice.pct.moad.model.EmpleadoImpl;
import es.ja.cice.pct.moad.tao.IEmpleadosTAO;
import es.ja.cice.pct.moad.tao.IUnidadesOrganicasTAO;
import es.ja.cice.pct.moad.util.Logging;

import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoString;
import trewa.bd.trapi.tpo.TrEmpleado;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

/**
 * 
 * EmpleadosTAOImpl accede a Trew@ 1.2 para gestionar empleados
 */
public class EmpleadosTAOImpl implements IEmpleadosTAO {
	
	private static final Logger log = LoggerFactory.getLogger(EmpleadosTAOImpl.class);

	/**
	 * Objeto que permite obtener información sobre las unidades orgánicas
	 */
	private IUnidadesOrganicasTAO unidadesOrg;

	/**
	 * Manager de auditoria para ejecutar operaciones en el Manager 
	 */
	private IAuditoriaManager managerAuditoria;
	
	/**
	 * Crea una nueva instancia de EmpleadosTAOImpl
	 */
	public EmpleadosTAOImpl() {
		super();
	}
	
	/**
	 * Permite establecer un componente de auditoría
	 * @param managerAuditoria Manager de auditoría
	 */
	public void setManagerAuditoria(IAuditoriaManager managerAuditoria) {
		this.managerAuditoria = managerAuditoria;
	}
	
	/**
	 * Permite establecer un componente para obtener unidades órganicas
	 * @param unidadesOrg Unidades orgánicas
	 */
	public final void setUnidadesOrg(IUnidadesOrganicasTAO unidadesOrg) {
		this.unidadesOrg = unidadesOrg;
	}
	
	@Override
	public final List<EmpleadoImpl> obtenerEmpleados(TrAPIADM apiAdm, String cdUsuario) throws MoadException {
		// Passes no unit and no post, so the pair check passes and only the user filter applies; a
		// null cdUsuario then matches every employee whose user is not null.
		return obtenerEmpleados(apiAdm, cdUsuario, null, null);
	}

	@Override
	public final void insertarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado,
			String usuarioAuditoria) throws MoadException {
		
		TrEmpleado trEmpleado = new TrEmpleado();
		TpoString tpStUsuario;
		TpoString tpStIdPuestoTrabajo;
		TpoPK tpIdOrganismo = null;
		try {
			// The connection is checked before any field, so a disconnected API reports the
			// connection key even when the employee data is also incomplete.
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			// The required fields are the user code, the post code and the unit id, checked in
			// that order, and each missing one raises its own key.
			if (empleado.getCdUsuario() == null || empleado.getCdUsuario().equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}
			if (empleado.getCdPuestoTrabajo() == null || empleado.getCdPuestoTrabajo().equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDPTOTRABAJO");
			}
			if (empleado.getIdUO() == null) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUNIORG");
			}

			Logging.debug(log, "Preparando datos para insertar en Trew@...");
			// Establecemos los atributos necesarios para llamar al método insertarEmpleado
			tpStUsuario = new TpoString(empleado.getCdUsuario());
			tpStIdPuestoTrabajo = new TpoString(empleado.getCdPuestoTrabajo());			 
			tpIdOrganismo = new TpoPK(empleado.getIdUO());
			 
			// User, post and unit are sent twice: inside trEmpleado and as separate typed
			// arguments to insertarEmpleado.
			trEmpleado.setCODPTOTRAB(empleado.getCdPuestoTrabajo());
			trEmpleado.setCODUSUARIO(empleado.getCdUsuario());
			trEmpleado.setREFORGANISMO(new TpoPK(empleado.getIdUO()));
			// The appointment date is read without a null check, so an insert needs it; the cease
			// date is optional and is set only when present.
			trEmpleado.setFECHANOMBRAMIENTO(new Timestamp(empleado.getFechaNombramiento().getTime()));
			if (empleado.getFechaCese() != null) trEmpleado.setFECHACESE(new Timestamp(empleado.getFechaCese().getTime()));
			trEmpleado.setTRATAMIENTO(empleado.getTratamiento());
			trEmpleado.setTXTREFERENCIA(empleado.getReferencia());
			trEmpleado.setTIPO(empleado.getTipo());
			
			Logging.debug(log, "Insertando el empleado en Trew@...");
	        apiAdm.insertarEmpleado(trEmpleado, tpStUsuario, tpIdOrganismo, tpStIdPuestoTrabajo);
	        // Audit runs only after insertarEmpleado returns without TrException, so a failed
	        // insert is never audited.
	        managerAuditoria.insertarEmpleadoAuditoria(trEmpleado, usuarioAuditoria);
		} catch (TrException e) {
			// A TrException from the API is logged and rethrown as MoadException under the insert
			// key.
			log.error("TREWA_EMPLEADO_I", e);
			throw  ExceptionUtil.crearMoadException("TREWA_EMPLEADO_I", e);
		}
	}
			
	@Override
	public final int modificarEmpleado(TrAPIADM apiAdm,
			EmpleadoImpl empleado, String usuarioAuditoria)
			throws MoadException {
		TrEmpleado trEmpleado = new TrEmpleado();
		int modificados = 0;
		try {
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			if (empleado == null){
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_EMPLEADO");
			}
			if (empleado.getCdUsuario() == null || empleado.getCdUsuario().equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}
			if (empleado.getCdPuestoTrabajo() == null || empleado.getCdPuestoTrabajo().equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDPTOTRABAJO");
			}

			Logging.debug(log, "Preparando los datos a actualizar...");
			// Optional values are copied only when present, and strings only when non-empty, so an
			// empty value in empleado is not sent in the update.
			if (empleado.getFechaCese() != null) {
				trEmpleado.setFECHACESE(new Timestamp(empleado.getFechaCese().getTime()));
			}
			if (empleado.getFechaNombramiento() != null) {
				trEmpleado.setFECHANOMBRAMIENTO(new Timestamp(empleado.getFechaNombramiento().getTime()));
			}
			if (empleado.getReferencia() != null && !empleado.getReferencia().equals("")) {
				trEmpleado.setTXTREFERENCIA(empleado.getReferencia());
			}
			if (empleado.getTipo() != null && !empleado.getTipo().equals("")) {
				trEmpleado.setTIPO(empleado.getTipo());
			}
			if (empleado.getTratamiento() != null && !empleado.getTratamiento().equals("")) {
				trEmpleado.setTRATAMIENTO(empleado.getTratamiento());
			}
			
			// Establecemos los que voy a usar de referencia para no machacar
			trEmpleado.setCODUSUARIO(empleado.getCdUsuario());
			trEmpleado.setCODPTOTRAB(empleado.getCdPuestoTrabajo());
			trEmpleado.setREFORGANISMO(new TpoPK(empleado.getIdUO()));
			
			// Obtenemos el que se va a modificar
			TrEmpleado[] arrayTrEmpleado = apiAdm.obtenerEmpleado(empleado.getCdUsuario(), 
					new TpoPK(empleado.getIdUO()), empleado.getCdPuestoTrabajo(), null, null);		
	        
			// Modificamos el empleado
			Logging.debug(log, "Actualizando los datos...");
	        // The record was read before this call so that the audit can receive both the new
	        // values and the previous state.
	        modificados = apiAdm.modificarEmpleado(trEmpleado);
	        
	        // Enviamos los datos a auditar
	        if (modificados > 0 && arrayTrEmpleado != null && arrayTrEmpleado.length > 0) {
		        // Audit runs only when the API reports at least one changed row and the earlier
		        // read found the record; only the first entry of that read is used as the prior
		        // state.
		        managerAuditoria.actualizarEmpleadoAuditoria(trEmpleado, arrayTrEmpleado[0], usuarioAuditoria);
	        }
		} catch (TrException e) {
			log.error("TREWA_EMPLEADO_U", e);
			throw  ExceptionUtil.crearMoadException("TREWA_EMPLEADO_U", e);
		}
		
		// Returns the API's count of changed rows; 0 means nothing was changed and no audit was
		// sent.
		return modificados;
	}
	
	@Override
	public final int eliminarEmpleado(TrAPIADM apiAdm, String cdUsuario, String cdUnidad, 
			String cdPuestoTrabajo, String usuarioAuditoria) throws MoadException {
		try {
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			// Here the unit is checked before the user, unlike in insert and update, so when
			// several values are missing the unit key is the one raised.
			if (cdUnidad == null || cdUnidad.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUNIORG");
			}
			if (cdUsuario == null || cdUsuario.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}
			if (cdPuestoTrabajo == null || cdPuestoTrabajo.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDPTOTRABAJO");
			}
			
			Logging.debug(log, "Eliminado el empleado...");
	        // Resolves the unit code to its key through unidadesOrg; the same key is used for both
	        // the read and the delete.
	        TpoPK tpIdUO = unidadesOrg.obtenerUnidadOrganica(apiAdm, cdUnidad);
	        // Reads the record before deleting it so that the audit still has the removed
	        // employee's data.
	        TrEmpleado[] arrayTrEmpleado = apiAdm.obtenerEmpleado(cdUsuario, tpIdUO, cdPuestoTrabajo, null, null);
	        int numFilasEliminadas = apiAdm.eliminarEmpleado(cdUsuario, tpIdUO, cdPuestoTrabajo);
	        
	        // Enviamos a auditar si hubo algún borrado y tenemos información sobre él
	        if (numFilasEliminadas > 0 && arrayTrEmpleado != null && arrayTrEmpleado.length > 0) {
	        	managerAuditoria.borrarEmpleadoAuditoria(arrayTrEmpleado[0], usuarioAuditoria);
	        }
	        
	        // Returns the API's count of deleted rows; with 0, no audit is sent.
	        return numFilasEliminadas;
		} catch (TrException e) {
			log.error("TREWA_EMPLEADO_D", e);
			throw  ExceptionUtil.crearMoadException("TREWA_EMPLEADO_D", e);
		}
	}
	
	/**
	 * Obtiene los empleados desde Trew@.
	 *
	 * @param apiAdm Objeto de conexión a Trew@.
	 * @param cdUsuario Código del usuario.
	 * @param cdUnidad Código de la unidad orgánica.
	 * @param cdPuesto Código del puesto de trabajo.
	 * @return Lista de empleados que cumplen los requisitos.
	 * @throws MoadException En caso de error.
	 */
	private final List<EmpleadoImpl> obtenerEmpleados(TrAPIADM apiAdm, String cdUsuario, String cdUnidad, String cdPuesto) 
			throws MoadException{
		ClausulaWhere where = new ClausulaWhere();
		EmpleadoImpl empleadoTemp = null;
		TrEmpleado[] arrTrEmpleado = null;
		List<EmpleadoImpl> liEmpleados = new LinkedList<EmpleadoImpl>();
		int cantidad = 0;
		
		try {
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			// Unit and post must be given together or both left out; for example, unit "U1" with a
			// null post raises the key. Empty strings count as given here but add no filter below.
			if ((cdUnidad != null && cdPuesto == null) || (cdUnidad == null && cdPuesto != null)) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDPTOTRABAJO_UNI_ORG");
			}
			
			if (cdUnidad != null && !cdUnidad.equals("")) {
				Logging.debug(log, "Añadiendo la UO a la búsqueda...");
				 TpoPK tpoIdUnidad;
		         // Resolves the unit code to its key, whose value is narrowed to int and then
		         // turned to text for the where clause.
		         tpoIdUnidad = unidadesOrg.obtenerUnidadOrganica(apiAdm, cdUnidad);
				where.addExpresion(TrEmpleado.CAMPO_REFORGANISMO, OperadorWhere.OP_IGUAL, 
						String.valueOf(tpoIdUnidad.getPkVal().intValue()));
			}
			
			if (cdPuesto != null && !cdPuesto.equals("")) {
				Logging.debug(log, "Añadiendo el puesto a la búsqueda...");
				where.addExpresion(TrEmpleado.CAMPO_CODPTOTRAB, OperadorWhere.OP_IGUAL, cdPuesto);
			}
			
			// A null user does not remove the user filter; it asks for rows whose user is not
			// null. An empty string is matched literally.
			if (cdUsuario == null) {
				where.addExpresion(TrEmpleado.CAMPO_USUARIO, OperadorWhere.OP_IS_NOT_NULL);
			} else {
				where.addExpresion(TrEmpleado.CAMPO_USUARIO, OperadorWhere.OP_IGUAL, cdUsuario);
			}
			
			Logging.debug(log, "Obteniendo los empleados...");
			// Every filter travels in the where clause, so the positional arguments are all null.
			arrTrEmpleado = apiAdm.obtenerEmpleado(null, null, null, where, null);
			cantidad = arrTrEmpleado.length;	       
	        if (cantidad > 0) {
	        	for (int i=0; i < cantidad; i++) {
	        		empleadoTemp = new EmpleadoImpl();
	        		TrEmpleado trEmpleadoTemp = arrTrEmpleado[i];
	        		// Codes are read from the nested user, post and organism objects of each row,
	        		// and the unit id is the organism's PK value.
	        		empleadoTemp.setCdUsuario(trEmpleadoTemp.getUSUARIO().getCODUSUARIO());
	        		empleadoTemp.setCdPuestoTrabajo(trEmpleadoTemp.getPTOTRABAJO().getCODPTOTRAB());
	        		empleadoTemp.setTipo(trEmpleadoTemp.getTIPO());
	        		empleadoTemp.setIdUO(trEmpleadoTemp.getORGANISMO().getREFORGANISMO().getPkVal());
	        		empleadoTemp.setFechaNombramiento(trEmpleadoTemp.getFECHANOMBRAMIENTO());
	        		empleadoTemp.setFechaCese(trEmpleadoTemp.getFECHACESE());
	        		empleadoTemp.setTratamiento(trEmpleadoTemp.getTRATAMIENTO());
	        		empleadoTemp.setReferencia(trEmpleadoTemp.getTXTREFERENCIA());
	        		
	        		liEmpleados.add(empleadoTemp);
	        	}
			}
			// Keeps the API's order and is empty when nothing matches.
			return liEmpleados;
		} catch (TrException e) {
			log.error("TREWA_EMPLEADO_S", e);
			throw  ExceptionUtil.crearMoadException("TREWA_EMPLEADO_S", e);
		} 
	}
	
	@Override
	public final EmpleadoImpl obtenerEmpleadoPorUsuario(TrAPIADM apiAdm, String cdUsuario, 
			String cdUnidad, String cdPuesto) throws MoadException{
		EmpleadoImpl empleado = null;
		try {
			// Uses the same validation and filters as the list lookup and keeps only the first
			// match, or null when there is none.
			List<EmpleadoImpl> liEmpleados = obtenerEmpleados(apiAdm, cdUsuario, cdUnidad, cdPuesto);
			if (liEmpleados != null && !liEmpleados.isEmpty()) empleado = liEmpleados.get(0);
			return empleado;
		} catch(MoadException e) {
			// Any MoadException from the lookup, connection and parameter errors included, is
			// logged and wrapped again under TREWA_EMPLEADO_S.
			log.error("TREWA_EMPLEADO_S", e);
			throw  ExceptionUtil.crearMoadException("TREWA_EMPLEADO_S", e);
		}
	}
}
