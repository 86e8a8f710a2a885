/*
 * Gives one entry point for TREWA administration by forwarding each call to a TAO collaborator or,
 * for organisational units, a DAO. Most methods pass their arguments straight through with the
 * caller's TrAPIADM handle and audit user. A few do work first: eliminarEmpleado turns the
 * employee's unit id into a unit code, bajaEmpleado stamps a cessation date and then modifies, and
 * revocarPerfilesUsuario lists a user's profiles and revokes each. The class keeps no state
 * besides the collaborator references, which the setters must fill before the methods that use
 * them run. A MoadException from a collaborator always reaches the caller.
 */
package es.ja.cice.pct.moad.tao.facade;

import es.ja.cice.pct.moad.dao.IMoaddUnidadesOrganicDAO;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.EmpleadoImpl;
import es.ja.cice.pct.moad.model.PerfilImpl;
import es.ja.cice.pct.moad.model.UnidadOrganicaImpl;
import es.ja.cice.pct.moad.model.UsuarioImpl;
import es.ja.cice.pct.moad.tao.IEmpleadosTAO;
import es.ja.cice.pct.moad.tao.IPerfilesTAO;
import es.ja.cice.pct.moad.tao.ISistemasTAO;
import es.ja.cice.pct.moad.tao.ITipoExpedienteTAO;
import es.ja.cice.pct.moad.tao.IUnidadesOrganicasTAO;
import es.ja.cice.pct.moad.tao.IUsuariosTAO;
import es.ja.cice.pct.moad.tao.IVersionesTAO;
import es.ja.cice.pct.moad.tao.model.TrewaSistema;
import es.ja.cice.pct.moad.tao.model.TrewaTipoExpediente;
import es.ja.cice.pct.moad.tao.model.TrewaVersion;
import es.ja.cice.pct.moad.util.Logging;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public class GeneralTrewaFacadeImpl implements IGeneralTrewaFacade {
	private static final Logger log =
		LoggerFactory.getLogger(GeneralTrewaFacadeImpl.class);
	
	/**
	 * Every reference starts null and only its setter fills it. Each facade method dereferences
	 * one of them, so a missing setter call shows up as a NullPointerException on first use.
	 * uniOrgDAO serves only eliminarEmpleado and uniOrgTAO only existePuestoTrabajo.
	 */
	private IEmpleadosTAO empleadosTAO;
	private IPerfilesTAO perfilesTAO;
	private IUsuariosTAO usuariosTAO;
	private ISistemasTAO sistemasTAO;
	private ITipoExpedienteTAO tiposExpedienteTAO;
	private IVersionesTAO versionesTAO;
	private IMoaddUnidadesOrganicDAO uniOrgDAO;
	private IUnidadesOrganicasTAO uniOrgTAO;

	/**
	 * The setters are final, like every facade method, so subclasses cannot replace the wiring or
	 * the delegation.
	 */
	public final void setEmpleadosTAO(IEmpleadosTAO empleadosTAO) {
		this.empleadosTAO = empleadosTAO;
	}

	public final void setPerfilesTAO(IPerfilesTAO perfilesTAO) {
		this.perfilesTAO = perfilesTAO;
	}

	public final void setUsuariosTAO(IUsuariosTAO usuariosTAO) {
		this.usuariosTAO = usuariosTAO;
	}
	
	public final void setVersionesTAO(IVersionesTAO versionesTAO) {
		this.versionesTAO = versionesTAO;
	}

	public final void setSistemasTAO(ISistemasTAO sistemasTAO) {
		this.sistemasTAO = sistemasTAO;
	}

	public final void setTiposExpedienteTAO(ITipoExpedienteTAO tiposExpedienteTAO) {
		this.tiposExpedienteTAO = tiposExpedienteTAO;
	}
	
	public final void setUniOrgDAO(IMoaddUnidadesOrganicDAO uniOrgDAO){
		this.uniOrgDAO=uniOrgDAO;
	}

	public final void setUniOrgTAO(IUnidadesOrganicasTAO uniOrgTAO){
		this.uniOrgTAO=uniOrgTAO;
	}
	
	@Override
	public final List<TrewaSistema> obtenerSistemas(TrAPIADM apiAdm)
			throws MoadException {
		return sistemasTAO.obtenerSistemas(apiAdm);
	}

	@Override
	public final List<TrewaTipoExpediente> obtenerTiposExpedientes(
			TrAPIADM apiAdm, String cdSistema) throws MoadException {
		return tiposExpedienteTAO.obtenerTiposExpediente(apiAdm, cdSistema);
	}

	@Override
	public final List<TrewaVersion> obtenerVersiones(
			TrAPIADM apiADM, BigDecimal idTipoExpediente)
			throws MoadException {
		return versionesTAO.obtenerVersiones(apiADM, idTipoExpediente);
	}
	
	@Override
	public final List<UsuarioImpl> obtenerUsuarios(TrAPIADM apiAdm)
			throws MoadException {
		return usuariosTAO.obtenerUsuarios(apiAdm);
	}

	@Override
	public final List<EmpleadoImpl> obtenerEmpleado(
			TrAPIADM apiAdm, String cdUsuario)
			throws MoadException {
		return empleadosTAO.obtenerEmpleados(apiAdm, cdUsuario);
	}

	@Override
	public final List<PerfilImpl> obtenerPerfiles(TrAPIADM apiAdm, String sistema)
			throws MoadException {
		return perfilesTAO.obtenerPerfiles(apiAdm, sistema);
	}

	/**
	 * Deprecated here as in IGeneralTrewaFacade, yet it still forwards the full UsuarioImpl to
	 * usuariosTAO.insertarUsuario and returns that call's String.
	 */
	@Deprecated
	@Override
	public final String insertarUsuario(TrAPIADM apiADM,
			UsuarioImpl usuarioInsertar, String usuarioAuditoria) throws MoadException {
		return usuariosTAO.insertarUsuario(apiADM, usuarioInsertar, usuarioAuditoria);
	}

	@Override
	public final String insertarUsuarioPublico(TrAPIADM apiADM, String cdUsuario, String usuarioAuditoria) throws MoadException {
		return usuariosTAO.insertarUsuarioPublico(apiADM, cdUsuario, usuarioAuditoria);
	}

	@Override
	public final int eliminarUsuario(TrAPIADM apiAdm, String codUsuario, String usuarioAuditoria) throws MoadException {
		return usuariosTAO.eliminarUsuario(apiAdm, codUsuario, usuarioAuditoria);
	}

	@Override
	public final int modificarUsuario(TrAPIADM apiAdm,
			UsuarioImpl usuarioModificar, String usuarioAuditoria) throws MoadException {
		return usuariosTAO.modificarUsuario(apiAdm, usuarioModificar, usuarioAuditoria);
	}

	@Override
	public final int bajaUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria)
			throws MoadException {
		return usuariosTAO.bajaUsuario(apiAdm, cdUsuario, usuarioAuditoria);
	}
	
	@Override
	public final int bajaUsuario(TrAPIADM apiAdm, UsuarioImpl usuarioBaja, String usuarioAuditoria)
			throws MoadException {
		return usuariosTAO.bajaUsuario(apiAdm, usuarioBaja, usuarioAuditoria);
	}
	
	/**
	 * Forwards to asignarPerfilTrUsuario on the profiles TAO despite the different name.
	 */
	@Override
	public final void concederPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria)
			throws MoadException {
		perfilesTAO.asignarPerfilTrUsuario(apiAdm, cdUsuario, usuarioAuditoria);
	}
	
	/**
	 * Resolves to the String overload of revocarPerfilTrUsuario, not the one taking an int
	 * idSistema. That overload returns an int, which this void method discards.
	 */
	@Override
	public final void revocarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria)
			throws MoadException {
		perfilesTAO.revocarPerfilTrUsuario(apiAdm, cdUsuario, usuarioAuditoria);
	}
	
	/**
	 * Takes a whole EmpleadoImpl while the TAO wants codes, so the unit id is first turned into a
	 * code through uniOrgDAO. The id must resolve to a stored unit, because the lookup result is
	 * dereferenced directly.
	 */
	@Override
	public final int eliminarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado, String usuarioAuditoria) throws MoadException {
		Logging.debug(log, "Se obtiene el codigo de la U.O....");
		UnidadOrganicaImpl uniOrgTemp = uniOrgDAO.obtenerPorClave(empleado.getIdUO());
		String cdUnidadOrg = uniOrgTemp.getCodigo();
		Logging.debug(log, "Se elimina el empleado...");
		// User code and job-post code come straight from the employee; only the unit code comes
		// from the lookup.
		return empleadosTAO.eliminarEmpleado(apiAdm, empleado.getCdUsuario(), cdUnidadOrg, empleado.getCdPuestoTrabajo(), usuarioAuditoria);
	}
	
	@Override
	public final void insertarEmpleado(TrAPIADM apiAdm,
			EmpleadoImpl empleado, String usuarioAuditoria) throws MoadException {
		empleadosTAO.insertarEmpleado(apiAdm, empleado, usuarioAuditoria);
	}
	
	@Override
	public final UsuarioImpl obtenerUsuario(TrAPIADM apiAdm, String cdUsuario)
					throws MoadException {
		return usuariosTAO.obtenerUsuario(apiAdm, cdUsuario);
	}

	@Override
	public final boolean existePerfil(TrAPIADM apiAdm, String sistema,	String cdPerfil) throws MoadException {
		return perfilesTAO.existePerfil(apiAdm, sistema, cdPerfil);
	}

	@Override
	public final void concederPerfilUsuario(TrAPIADM apiAdm, String perfil,
			String sistema, String codUsuario, String usuarioAuditoria) throws MoadException {
		perfilesTAO.concederPerfilUsuario(apiAdm, perfil, sistema, codUsuario, usuarioAuditoria);
	}

	@Override
	public final int revocarPerfilUsuario(TrAPIADM apiAdm, String cdUsuario,
			String cdPerfil, String cdSistema, String usuarioAuditoria) throws MoadException {
		return perfilesTAO.revocarPerfilUsuario(apiAdm, cdUsuario, cdPerfil, cdSistema, usuarioAuditoria);
	}

	
	@Override
	public final List<PerfilImpl> obtenerPerfilesUsuario(TrAPIADM apiAdm, String cdUsuario,
			String cdSistema) throws MoadException {
		// The facade takes the user before the system, but IPerfilesTAO.obtenerPerfiles expects
		// the system first, so the two are swapped here.
		return perfilesTAO.obtenerPerfiles(apiAdm, cdSistema, cdUsuario);
	}
	
	/**
	 * Not declared in IGeneralTrewaFacade, so callers must hold the concrete type. Lists the
	 * user's profiles in the system, revokes each through this class's revocarPerfilUsuario and
	 * sums the returned ints. An empty list yields 0, and three profiles whose revocations return
	 * 1, 1 and 0 give 2.
	 */
	public final int revocarPerfilesUsuario(TrAPIADM apiAdm, String cdUsuario,
			String cdSistema, String usuarioAuditoria) throws MoadException {
		int resultado = 0;
		try {
			Logging.debug(log, "Obteniendo los perfiles del usuario...");
			// The system code goes before the user code, matching the parameter order of
			// IPerfilesTAO.obtenerPerfiles.
			List<PerfilImpl> liPerfiles = perfilesTAO.obtenerPerfiles(apiAdm, cdSistema, cdUsuario);
			// A failure on any profile stops the loop and propagates, and this code does not undo
			// revocations already made for earlier profiles.
			for (int i = 0; i < liPerfiles.size(); i++) {
				PerfilImpl perfilTemp = liPerfiles.get(i);
				// Passes getCdNombreTrewa as the profile code, in the user, profile, system order
				// that revocarPerfilUsuario expects.
				resultado = resultado+revocarPerfilUsuario(apiAdm, cdUsuario, perfilTemp.getCdNombreTrewa(), cdSistema, usuarioAuditoria);
			}
			return resultado;
		} catch (MoadException e) {
			log.error("TREWA_PERFIL_REVOCAR", e);
			throw e;
		}
	}

	@Override
	public final BigDecimal obtenerIdTipoExpediente(TrAPIADM apiAdm,
			String cdTipoExpediente) throws MoadException {
		return tiposExpedienteTAO.obtenerIdTipoExpediente(apiAdm, cdTipoExpediente);
	}

	@Override
	public final int bajaEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado,String usuarioAuditoria)
			throws MoadException {
		// Marks cessation rather than deleting. The caller's EmpleadoImpl is changed in place with
		// the current time as fechaCese and then saved through modificarEmpleado, so it keeps the
		// new date even if the save fails.
		Date fechaCese = new Date();
		empleado.setFechaCese(new Timestamp(fechaCese.getTime()));
		Logging.debug(log, "Se da de baja el empleado...");
		return empleadosTAO.modificarEmpleado(apiAdm, empleado, usuarioAuditoria);
	}

	@Override
	public final int modificarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado,
			String usuarioAuditoria) throws MoadException {
		Logging.debug(log, "Se modifica el empleado...");
		return empleadosTAO.modificarEmpleado(apiAdm, empleado, usuarioAuditoria);
	}

	@Override
	public final boolean existePuestoTrabajo(TrAPIADM apiAdm, BigDecimal idUnidadOrganica,
			String codPuestoTrabajo) throws MoadException {
		// The TAO's Boolean is unboxed into the boolean result, so the TAO must return a non-null
		// value.
		return uniOrgTAO.existePuestoTrabajo(apiAdm, idUnidadOrganica, codPuestoTrabajo);
	}
}
