package es.ja.cice.pct.moad.manager;

import es.ja.cice.pct.moad.exception.MoadException;

import java.math.BigDecimal;

import trewa.bd.trapi.tpo.TrEmpleado;
import trewa.bd.trapi.tpo.TrPerfilUsuario;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario;

/**
 * Audit operations for TREWA users, user-profile links, employees and profiles. Each takes the
 * acting user as usuarioAuditoria and returns a BigDecimal.
 */
public interface IAuditoriaManager {
	
	//auditoria usuario
	BigDecimal insertarUsuarioAuditoria(final TrUsuario usuario, final String usuarioAuditoria) throws MoadException;
	/**
	 * Update variants receive both the new and the previous state of the entity, the new one first.
	 */
	BigDecimal actualizarUsuarioAuditoria(final TrUsuario usuarioNuevo, final TrUsuario usuarioAnterior, final String usuarioAuditoria) throws MoadException;
	BigDecimal borrarUsuarioAuditoria(final TrUsuario usuario, final String usuarioAuditoria) throws MoadException;
	
	//auditoria perfil usuario
	BigDecimal insertarUsuarioPerfilUsuarioAuditoria(final TrUsuarioPerfilUsuario usuarioPerfilUsuario, final String usuarioAuditoria) throws MoadException;
	/**
	 * User-profile links have only insert and delete variants, with no update.
	 */
	BigDecimal borrarUsuarioPerfilUsuarioAuditoria(final TrUsuarioPerfilUsuario usuarioPerfilUsuario, final String usuarioAuditoria) throws MoadException;
	
	//auditoria empleado
	BigDecimal insertarEmpleadoAuditoria(final TrEmpleado empleado, final String usuarioAuditoria) throws MoadException;
	/**
	 * Takes the employee after the change first and then as it was before, like the user and
	 * profile update variants.
	 */
	BigDecimal actualizarEmpleadoAuditoria(final TrEmpleado empleadoNuevo, final TrEmpleado empleadoAnterior, final String usuarioAuditoria) throws MoadException;
	BigDecimal borrarEmpleadoAuditoria(final TrEmpleado empleado, final String usuarioAuditoria) throws MoadException;

	//auditoria perfil
	BigDecimal insertarPerfilUsuarioAuditoria(final TrPerfilUsuario perfilUsuario, final String usuarioAuditoria) throws MoadException;
	BigDecimal actualizarPerfilUsuarioAuditoria(final TrPerfilUsuario perfilUsuarioNuevo, final TrPerfilUsuario perfilUsuarioAnterior, final String usuarioAuditoria) throws MoadException;
	BigDecimal borrarPerfilUsuarioAuditoria(final TrPerfilUsuario perfilUsuario, final String usuarioAuditoria) throws MoadException;
}
