/*
 * Checks lookups of systems, file types, procedures and versions through the facade and the
 * per-entity objects of Ejemplo. Each test seeds rows straight into the API with the private
 * insert helpers, which return the assigned keys, and compares the library's results against those
 * keys. There is no shared setup, so each test inserts only the systems it needs. The error tests
 * check the MoadException message key for a null API, blank or unknown codes and ids, duplicated
 * procedure codes and versions that point to a procedure that does not exist.
 */
package es.ja.cice.pct.moad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ja.cice.pct.moad.tao.model.TrewaSistema;
import es.ja.cice.pct.moad.tao.model.TrewaTipoExpediente;
import es.ja.cice.pct.moad.tao.model.TrewaVersion;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrDefProcedimiento;
import trewa.bd.trapi.tpo.TrTipoExpediente;
import trewa.bd.trapi.tpo.TrVersionDefProcedimiento;
import trewa.exception.TrException;

/**
 * Sistemas, tipos de expediente, procedimientos y versiones.
 */
class SistemasTest extends PruebaTrewa {

	/**
	 * The description is Tipo followed by the abbreviation, which is what the expected extended
	 * descriptions such as SUBV - Tipo SUBV rely on.
	 */
	private TpoPK insertarTipoExpediente(TpoPK sistema, String abreviatura) throws TrException {
		TrTipoExpediente tipo = new TrTipoExpediente();
		tipo.setREFSTMA(sistema);
		tipo.setABREVIATURA(abreviatura);
		tipo.setDESCRIPCION("Tipo " + abreviatura);
		return api.insertarFila(tipo);
	}

	/**
	 * Sets only the system and the abbreviation. Nothing stops the same abbreviation from being
	 * inserted twice, and the duplicate-procedure error test depends on that.
	 */
	private TpoPK insertarProcedimiento(TpoPK sistema, String abreviatura) throws TrException {
		TrDefProcedimiento procedimiento = new TrDefProcedimiento();
		procedimiento.setREFSTMA(sistema);
		procedimiento.setABREVIATURA(abreviatura);
		return api.insertarFila(procedimiento);
	}

	/**
	 * The procedure and the file type are referenced through new objects that hold only their
	 * keys. The insertion accepts a key with no matching row, which erroresDeVersiones depends on.
	 */
	private void insertarVersion(TpoPK procedimiento, TpoPK tipoExpediente, String descripcion) throws TrException {
		TrDefProcedimiento defProc = new TrDefProcedimiento();
		defProc.setREFDEFPROC(procedimiento);
		TrTipoExpediente tipoExp = new TrTipoExpediente();
		tipoExp.setREFTIPOEXP(tipoExpediente);
		TrVersionDefProcedimiento version = new TrVersionDefProcedimiento();
		version.setDEFPROC(defProc);
		version.setTIPOEXP(tipoExp);
		version.setDESCRIPCION(descripcion);
		api.insertarFila(version);
	}

	@Test
	void listaSistemasYResuelveSuCodigo() throws Exception {
		ejemplo.insertarSistema("TREW@", "Tramitación");
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");

		// Systems come back in insertion order, since GEXP would sort before TREW@. The extended
		// description is the code, a spaced hyphen, and the description.
		List<TrewaSistema> sistemas = ejemplo.fachada.obtenerSistemas(api);
		assertEquals("TREW@ - Tramitación, GEXP - Expedientes",
				sistemas.stream().map(TrewaSistema::getDescripcionExtendida).collect(Collectors.joining(", ")));
		// Index 1 is the second system inserted, so its id must equal the key the API assigned to
		// GEXP.
		assertEquals(gexp.getPkVal(), sistemas.get(1).getIdSistema());
		assertEquals(gexp.getPkVal(), ejemplo.sistemas.obtenerIdentificadorSistema(api, "GEXP"));
	}

	@Test
	void erroresDeSistemas() {
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.obtenerSistemas(null));
		assertError("TREWA_ERR_CONEX", () -> ejemplo.sistemas.obtenerIdentificadorSistema(null, "GEXP"));
		// An unknown system code fails with TREWA_SISTEMA_ID_S instead of returning null.
		assertError("TREWA_SISTEMA_ID_S", () -> ejemplo.sistemas.obtenerIdentificadorSistema(api, "NINGUNO"));
	}

	@Test
	void tiposDeExpedienteDeUnSistemaDeCodigoAIdYDeVuelta() throws Exception {
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");
		TpoPK otro = ejemplo.insertarSistema("OTRO", "Otro");
		// Three types across two systems. Only the two under GEXP may be listed, in insertion
		// order, and QUEJA under OTRO must not appear.
		insertarTipoExpediente(gexp, "SUBV");
		TpoPK licencia = insertarTipoExpediente(gexp, "LIC");
		insertarTipoExpediente(otro, "QUEJA");

		List<TrewaTipoExpediente> tipos = ejemplo.fachada.obtenerTiposExpedientes(api, "GEXP");
		assertEquals("SUBV - Tipo SUBV, LIC - Tipo LIC",
				tipos.stream().map(TrewaTipoExpediente::getDescripcionExtendida).collect(Collectors.joining(", ")));
		// A type id is resolved from the abbreviation alone, with no system, and
		// obtenerCodTipoExpediente maps the id back to LIC.
		assertEquals(licencia.getPkVal(), ejemplo.fachada.obtenerIdTipoExpediente(api, "LIC"));
		assertEquals("LIC", ejemplo.tiposExpediente.obtenerCodTipoExpediente(api, licencia.getPkVal()));
	}

	@Test
	void erroresDeTiposDeExpediente() throws Exception {
		ejemplo.insertarSistema("GEXP", "Expedientes");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.obtenerTiposExpedientes(null, "GEXP"));
		assertError("TREWA_PARAM_SISTEMA", () -> ejemplo.fachada.obtenerTiposExpedientes(api, ""));
		assertError("TREWA_SISTEMA_ID_S", () -> ejemplo.fachada.obtenerTiposExpedientes(api, "NINGUNO"));
		// An unknown type code gives TREWA_TIPO_EXP_SS, while an id expected to match no type
		// gives TREWA_TIPO_EXP_S.
		assertError("TREWA_PARAM_CD_TIPO_EXPEDIENTE", () -> ejemplo.fachada.obtenerIdTipoExpediente(api, ""));
		assertError("TREWA_TIPO_EXP_SS", () -> ejemplo.fachada.obtenerIdTipoExpediente(api, "NINGUNO"));
		assertError("TREWA_PARAM_ID_TIPO_EXPEDIENTE", () -> ejemplo.tiposExpediente.obtenerCodTipoExpediente(api, null));
		assertError("TREWA_TIPO_EXP_S", () -> ejemplo.tiposExpediente.obtenerCodTipoExpediente(api, BigDecimal.TEN));
	}

	@Test
	void procedimientoPorSistemaYCodigo() throws Exception {
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");
		TpoPK otro = ejemplo.insertarSistema("OTRO", "Otro");
		// P1 exists on both systems, and OTRO's copy is inserted first. The lookup therefore has
		// to filter by system rather than take the first row with that code.
		insertarProcedimiento(otro, "P1");
		TpoPK p1 = insertarProcedimiento(gexp, "P1");

		assertEquals(p1.getPkVal(), ejemplo.procedimientos.obtenerIdProcedimiento(api, "GEXP", "P1"));
		assertTrue(ejemplo.procedimientos.existeProcedimiento(api, "GEXP", "P1"));
		assertFalse(ejemplo.procedimientos.existeProcedimiento(api, "GEXP", "P2"));
		assertEquals("P1", ejemplo.procedimientos.obtenerCodigo(api, p1.getPkVal()));
	}

	@Test
	void erroresDeProcedimientos() throws Exception {
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");
		// Two procedures with the same code on one system make the id lookup fail with
		// TREWA_PROCEDIMIENTO_REPETIDO, while a missing code gives TREWA_PROCEDIMIENTO_NO_EXISTE.
		insertarProcedimiento(gexp, "DOBLE");
		insertarProcedimiento(gexp, "DOBLE");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.procedimientos.obtenerIdProcedimiento(null, "GEXP", "P1"));
		assertError("TREWA_PARAM_SISTEMA", () -> ejemplo.procedimientos.obtenerIdProcedimiento(api, "", "P1"));
		assertError("TREWA_PARAM_CDPROCEDIMIENTO", () -> ejemplo.procedimientos.existeProcedimiento(api, "GEXP", ""));
		assertError("TREWA_PROCEDIMIENTO_NO_EXISTE", () -> ejemplo.procedimientos.obtenerIdProcedimiento(api, "GEXP", "P9"));
		assertError("TREWA_PROCEDIMIENTO_REPETIDO", () -> ejemplo.procedimientos.obtenerIdProcedimiento(api, "GEXP", "DOBLE"));
		// A null id is a parameter error, and an id with no procedure reuses the not-found key of
		// the code lookup.
		assertError("TREWA_PARAM_ID_PROCEDIMIENTO", () -> ejemplo.procedimientos.obtenerCodigo(api, null));
		assertError("TREWA_PROCEDIMIENTO_NO_EXISTE", () -> ejemplo.procedimientos.obtenerCodigo(api, BigDecimal.TEN));
	}

	@Test
	void versionesDeUnTipoDeExpediente() throws Exception {
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");
		TpoPK subvencion = insertarTipoExpediente(gexp, "SUBV");
		TpoPK licencia = insertarTipoExpediente(gexp, "LIC");
		TpoPK p1 = insertarProcedimiento(gexp, "P1");
		// One version of the same procedure for each type. Listing by SUBV must return only its
		// own version.
		insertarVersion(p1, subvencion, "Convocatoria 2020");
		insertarVersion(p1, licencia, "Licencias");

		List<TrewaVersion> versiones = ejemplo.fachada.obtenerVersiones(api, subvencion.getPkVal());
		assertEquals(1, versiones.size());
		// The unique id concatenates the type abbreviation and the procedure code, so SUBV and P1
		// give SUBVP1. The extended description is the procedure code, a spaced hyphen, and the
		// version description.
		assertEquals("SUBVP1", versiones.get(0).getIdUnicoTrewa());
		assertEquals("P1 - Convocatoria 2020", versiones.get(0).getDescripcionExtendida());
	}

	@Test
	void erroresDeVersiones() throws Exception {
		TpoPK gexp = ejemplo.insertarSistema("GEXP", "Expedientes");
		TpoPK subvencion = insertarTipoExpediente(gexp, "SUBV");
		// No procedure is inserted in this test, so key 99 has no row. Listing the type's versions
		// fails with TREWA_PROCEDIMIENTO_NO_EXISTE instead of skipping that version.
		insertarVersion(new TpoPK(99), subvencion, "Sin procedimiento");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.obtenerVersiones(null, subvencion.getPkVal()));
		assertError("TREWA_PROCEDIMIENTO_NO_EXISTE", () -> ejemplo.fachada.obtenerVersiones(api, subvencion.getPkVal()));
	}
}
