package es.ja.cice.pct.moad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.Auditoria;

import org.junit.jupiter.api.function.Executable;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrPerfilUsuario;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

/**
 * Base de las pruebas: la librer&iacute;a cableada como en el Ejemplo, sobre un API de Trew@
 * vac&iacute;o.
 */
abstract class PruebaTrewa {

	final Ejemplo ejemplo = new Ejemplo();
	final TrAPIADM api = ejemplo.apiAdm;

	/**
	 * Comprueba que la llamada falla con la clave de error.
	 */
	static void assertError(String clave, Executable llamada) {
		assertEquals(clave, assertThrows(MoadException.class, llamada).getMessage());
	}

	/**
	 * Comprueba el &uacute;ltimo registro que ha llegado a la fachada de auditor&iacute;a.
	 */
	void assertAuditoria(String cdTipoModificacion, String cdUsuario, String infoExtra) {
		Auditoria auditoria = ejemplo.auditorias.get(ejemplo.auditorias.size() - 1);
		assertEquals(cdTipoModificacion, auditoria.getCdTipoModificacion());
		assertEquals(cdUsuario, auditoria.getCdUsuario());
		assertEquals(infoExtra, auditoria.getInfoExtra());
	}

	/**
	 * Inserta un usuario en Trew@ sin pasar por la librer&iacute;a.
	 */
	void insertarUsuarioTrewa(String cdUsuario) throws TrException {
		TrUsuario usuario = new TrUsuario();
		usuario.setCODUSUARIO(cdUsuario);
		api.insertarUsuario(usuario);
	}

	/**
	 * Inserta un perfil de un sistema sin pasar por la librer&iacute;a.
	 */
	TpoPK insertarPerfil(TpoPK sistema, String nombre) throws TrException {
		TrPerfilUsuario perfil = new TrPerfilUsuario();
		perfil.setREFSTMA(sistema);
		perfil.setNOMBRE(nombre);
		perfil.setDESCRIPCION("Perfil " + nombre);
		return api.insertarPerfilUsuario(perfil);
	}
}
