package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.PerfilImpl;

import java.math.BigDecimal;
import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IPerfilesTAO {

	List<PerfilImpl> obtenerPerfiles(TrAPIADM apiAdm, String sistema) throws MoadException;
	void asignarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException;
	int revocarPerfilTrUsuario(TrAPIADM apiAdm, String usuario, String usuarioAuditoria) throws MoadException;
	boolean existePerfil(TrAPIADM apiAdm, String sistema, String cdPerfil) throws MoadException;
	BigDecimal obtenerIdentificador(TrAPIADM apiAdm, String sistema, String cdPerfil) throws MoadException;
	/**
	 * System code comes first, then user code. Both are Strings, so swapped arguments still
	 * compile.
	 */
	List<PerfilImpl> obtenerPerfiles(TrAPIADM apiAdm, String sistema, String cdUsuario) throws MoadException;
	void concederPerfilUsuario(TrAPIADM apiAdm, String perfil, String sistema, String codUsuario, String usuarioAuditoria) throws MoadException;
	int revocarPerfilUsuario(TrAPIADM apiAdm, String usuario, String perfil, String sistema, String usuarioAuditoria) throws MoadException;
	/**
	 * This overload of revocarPerfilTrUsuario takes a numeric idSistema and returns nothing
	 * instead of a count.
	 */
	void revocarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, int idSistema, String usuarioAuditoria)	throws MoadException;

}
