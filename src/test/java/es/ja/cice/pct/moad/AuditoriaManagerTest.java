/*
 * Calls AuditoriaManagerImpl directly with Trew@ rows built in memory, then reads what the audit
 * facade wired in Ejemplo received. That facade appends each record to ejemplo.auditorias and
 * returns the new list size as the record id. Because of this, the order of modification codes and
 * the exact info string of each record can both be checked. The tests cover insert, update and
 * delete for users, user-profile links, employees and profiles, plus updates with no change or
 * with a null previous row.
 */
package es.ja.cice.pct.moad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ja.cice.pct.moad.manager.AuditoriaManagerImpl;
import es.ja.cice.pct.moad.model.Auditoria;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrEmpleado;
import trewa.bd.trapi.tpo.TrPerfilUsuario;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario;

/**
 * Registros de auditor&iacute;a pedidos directamente a AuditoriaManagerImpl.
 */
class AuditoriaManagerTest extends PruebaTrewa {

	/**
	 * Same instance that Ejemplo wires to the collecting facade, so every call here adds one entry
	 * to ejemplo.auditorias.
	 */
	private final AuditoriaManagerImpl manager = ejemplo.managerAuditoria;

	/**
	 * The user code and register date are fixed and only the name and password vary, so an update
	 * record can differ in those two fields only. The date 2020-02-01 10:00 is expected in the
	 * info as 01/02/2020 10:00:00.
	 */
	private static TrUsuario usuario(String nombre, String clave) {
		TrUsuario usuario = new TrUsuario();
		usuario.setCODUSUARIO("ana");
		usuario.setNOMBRE(nombre);
		usuario.setCLAVE(clave);
		usuario.setFECHAALTA(Timestamp.valueOf("2020-02-01 10:00:00"));
		return usuario;
	}

	/**
	 * Profile key 5 and name are fixed; only the system key and description change between calls.
	 */
	private static TrPerfilUsuario perfil(int sistema, String descripcion) {
		TrPerfilUsuario perfil = new TrPerfilUsuario();
		perfil.setREFPERFILUSU(new TpoPK(5));
		perfil.setREFSTMA(new TpoPK(sistema));
		perfil.setNOMBRE("GESTOR");
		perfil.setDESCRIPCION(descripcion);
		return perfil;
	}

	/**
	 * Employee user, organism key 3 and post P1 are fixed, so only the treatment can differ in an
	 * update.
	 */
	private static TrEmpleado empleado(String tratamiento) {
		TrEmpleado empleado = new TrEmpleado();
		empleado.setCODUSUARIO("ana");
		empleado.setREFORGANISMO(new TpoPK(3));
		empleado.setCODPTOTRAB("P1");
		empleado.setTRATAMIENTO(tratamiento);
		return empleado;
	}

	/**
	 * Reads the most recent record; on an empty list the index is -1 and get throws.
	 */
	private String ultimaInfo() {
		return ejemplo.auditorias.get(ejemplo.auditorias.size() - 1).getInfoExtra();
	}

	@Test
	void cadaMetodoEntregaSuRegistroALaFachada() throws Exception {
		// One link pairs the user and the profile and is reused for both the insert and the delete
		// of the link.
		TrUsuarioPerfilUsuario usuarioPerfil = new TrUsuarioPerfilUsuario();
		usuarioPerfil.setUSUARIO(usuario("Ana", null));
		usuarioPerfil.setPERFILUSU(perfil(1, "Gestor"));

		manager.insertarUsuarioAuditoria(usuario("Ana", null), "admin");
		manager.actualizarUsuarioAuditoria(usuario("Eva", null), usuario("Ana", null), "admin");
		manager.borrarUsuarioAuditoria(usuario("Ana", null), "admin");
		manager.insertarUsuarioPerfilUsuarioAuditoria(usuarioPerfil, "admin");
		manager.borrarUsuarioPerfilUsuarioAuditoria(usuarioPerfil, "admin");
		manager.insertarEmpleadoAuditoria(empleado("Sra."), "admin");
		manager.actualizarEmpleadoAuditoria(empleado("Dra."), empleado("Sra."), "admin");
		manager.borrarEmpleadoAuditoria(empleado("Sra."), "admin");
		manager.insertarPerfilUsuarioAuditoria(perfil(1, "Gestor"), "admin");
		manager.actualizarPerfilUsuarioAuditoria(perfil(1, "Otro"), perfil(1, "Gestor"), "admin");
		BigDecimal id = manager.borrarPerfilUsuarioAuditoria(perfil(1, "Gestor"), "gestor");

		// Eleven calls appended eleven records, so the last returned id is the list size, 11.
		assertEquals(BigDecimal.valueOf(11), id);
		assertEquals("TREWA_TRUSUARIO_INSERT,TREWA_TRUSUARIO_UPDATE,TREWA_TRUSUARIO_DELETE,"
				+ "TREWA_TRUSUARIOPERFILUSUARIO_INSERT,TREWA_TRUSUARIOPERFILUSUARIO_DELETE,"
				+ "TREWA_TREMPLEADO_INSERT,TREWA_TREMPLEADO_UPDATE,TREWA_TREMPLEADO_DELETE,"
				+ "TREWA_TRPERFILUSUARIO_INSERT,TREWA_TRPERFILUSUARIO_UPDATE,TREWA_TRPERFILUSUARIO_DELETE",
				ejemplo.auditorias.stream().map(Auditoria::getCdTipoModificacion).collect(Collectors.joining(",")));
		// The profile delete lists every field as NAME:[value]; in key, system, name and
		// description order.
		assertAuditoria("TREWA_TRPERFILUSUARIO_DELETE", "gestor",
				"X_PEUS:[5];STMA_X_STMA:[1];C_NOMBRE:[GESTOR];D_DESCRIPCION:[Gestor];");
		// Each record keeps the user passed to its own call, so the first one still carries admin.
		assertEquals("admin", ejemplo.auditorias.get(0).getCdUsuario());
	}

	@Test
	void informacionDeUsuarios() throws Exception {
		// The password is expected masked as eight asterisks, and unset fields as [null].
		manager.insertarUsuarioAuditoria(usuario("Ana", "secreto"), "admin");
		assertEquals("C_USUARIO:[ana];V_TIPO_IDENT:[null];T_IDENTIFICADOR:[null];T_APELLIDO1:[null];T_APELLIDO2:[null];"
				+ "T_NOMBRE:[Ana];V_SEXO:[null];F_ALTA:[01/02/2020 10:00:00];F_BAJA:[null];T_EMAIL:[null];"
				+ "T_CLAVE:[********];C_ANAGRAMA_FISCAL:[null];", ultimaInfo());

		// An update lists the user code, then only the changed fields as _ANT and _NEW pairs; the
		// passwords differ and stay masked on both sides.
		manager.actualizarUsuarioAuditoria(usuario("Eva", "otra"), usuario("Ana", "secreto"), "admin");
		assertEquals("C_USUARIO:[ana];T_NOMBRE_ANT:[Ana];T_NOMBRE_NEW:[Eva];T_CLAVE_ANT:[********];T_CLAVE_NEW:[********];",
				ultimaInfo());

		// Identical old and new rows give the user code followed by the no-modification text.
		manager.actualizarUsuarioAuditoria(usuario("Ana", null), usuario("Ana", null), "admin");
		assertEquals("C_USUARIO:[ana];No se ha realizado ninguna modificaci\u00f3n", ultimaInfo());

		// With no previous row the info starts with the full field listing, as for an insert.
		manager.actualizarUsuarioAuditoria(usuario("Eva", null), null, "admin");
		assertTrue(ultimaInfo().startsWith("C_USUARIO:[ana];V_TIPO_IDENT:[null];"));
	}

	@Test
	void informacionDePerfilesYEmpleados() throws Exception {
		// Key 5 is listed first, then only the system key (1 to 2) and the description, because
		// the name is equal in both rows.
		manager.actualizarPerfilUsuarioAuditoria(perfil(2, "Gestor de expedientes"), perfil(1, "Gestor"), "admin");
		assertEquals("X_PEUS:[5];STMA_X_STMA_ANT:[1];STMA_X_STMA_NEW:[2];"
				+ "D_DESCRIPCION_ANT:[Gestor];D_DESCRIPCION_NEW:[Gestor de expedientes];", ultimaInfo());

		// A link with neither user nor profile leaves the info null.
		manager.insertarUsuarioPerfilUsuarioAuditoria(new TrUsuarioPerfilUsuario(), "admin");
		assertNull(ultimaInfo());

		// An unchanged employee gives its identifying user, unit and post, followed by the
		// no-modification text.
		manager.actualizarEmpleadoAuditoria(empleado("Sra."), empleado("Sra."), "admin");
		assertEquals("USUA_C_USUARIO:[ana];PUOR_X_UORG:[3];PUOR_C_PUESTO_TRAB:[P1];"
				+ "No se ha realizado ninguna modificaci\u00f3n", ultimaInfo());
	}
}
