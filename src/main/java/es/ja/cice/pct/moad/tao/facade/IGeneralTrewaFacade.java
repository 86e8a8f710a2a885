/*
 * Declares the administration operations on TREWA systems, file types, versions, users, employees
 * and profiles, each taking the caller's TrAPIADM handle and failing with MoadException. Write
 * operations also take the audit user's code. GeneralTrewaFacadeImpl implements it by delegating
 * to the TAO interfaces.
 */
package es.ja.cice.pct.moad.tao.facade;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.EmpleadoImpl;
import es.ja.cice.pct.moad.model.PerfilImpl;
import es.ja.cice.pct.moad.model.UsuarioImpl;
import es.ja.cice.pct.moad.tao.model.TrewaSistema;
import es.ja.cice.pct.moad.tao.model.TrewaTipoExpediente;
import es.ja.cice.pct.moad.tao.model.TrewaVersion;

import java.math.BigDecimal;
import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IGeneralTrewaFacade {
	
	List<TrewaSistema> obtenerSistemas(TrAPIADM apiAdm) throws MoadException;
	List<TrewaTipoExpediente> obtenerTiposExpedientes(TrAPIADM apiAdm, String cdSistema) throws MoadException;
	List<TrewaVersion> obtenerVersiones(TrAPIADM apiAdm, BigDecimal idTipoExpediente)throws MoadException;
	List<UsuarioImpl> obtenerUsuarios(TrAPIADM apiAdm) throws MoadException;
	List<EmpleadoImpl> obtenerEmpleado(TrAPIADM apiAdm, String cdUsuario) throws MoadException;
	List<PerfilImpl> obtenerPerfiles(TrAPIADM apiAdm, String sistema) throws MoadException;
	/**
	 * Deprecated. insertarUsuarioPublico takes only a user code instead of a full UsuarioImpl.
	 */
	@Deprecated
	String insertarUsuario(TrAPIADM apiAdm, UsuarioImpl usuario, String usuarioAuditoria) throws MoadException;
	String insertarUsuarioPublico(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int eliminarUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int modificarUsuario(TrAPIADM apiAdm, UsuarioImpl usuario, String usuarioAuditoria) throws MoadException;
	/**
	 * Overloaded on a user code or a whole UsuarioImpl, and both return the int from the users
	 * TAO.
	 */
	int bajaUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int bajaUsuario(TrAPIADM apiAdm, UsuarioImpl usuario, String usuarioAuditoria) throws MoadException;
	void concederPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	void revocarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	UsuarioImpl obtenerUsuario(TrAPIADM apiAdm, String cdUsuario) throws MoadException;
	/**
	 * The argument order is profile, system, user, while revocarPerfilUsuario below takes user,
	 * profile, system. All are Strings, so swapped arguments still compile.
	 */
	void concederPerfilUsuario(TrAPIADM apiAdm, String cdPerfil, String cdSistema, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int revocarPerfilUsuario(TrAPIADM apiAdm, String cdUsuario, String cdPerfil, String cdSistema, String usuarioAuditoria) throws MoadException;
	/**
	 * Takes the whole employee, and the implementation derives the unit code from its unit id
	 * before deleting.
	 */
	int eliminarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado, String usuarioAuditoria) throws MoadException;
	void insertarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado, String usuarioAuditoria) throws MoadException;
	boolean existePerfil(TrAPIADM apiAdm, String sistema, String cdPerfil) throws MoadException;
	BigDecimal obtenerIdTipoExpediente(TrAPIADM apiAdm, String cdTipoExpediente)throws MoadException;
	/**
	 * User code comes before system code here, the reverse of IPerfilesTAO.obtenerPerfiles.
	 */
	List<PerfilImpl> obtenerPerfilesUsuario(TrAPIADM apiAdm, String cdUsuario, String cdSistema)throws MoadException;
	int modificarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado,
			String usuarioAuditoria) throws MoadException;
	/**
	 * Implemented as a modification that sets the cessation date, so it returns
	 * modificarEmpleado's int.
	 */
	int bajaEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado,
			String usuarioAuditoria) throws MoadException;
	boolean existePuestoTrabajo(TrAPIADM apiAdm, BigDecimal idUnidadOrganica,
			String codPuestoTrabajo) throws MoadException;
}
