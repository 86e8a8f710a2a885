/*
 * Drives the user operations of the facade: reading, inserting, public inserting, modifying,
 * deactivating and deleting. Each test checks both the stored TrUsuario row, read back directly
 * with guardado, and the audit entries left in ejemplo.auditorias. Audit details are
 * semicolon-terminated FIELD:[value] pairs. Inserts and deletes record every column, while updates
 * record the code plus old and new values of the changed columns. Modifying a missing user or
 * deleting one already gone returns 0 and adds no entry.
 */
package es.ja.cice.pct.moad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ja.cice.pct.moad.model.UsuarioImpl;

import java.sql.Timestamp;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import trewa.bd.trapi.tpo.TrUsuario;

/**
 * Lectura, alta, modificaci&oacute;n, baja y borrado de usuarios, con su auditor&iacute;a.
 */
class UsuariosTest extends PruebaTrewa {

	/**
	 * Expected insert and delete detail for the user built by ana(). Every column appears in a
	 * fixed order, with null where unset, the alta date in day/month/year form with time, and the
	 * password absent as null.
	 */
	private static final String INFO_ANA = "C_USUARIO:[ana];V_TIPO_IDENT:[null];T_IDENTIFICADOR:[11111111H];"
			+ "T_APELLIDO1:[García];T_APELLIDO2:[López];T_NOMBRE:[Ana];V_SEXO:[M];F_ALTA:[01/02/2020 10:00:00];"
			+ "F_BAJA:[null];T_EMAIL:[ana@ejemplo.es];T_CLAVE:[null];C_ANAGRAMA_FISCAL:[GALA];";

	/**
	 * Builds a new object on each call, so a test can change its copy without affecting the
	 * others.
	 */
	private static UsuarioImpl ana() {
		UsuarioImpl usuario = new UsuarioImpl();
		usuario.setCodigo("ana");
		usuario.setDni("11111111H");
		usuario.setNombre("Ana");
		usuario.setApellido1("García");
		usuario.setApellido2("López");
		usuario.setSexo("M");
		usuario.setEmail("ana@ejemplo.es");
		usuario.setAnagramaFiscal("GALA");
		usuario.setFechaAlta(Timestamp.valueOf("2020-02-01 10:00:00"));
		return usuario;
	}

	/**
	 * Reads the row straight from the API, bypassing the library. It takes the first match, or
	 * returns null when no user has that code.
	 */
	private TrUsuario guardado(String cdUsuario) throws Exception {
		TrUsuario[] usuarios = api.obtenerUsuario(cdUsuario, null, null);
		return usuarios.length == 0 ? null : usuarios[0];
	}

	@Test
	void leeTodosLosUsuariosYUnoPorCodigo() throws Exception {
		// One user inserted through the library and one directly. Both are listed, whichever path
		// created them.
		ejemplo.fachada.insertarUsuario(api, ana(), "admin");
		insertarUsuarioTrewa("pepe");

		assertEquals("ana,pepe", ejemplo.fachada.obtenerUsuarios(api).stream()
				.map(UsuarioImpl::getCodigo).collect(Collectors.joining(",")));
		UsuarioImpl usuario = ejemplo.fachada.obtenerUsuario(api, "ana");
		assertEquals("Ana García López GALA", usuario.getNombre() + " " + usuario.getApellido1() + " "
				+ usuario.getApellido2() + " " + usuario.getAnagramaFiscal());
		// An unknown code returns null rather than failing, while a blank code is a parameter
		// error.
		assertNull(ejemplo.fachada.obtenerUsuario(api, "nadie"));

		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.obtenerUsuarios(null));
		assertError("TREWA_PARAM_CDUSUARIO", () -> ejemplo.fachada.obtenerUsuario(api, ""));
	}

	@Test
	void insertaUnUsuarioYLoAudita() throws Exception {
		UsuarioImpl usuario = ana();
		// Sex H is stored as V, and the audit records the stored value, so the expected detail
		// swaps M for V.
		usuario.setSexo("H");
		assertEquals("ana", ejemplo.fachada.insertarUsuario(api, usuario, "admin"));
		assertEquals("V", guardado("ana").getSEXO());
		assertAuditoria("TREWA_TRUSUARIO_INSERT", "admin", INFO_ANA.replace("V_SEXO:[M]", "V_SEXO:[V]"));
	}

	@Test
	void insertaUnUsuarioPublicoYLoAudita() throws Exception {
		// A public user needs only a code. The code also becomes the identifier, and the stored
		// name and first surname are publico.
		assertEquals("ciudadano", ejemplo.fachada.insertarUsuarioPublico(api, "ciudadano", "admin"));
		assertEquals("publico", guardado("ciudadano").getNOMBRE());
		assertEquals(1, ejemplo.auditorias.size());
		assertTrue(ejemplo.auditorias.get(0).getInfoExtra().startsWith(
				"C_USUARIO:[ciudadano];V_TIPO_IDENT:[null];T_IDENTIFICADOR:[ciudadano];T_APELLIDO1:[publico];"));
		assertEquals("TREWA_TRUSUARIO_INSERT admin", ejemplo.auditorias.get(0).getCdTipoModificacion() + " "
				+ ejemplo.auditorias.get(0).getCdUsuario());
	}

	@Test
	void erroresAlInsertarUsuarios() throws Exception {
		ejemplo.fachada.insertarUsuario(api, ana(), "admin");
		UsuarioImpl sinDni = ana();
		sinDni.setDni("");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.insertarUsuario(null, ana(), "admin"));
		assertError("TREWA_PARAM_DNIUSUARIO", () -> ejemplo.fachada.insertarUsuario(api, sinDni, "admin"));
		// A code that already exists fails with TREWA_USUARIO_I through either insert. Failed
		// calls add no entry, so only the first successful insert is audited.
		assertError("TREWA_USUARIO_I", () -> ejemplo.fachada.insertarUsuario(api, ana(), "admin"));
		assertError("TREWA_PARAM_DNIUSUARIO", () -> ejemplo.fachada.insertarUsuarioPublico(api, "", "admin"));
		assertError("TREWA_USUARIO_I", () -> ejemplo.fachada.insertarUsuarioPublico(api, "ana", "admin"));
		assertEquals(1, ejemplo.auditorias.size());
	}

	@Test
	void modificaUnUsuarioYAuditaLasDiferencias() throws Exception {
		ejemplo.fachada.insertarUsuario(api, ana(), "admin");
		UsuarioImpl cambiado = ana();
		cambiado.setNombre("Eva");
		cambiado.setEmail("eva@ejemplo.es");

		// Returns the number of rows updated. The audit holds the code and then only the changed
		// columns, each as an _ANT and _NEW pair, in column order.
		assertEquals(1, ejemplo.fachada.modificarUsuario(api, cambiado, "gestor"));
		assertEquals("Eva", guardado("ana").getNOMBRE());
		assertAuditoria("TREWA_TRUSUARIO_UPDATE", "gestor", "C_USUARIO:[ana];T_NOMBRE_ANT:[Ana];T_NOMBRE_NEW:[Eva];"
				+ "T_EMAIL_ANT:[ana@ejemplo.es];T_EMAIL_NEW:[eva@ejemplo.es];");
	}

	@Test
	void erroresAlModificarUsuarios() {
		UsuarioImpl sinNombre = ana();
		sinNombre.setNombre("");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.modificarUsuario(null, ana(), "gestor"));
		// A blank name fails with TREWA_PARAM_NOMBRE, while a null user fails with
		// TREWA_PARAM_USUARIO.
		assertError("TREWA_PARAM_NOMBRE", () -> ejemplo.fachada.modificarUsuario(api, sinNombre, "gestor"));
		assertError("TREWA_PARAM_USUARIO", () -> ejemplo.fachada.modificarUsuario(api, null, "gestor"));
	}

	@Test
	void modificarUnUsuarioQueNoExisteNoCambiaNadaNiAudita() throws Exception {
		assertEquals(0, ejemplo.fachada.modificarUsuario(api, ana(), "gestor"));
		assertTrue(ejemplo.auditorias.isEmpty());
	}

	@Test
	void daDeBajaUnUsuarioPorCodigoYPorObjeto() throws Exception {
		ejemplo.fachada.insertarUsuario(api, ana(), "admin");
		UsuarioImpl pepe = ana();
		pepe.setCodigo("pepe");
		ejemplo.fachada.insertarUsuario(api, pepe, "admin");
		TrUsuario guardadoPepe = guardado("pepe");
		// The password is changed directly on pepe's row. The regex below allows only the code and
		// the old and new baja dates, so a field changed outside the library is not reported.
		guardadoPepe.setCLAVE("secreta");
		api.modificarUsuario(guardadoPepe);

		assertEquals(1, ejemplo.fachada.bajaUsuario(api, "pepe", "gestor"));
		assertNotNull(guardado("pepe").getFECHABAJA());
		// Index 2 is the third entry, after the two inserts.
		String infoPepe = ejemplo.auditorias.get(2).getInfoExtra();
		assertTrue(infoPepe.matches("C_USUARIO:\\[pepe\\];F_BAJA_ANT:\\[null\\];F_BAJA_NEW:\\[[^\\]]+\\];"), infoPepe);

		// Deactivating by object goes by its code. Its audit entry follows pepe's at index 3, as
		// an update made by the deactivating user.
		assertEquals(1, ejemplo.fachada.bajaUsuario(api, ana(), "gestor"));
		assertNotNull(guardado("ana").getFECHABAJA());
		String info = ejemplo.auditorias.get(3).getInfoExtra();
		assertTrue(info.startsWith("C_USUARIO:[ana];F_BAJA_ANT:[null];F_BAJA_NEW:["), info);
		assertEquals("TREWA_TRUSUARIO_UPDATE gestor", ejemplo.auditorias.get(3).getCdTipoModificacion() + " "
				+ ejemplo.auditorias.get(3).getCdUsuario());
	}

	@Test
	void erroresAlDarDeBajaUsuarios() {
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.bajaUsuario(null, "pepe", "gestor"));
		assertError("TREWA_PARAM_CDUSUARIO", () -> ejemplo.fachada.bajaUsuario(api, "", "gestor"));
		// An unknown code when deactivating fails with TREWA_USUARIO_S rather than returning 0.
		assertError("TREWA_USUARIO_S", () -> ejemplo.fachada.bajaUsuario(api, "nadie", "gestor"));
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.bajaUsuario(null, ana(), "gestor"));
		// The cast picks the UsuarioImpl overload, since a bare null would be ambiguous between it
		// and the String overload.
		assertError("TREWA_PARAM_USUARIO", () -> ejemplo.fachada.bajaUsuario(api, (UsuarioImpl) null, "gestor"));
	}

	@Test
	void eliminaUnUsuarioYAuditaComoEstaba() throws Exception {
		ejemplo.fachada.insertarUsuario(api, ana(), "admin");

		// The delete audits the full row as it was, with the same detail as the insert. Deleting
		// again returns 0 and adds nothing, leaving the insert and the one delete.
		assertEquals(1, ejemplo.fachada.eliminarUsuario(api, "ana", "gestor"));
		assertNull(guardado("ana"));
		assertAuditoria("TREWA_TRUSUARIO_DELETE", "gestor", INFO_ANA);
		assertEquals(0, ejemplo.fachada.eliminarUsuario(api, "ana", "gestor"));
		assertEquals(2, ejemplo.auditorias.size());
	}

	@Test
	void erroresAlEliminarUsuarios() throws Exception {
		insertarUsuarioTrewa("pepe");
		insertarPerfil(ejemplo.insertarSistema("GEXP", "Expedientes"), "GESTOR");
		// pepe holds a GEXP profile, so deleting him fails with TREWA_USUARIO_D instead of
		// removing the row.
		ejemplo.perfiles.concederPerfilUsuario(api, "GESTOR", "GEXP", "pepe", "admin");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.eliminarUsuario(null, "pepe", "gestor"));
		assertError("TREWA_PARAM_CDUSUARIO", () -> ejemplo.fachada.eliminarUsuario(api, "", "gestor"));
		assertError("TREWA_USUARIO_D", () -> ejemplo.fachada.eliminarUsuario(api, "pepe", "gestor"));
	}
}
