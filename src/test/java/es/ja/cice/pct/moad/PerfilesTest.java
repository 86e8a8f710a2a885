/*
 * Exercises the profile operations of the facade and of ejemplo.perfiles against an API seeded
 * before each test with two systems, one profile on the first and two on the second, and one user.
 * Each test grants or revokes profiles, reads them back through perfilesDe as comma-joined name:id
 * pairs, and checks the audit entries the changes leave in ejemplo.auditorias. The error tests
 * check the MoadException message key for a null API, blank codes, unknown users or profiles, and
 * a system that lacks the TR_R_USUARIO profile.
 */
package es.ja.cice.pct.moad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ja.cice.pct.moad.model.PerfilImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trewa.bd.tpo.TpoPK;

/**
 * Perfiles de un sistema y perfiles de los usuarios, con su auditor&iacute;a.
 */
class PerfilesTest extends PruebaTrewa {

	/**
	 * Key of the first system. Its numeric value is the system id passed when revoking
	 * TR_R_USUARIO directly through ejemplo.perfiles.
	 */
	private TpoPK trewa;
	/**
	 * The profile keys are assigned by the API on insertion and are kept so the expected strings
	 * can embed their ids.
	 */
	private TpoPK trUsuario;
	private TpoPK gestor;
	private TpoPK consulta;

	/**
	 * Runs on each fresh test instance. The profiles and the user are inserted straight into the
	 * API, not through the library, so the grant tests count only the audit entries of their own
	 * calls: one grant gives a size of 1.
	 */
	@BeforeEach
	void insertarPerfiles() throws Exception {
		trewa = ejemplo.insertarSistema("TREW@", "Tramitación");
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");
		trUsuario = insertarPerfil(trewa, "TR_R_USUARIO");
		gestor = insertarPerfil(gexp, "GESTOR");
		consulta = insertarPerfil(gexp, "CONSULTA");
		insertarUsuarioTrewa("ana");
	}

	/**
	 * Lists a user's profiles on one system through the facade, in the same name:id form. A user
	 * with none gives the empty string that Collectors.joining returns for an empty stream.
	 */
	private String perfilesDe(String cdUsuario, String cdSistema) throws Exception {
		return nombres(ejemplo.fachada.obtenerPerfilesUsuario(api, cdUsuario, cdSistema));
	}

	private static String nombres(List<PerfilImpl> perfiles) {
		// Uses the string form of each id, so it matches the expected strings built by
		// concatenating the TpoPK keys. For example, GESTOR with key 7 gives GESTOR:7.
		return perfiles.stream().map(perfil -> perfil.getCdNombreTrewa() + ":" + perfil.getId())
				.collect(Collectors.joining(","));
	}

	@Test
	void perfilesDeUnSistema() throws Exception {
		// Expects both profiles of the second system in insertion order, GESTOR before CONSULTA,
		// which is not alphabetical. Existence is checked per system, so a profile name from the
		// other system counts as absent.
		assertEquals("GESTOR:" + gestor + ",CONSULTA:" + consulta, nombres(ejemplo.fachada.obtenerPerfiles(api, "GEXP")));
		assertTrue(ejemplo.fachada.existePerfil(api, "GEXP", "CONSULTA"));
		assertFalse(ejemplo.fachada.existePerfil(api, "GEXP", "TR_R_USUARIO"));
		// The identifier lookup returns the raw key value, which is compared with getPkVal of the
		// key created in setup.
		assertEquals(consulta.getPkVal(), ejemplo.perfiles.obtenerIdentificador(api, "GEXP", "CONSULTA"));
	}

	@Test
	void erroresDePerfilesDeUnSistema() {
		// A null API maps to TREWA_ERR_CONEX, while a blank system or profile code maps to its own
		// parameter key.
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.obtenerPerfiles(null, "GEXP"));
		assertError("TREWA_PARAM_SISTEMA", () -> ejemplo.fachada.obtenerPerfiles(api, ""));
		assertError("TREWA_PARAM_PERFIL", () -> ejemplo.fachada.existePerfil(api, "GEXP", ""));
	}

	@Test
	void concedeUnPerfilUnaVezYListaLosDelUsuarioEnUnSistema() throws Exception {
		// The audit detail names the user code and the key of the granted profile, under the
		// granting user.
		ejemplo.fachada.concederPerfilUsuario(api, "GESTOR", "GEXP", "ana", "admin");
		assertAuditoria("TREWA_TRUSUARIOPERFILUSUARIO_INSERT", "admin", "USUA_C_USUARIO:[ana];PEUS_X_PEUS:[" + gestor + "];");
		// A repeated grant of the same profile is not audited again, so the size stays 1, and it
		// does not appear twice in the list below.
		ejemplo.fachada.concederPerfilUsuario(api, "GESTOR", "GEXP", "ana", "admin");
		assertEquals(1, ejemplo.auditorias.size());
		ejemplo.fachada.concederPerfilUsuario(api, "CONSULTA", "GEXP", "ana", "admin");
		// TR_R_USUARIO belongs to the first system, so it is absent from the second system's list
		// checked below.
		ejemplo.fachada.concederPerfilTrUsuario(api, "ana", "admin");

		assertEquals("GESTOR:" + gestor + ",CONSULTA:" + consulta, perfilesDe("ana", "GEXP"));
	}

	@Test
	void revocaUnPerfilYAuditaAlUsuarioQueRevoca() throws Exception {
		ejemplo.fachada.concederPerfilUsuario(api, "GESTOR", "GEXP", "ana", "admin");

		// Returns the number of profiles removed. The audit is recorded under the revoking user
		// given as the last argument, not the user who granted the profile.
		assertEquals(1, ejemplo.fachada.revocarPerfilUsuario(api, "ana", "GESTOR", "GEXP", "gestor"));
		assertEquals("", perfilesDe("ana", "GEXP"));
		assertAuditoria("TREWA_TRUSUARIOPERFILUSUARIO_DELETE", "gestor", "USUA_C_USUARIO:[ana];PEUS_X_PEUS:[" + gestor + "];");
	}

	@Test
	void revocaTodosLosPerfilesDelUsuarioEnUnSistema() throws Exception {
		ejemplo.fachada.concederPerfilUsuario(api, "GESTOR", "GEXP", "ana", "admin");
		ejemplo.fachada.concederPerfilUsuario(api, "CONSULTA", "GEXP", "ana", "admin");
		ejemplo.fachada.concederPerfilTrUsuario(api, "ana", "admin");

		// Removes both GEXP profiles but leaves TR_R_USUARIO on the other system. Entry 4 is the
		// fifth audit record: three grants, then two deletions, the last of them made by the
		// revoking user.
		assertEquals(2, ejemplo.fachada.revocarPerfilesUsuario(api, "ana", "GEXP", "gestor"));
		assertEquals("", perfilesDe("ana", "GEXP"));
		assertEquals("TR_R_USUARIO:" + trUsuario, perfilesDe("ana", "TREW@"));
		assertEquals("gestor", ejemplo.auditorias.get(4).getCdUsuario());
	}

	@Test
	void erroresDePerfilesDeUsuarios() {
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.concederPerfilUsuario(null, "GESTOR", "GEXP", "ana", "admin"));
		assertError("TREWA_PARAM_PERFIL", () -> ejemplo.fachada.concederPerfilUsuario(api, null, "GEXP", "ana", "admin"));
		// An unknown user fails with the grant key, while an unknown profile name fails with
		// TREWA_PERFIL_S.
		assertError("TREWA_PERFIL_CONCEDER", () -> ejemplo.fachada.concederPerfilUsuario(api, "GESTOR", "GEXP", "nadie", "admin"));
		assertError("TREWA_PERFIL_S", () -> ejemplo.fachada.concederPerfilUsuario(api, "NINGUNO", "GEXP", "ana", "admin"));
		assertError("TREWA_PARAM_SISTEMA", () -> ejemplo.fachada.revocarPerfilUsuario(api, "ana", "GESTOR", "", "admin"));
		// A blank user code when listing and an unknown system when revoking all both report
		// TREWA_PERFIL_SS.
		assertError("TREWA_PERFIL_SS", () -> ejemplo.fachada.obtenerPerfilesUsuario(api, "", "GEXP"));
		assertError("TREWA_PERFIL_SS", () -> ejemplo.fachada.revocarPerfilesUsuario(api, "ana", "NINGUNO", "admin"));
	}

	@Test
	void concedeYRevocaElPerfilTrUsuarioDeTrewa() throws Exception {
		// A second grant of TR_R_USUARIO adds no audit entry, like any other repeated grant.
		ejemplo.fachada.concederPerfilTrUsuario(api, "ana", "admin");
		ejemplo.fachada.concederPerfilTrUsuario(api, "ana", "admin");
		assertEquals(1, ejemplo.auditorias.size());
		assertAuditoria("TREWA_TRUSUARIOPERFILUSUARIO_INSERT", "admin", "USUA_C_USUARIO:[ana];PEUS_X_PEUS:[" + trUsuario + "];");
		assertEquals("TR_R_USUARIO:" + trUsuario, perfilesDe("ana", "TREW@"));

		// The facade revokes TR_R_USUARIO without being given a system, and the deletion is
		// audited under the revoking user.
		ejemplo.fachada.revocarPerfilTrUsuario(api, "ana", "gestor");
		assertEquals("", perfilesDe("ana", "TREW@"));
		assertAuditoria("TREWA_TRUSUARIOPERFILUSUARIO_DELETE", "gestor", "USUA_C_USUARIO:[ana];PEUS_X_PEUS:[" + trUsuario + "];");
	}

	@Test
	void revocaElPerfilTrUsuarioDeUnSistemaSoloSiEsElUnicoDelUsuario() throws Exception {
		// pepe holds TR_R_USUARIO plus a GEXP profile, while ana holds only TR_R_USUARIO.
		insertarUsuarioTrewa("pepe");
		ejemplo.fachada.concederPerfilTrUsuario(api, "ana", "admin");
		ejemplo.fachada.concederPerfilTrUsuario(api, "pepe", "admin");
		ejemplo.fachada.concederPerfilUsuario(api, "GESTOR", "GEXP", "pepe", "admin");
		// The first system's key converted to int, the form that
		// ejemplo.perfiles.revocarPerfilTrUsuario takes.
		int idSistema = trewa.getPkVal().intValue();

		// ana's TR_R_USUARIO is removed because it is her only profile.
		ejemplo.perfiles.revocarPerfilTrUsuario(api, "ana", idSistema, "gestor");
		assertEquals("", perfilesDe("ana", "TREW@"));
		assertAuditoria("TREWA_TRUSUARIOPERFILUSUARIO_DELETE", "gestor", "USUA_C_USUARIO:[ana];PEUS_X_PEUS:[" + trUsuario + "];");

		// pepe also holds GESTOR, so his TR_R_USUARIO stays and nothing is audited. The four
		// entries are the three grants plus ana's deletion.
		ejemplo.perfiles.revocarPerfilTrUsuario(api, "pepe", idSistema, "gestor");
		assertEquals("TR_R_USUARIO:" + trUsuario, perfilesDe("pepe", "TREW@"));
		assertEquals(4, ejemplo.auditorias.size());
	}

	@Test
	void erroresDelPerfilTrUsuario() throws Exception {
		// A separate Ejemplo whose system has no TR_R_USUARIO profile, used through its own admin
		// API, so granting that profile fails with TREWA_PERFIL_TR_R_USUARIO.
		Ejemplo sinPerfil = new Ejemplo();
		sinPerfil.insertarSistema("TREW@", "Tramitación");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.concederPerfilTrUsuario(null, "ana", "admin"));
		assertError("TREWA_PARAM_CDUSUARIO", () -> ejemplo.fachada.concederPerfilTrUsuario(api, null, "admin"));
		assertError("TREWA_PERFIL_TR_R_USUARIO", () -> sinPerfil.fachada.concederPerfilTrUsuario(sinPerfil.apiAdm, "ana", "admin"));
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.revocarPerfilTrUsuario(null, "ana", "admin"));
	}
}
