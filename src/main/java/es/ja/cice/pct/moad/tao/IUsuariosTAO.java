/*
 * Declares user operations through a TrAPIADM handle: list all users, fetch one by code, insert a
 * full UsuarioImpl or only a code (each returning a String), delete, modify and two forms of baja.
 * Write operations carry the audit user's code.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.UsuarioImpl;

import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IUsuariosTAO {

	List<UsuarioImpl> obtenerUsuarios(TrAPIADM apiAdm) throws MoadException;
	String insertarUsuario(TrAPIADM apiADM, UsuarioImpl usuarioInsertar, String usuarioAuditoria) throws MoadException;
	String insertarUsuarioPublico(TrAPIADM apiADM, String cdUsuario, String usuarioAuditoria) throws MoadException;
	UsuarioImpl obtenerUsuario(TrAPIADM apiAdm, String cdUsuario) throws MoadException;
	int eliminarUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int modificarUsuario(TrAPIADM apiAdm, UsuarioImpl usuario, String usuarioAuditoria) throws MoadException;
	/**
	 * Overloaded on a user code or a whole UsuarioImpl, and the facade exposes both.
	 */
	int bajaUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int bajaUsuario(TrAPIADM apiAdm, UsuarioImpl usuario, String usuarioAuditoria) throws MoadException;

}
