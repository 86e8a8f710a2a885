/*
 * Runs the employee and organisational-unit operations through the facade and the TAO classes
 * wired in Ejemplo, against the shared API. Before each test, a root organism with two children
 * and the post links of those children are inserted. Each organism code is also stored under its
 * API key in ejemplo.codigosUnidades, so the unit DAO lambda can resolve it. Results are checked
 * in three ways: stored rows read back with api.obtenerEmpleado, audit entries in
 * ejemplo.auditorias, and error keys for a null API, blank parameters and unknown units.
 */
package es.ja.cice.pct.moad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ja.cice.pct.moad.model.EmpleadoImpl;
import es.ja.cice.pct.moad.model.PuestoTrabajoImpl;
import es.ja.cice.pct.moad.model.UnidadOrganicaImpl;
import es.ja.cice.pct.moad.util.DateUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrEmpleado;
import trewa.bd.trapi.tpo.TrOrganismo;
import trewa.bd.trapi.tpo.TrPtoTrabOrganismo;
import trewa.bd.trapi.tpo.TrPuestoTrabajo;
import trewa.bd.trapi.tpo.TrTipoOrganizacion;
import trewa.exception.TrException;

/**
 * Unidades org&aacute;nicas, puestos de trabajo y empleados, con su auditor&iacute;a.
 */
class EmpleadosTest extends PruebaTrewa {

	/**
	 * Keys assigned by the API in the setup; alfa and beta are both children of raiz.
	 */
	private TpoPK raiz;
	private TpoPK alfa;
	private TpoPK beta;

	@BeforeEach
	void insertarUnidadesYPuestos() throws Exception {
		// Beta is inserted before Alfa, yet the child listing is expected as A,B. Likewise, the
		// posts of A are inserted as P2 then P1 but expected as P1,P2.
		raiz = insertarOrganismo("R", "Consejería", null);
		beta = insertarOrganismo("B", "Beta", raiz);
		alfa = insertarOrganismo("A", "Alfa", raiz);
		// A holds P1 and P2, B holds only P1, so P2 exists in alfa but not in beta.
		insertarPuesto(alfa, "A", "P2", "Zeta");
		insertarPuesto(alfa, "A", "P1", "Auxiliar");
		insertarPuesto(beta, "B", "P1", "Auxiliar");
		insertarUsuarioTrewa("ana");
	}

	/**
	 * Inserta el organismo en Trew@ y su c&oacute;digo en las unidades de MOAD.
	 */
	private TpoPK insertarOrganismo(String codigo, String nombre, TpoPK padre) throws TrException {
		// Every organism gets type SC, which is why the root listing reads R SC null.
		TrTipoOrganizacion tipo = new TrTipoOrganizacion();
		tipo.setCODTIPOORGZ("SC");
		TrOrganismo organismo = new TrOrganismo();
		organismo.setCODORG(codigo);
		organismo.setNOMBRE(nombre);
		organismo.setREFORGPADRE(padre);
		organismo.setTIPOORGZ(tipo);
		TpoPK clave = api.insertarFila(organismo);
		// Without this entry the DAO lambda in Ejemplo returns null for the unit.
		ejemplo.codigosUnidades.put(clave.getPkVal(), codigo);
		return clave;
	}

	private void insertarPuesto(TpoPK organismo, String cdOrganismo, String codigo, String nombre) throws TrException {
		TrOrganismo trOrganismo = new TrOrganismo();
		trOrganismo.setREFORGANISMO(organismo);
		trOrganismo.setCODORG(cdOrganismo);
		TrPuestoTrabajo puesto = new TrPuestoTrabajo();
		puesto.setCODPTOTRAB(codigo);
		puesto.setNOMBRE(nombre);
		TrPtoTrabOrganismo ptoTrabOrganismo = new TrPtoTrabOrganismo();
		ptoTrabOrganismo.setORGANISMO(trOrganismo);
		ptoTrabOrganismo.setPUESTOTRABAJO(puesto);
		api.insertarFila(ptoTrabOrganismo);
	}

	/**
	 * Builds an employee with fixed user, type, treatment, reference and appointment date; a null
	 * unit leaves idUO null, which leads to TREWA_PARAM_CDUNIORG on insert.
	 */
	private static EmpleadoImpl empleado(TpoPK unidad, String cdPuesto) {
		EmpleadoImpl empleado = new EmpleadoImpl();
		empleado.setCdUsuario("ana");
		empleado.setIdUO(unidad == null ? null : unidad.getPkVal());
		empleado.setCdPuestoTrabajo(cdPuesto);
		empleado.setTipo("F");
		empleado.setTratamiento("Sra.");
		empleado.setReferencia("REF-1");
		// Midnight on this day is expected as 01/02/2020 in the info, with no time.
		empleado.setFechaNombramiento(Timestamp.valueOf("2020-02-01 00:00:00"));
		return empleado;
	}

	/**
	 * Expected info for inserting and deleting the employee in alfa; the unit key appears through
	 * its string form, and F_CESE is null because it is never set.
	 */
	private String infoAnaEnAlfa() {
		return "USUA_C_USUARIO:[ana];PUOR_X_UORG:[" + alfa + "];PUOR_C_PUESTO_TRAB:[P1];V_TIPO:[F];"
				+ "F_NOMBRAMIENTO:[01/02/2020];F_CESE:[null];T_TRATAMIENTO:[Sra.];T_REFERENCIA:[REF-1];";
	}

	private TrEmpleado guardado() throws TrException {
		// Looks the row up by user, unit key and post; returns null when nothing matches.
		TrEmpleado[] empleados = api.obtenerEmpleado("ana", alfa, "P1", null, null);
		return empleados.length == 0 ? null : empleados[0];
	}

	@Test
	void leeLosEmpleadosDeUnUsuario() throws Exception {
		ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin");

		List<EmpleadoImpl> empleados = ejemplo.fachada.obtenerEmpleado(api, "ana");
		assertEquals(1, empleados.size());
		// The unit comes back as alfa's key value, together with the post, treatment and reference
		// that were inserted.
		assertEquals(alfa.getPkVal() + " P1 Sra. REF-1", empleados.get(0).getIdUO() + " "
				+ empleados.get(0).getCdPuestoTrabajo() + " " + empleados.get(0).getTratamiento() + " "
				+ empleados.get(0).getReferencia());
		// This lookup takes the unit code, not its key: A finds the row, while B, which has no
		// employee, gives null rather than an error.
		assertNotNull(ejemplo.empleados.obtenerEmpleadoPorUsuario(api, "ana", "A", "P1"));
		assertNull(ejemplo.empleados.obtenerEmpleadoPorUsuario(api, "ana", "B", "P1"));

		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.obtenerEmpleado(null, "ana"));
		// A null post and an unknown unit code both give TREWA_EMPLEADO_S.
		assertError("TREWA_EMPLEADO_S", () -> ejemplo.empleados.obtenerEmpleadoPorUsuario(api, "ana", "A", null));
		assertError("TREWA_EMPLEADO_S", () -> ejemplo.empleados.obtenerEmpleadoPorUsuario(api, "ana", "X", "P1"));
	}

	@Test
	void insertaUnEmpleadoYLoAudita() throws Exception {
		ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin");
		assertEquals("REF-1", guardado().getTXTREFERENCIA());
		assertAuditoria("TREWA_TREMPLEADO_INSERT", "admin", infoAnaEnAlfa());
	}

	@Test
	void erroresAlInsertarEmpleados() throws Exception {
		// Only this first insert succeeds; the following five fail on the null API, blank post,
		// null unit, duplicate row, and a post that beta does not hold.
		ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.insertarEmpleado(null, empleado(alfa, "P1"), "admin"));
		assertError("TREWA_PARAM_CDPTOTRABAJO", () -> ejemplo.fachada.insertarEmpleado(api, empleado(alfa, ""), "admin"));
		assertError("TREWA_PARAM_CDUNIORG", () -> ejemplo.fachada.insertarEmpleado(api, empleado(null, "P1"), "admin"));
		assertError("TREWA_EMPLEADO_I", () -> ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin"));
		assertError("TREWA_EMPLEADO_I", () -> ejemplo.fachada.insertarEmpleado(api, empleado(beta, "P2"), "admin"));
		// Failed inserts add no record, so only the first one is audited.
		assertEquals(1, ejemplo.auditorias.size());
	}

	@Test
	void modificaUnEmpleadoSinPisarLoQueNoTrae() throws Exception {
		ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin");
		// Changes the treatment and blanks the reference.
		EmpleadoImpl cambio = empleado(alfa, "P1");
		cambio.setTratamiento("Dra.");
		cambio.setReferencia("");

		// Returns 1, the number of rows updated.
		assertEquals(1, ejemplo.fachada.modificarEmpleado(api, cambio, "gestor"));
		// The blank reference leaves REF-1 stored, while the audit still lists it as REF-1 to
		// null.
		assertEquals("Dra. REF-1", guardado().getTRATAMIENTO() + " " + guardado().getTXTREFERENCIA());
		assertAuditoria("TREWA_TREMPLEADO_UPDATE", "gestor", "USUA_C_USUARIO:[ana];PUOR_X_UORG:[" + alfa
				+ "];PUOR_C_PUESTO_TRAB:[P1];T_TRATAMIENTO_ANT:[Sra.];T_TRATAMIENTO_NEW:[Dra.];"
				+ "T_REFERENCIA_ANT:[REF-1];T_REFERENCIA_NEW:[null];");
	}

	@Test
	void daDeBajaUnEmpleadoConLaFechaDeHoy() throws Exception {
		ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin");
		// Built with no cessation date; after the call it carries the date that was stored.
		EmpleadoImpl baja = empleado(alfa, "P1");

		assertEquals(1, ejemplo.fachada.bajaEmpleado(api, baja, "gestor"));
		assertEquals(baja.getFechaCese(), guardado().getFECHACESE());
		// The second record, after the insert, ends with the cessation date going from null to
		// today in dd/MM/yyyy.
		assertTrue(ejemplo.auditorias.get(1).getInfoExtra().endsWith(
				"F_CESE_ANT:[null];F_CESE_NEW:[" + DateUtil.convertDateToString(new Date()) + "];"));
	}

	@Test
	void erroresAlModificarEmpleados() throws Exception {
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.modificarEmpleado(null, empleado(alfa, "P1"), "gestor"));
		assertError("TREWA_PARAM_EMPLEADO", () -> ejemplo.fachada.modificarEmpleado(api, null, "gestor"));
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.bajaEmpleado(null, empleado(alfa, "P1"), "gestor"));
		// Beta holds no employee, so the call returns 0 instead of throwing.
		assertEquals(0, ejemplo.fachada.bajaEmpleado(api, empleado(beta, "P1"), "gestor"));
		// None of these calls adds a record.
		assertTrue(ejemplo.auditorias.isEmpty());
	}

	@Test
	void eliminaUnEmpleadoResolviendoSuUnidadEnMoad() throws Exception {
		ejemplo.fachada.insertarEmpleado(api, empleado(alfa, "P1"), "admin");

		// The first delete returns 1; repeating it returns 0 and adds no record, leaving the
		// insert and one delete.
		assertEquals(1, ejemplo.fachada.eliminarEmpleado(api, empleado(alfa, "P1"), "gestor"));
		assertNull(guardado());
		assertAuditoria("TREWA_TREMPLEADO_DELETE", "gestor", infoAnaEnAlfa());
		assertEquals(0, ejemplo.fachada.eliminarEmpleado(api, empleado(alfa, "P1"), "gestor"));
		assertEquals(2, ejemplo.auditorias.size());
	}

	@Test
	void erroresAlEliminarEmpleados() {
		// Maps key ten to a code that no organism in the API has, so MOAD resolves the unit but
		// Trew@ does not know it.
		ejemplo.codigosUnidades.put(BigDecimal.TEN, "SOLO_EN_MOAD");
		assertError("TREWA_ERR_CONEX", () -> ejemplo.fachada.eliminarEmpleado(null, empleado(alfa, "P1"), "gestor"));
		assertError("TREWA_PARAM_CDPTOTRABAJO", () -> ejemplo.fachada.eliminarEmpleado(api, empleado(alfa, ""), "gestor"));
		assertError("TREWA_UNIDAD_ORGANICA_S",
				() -> ejemplo.fachada.eliminarEmpleado(api, empleado(new TpoPK(BigDecimal.TEN), "P1"), "gestor"));
	}

	@Test
	void unidadesOrganicasYPuestosDeTrabajo() throws Exception {
		// Only the root has no parent, so its superior is null.
		List<UnidadOrganicaImpl> raices = ejemplo.unidadesOrganicas.obtenerUnidadesOrganicasRaices(api);
		assertEquals("R SC null", raices.stream().map(unidad -> unidad.getCodigo() + " " + unidad.getCdTipoOrganizacion()
				+ " " + unidad.getCdUOSuperior()).collect(Collectors.joining(",")));
		List<UnidadOrganicaImpl> hijas = ejemplo.unidadesOrganicas.obtenerUnidadesOrganicasHijas(api, "R");
		assertEquals("A,B", hijas.stream().map(UnidadOrganicaImpl::getCodigo).collect(Collectors.joining(",")));
		// Children carry the root key as their superior.
		assertEquals(raiz.getPkVal(), hijas.get(0).getCdUOSuperior());
		assertEquals("P1,P2", ejemplo.unidadesOrganicas.obtenerPuestosTrabajo(api, "A").stream()
				.map(PuestoTrabajoImpl::getCdPuestoTrabajo).collect(Collectors.joining(",")));
		// obtenerUnidadOrganica maps a code to its key and obtenerCodOrganismo maps a key back to
		// its code.
		assertEquals(beta.getPkVal(), ejemplo.unidadesOrganicas.obtenerUnidadOrganica(api, "B").getPkVal());
		assertEquals("A", ejemplo.unidadesOrganicas.obtenerCodOrganismo(api, alfa.getPkVal()));
		// P2 is linked only to alfa, so the same post code gives true there and false for beta.
		assertTrue(ejemplo.fachada.existePuestoTrabajo(api, alfa.getPkVal(), "P2"));
		assertFalse(ejemplo.fachada.existePuestoTrabajo(api, beta.getPkVal(), "P2"));
	}

	@Test
	void erroresDeUnidadesOrganicasYPuestos() {
		// A null API gives TREWA_UNIDAD_ORGANICA_SS for roots, but TREWA_ERR_CONEX for the child
		// listing.
		assertError("TREWA_UNIDAD_ORGANICA_SS", () -> ejemplo.unidadesOrganicas.obtenerUnidadesOrganicasRaices(null));
		assertError("TREWA_ERR_CONEX", () -> ejemplo.unidadesOrganicas.obtenerUnidadesOrganicasHijas(null, "R"));
		assertError("TREWA_UNIDAD_ORGANICA_S", () -> ejemplo.unidadesOrganicas.obtenerUnidadesOrganicasHijas(api, "X"));
		assertError("TREWA_PARAM_CDUNIORG", () -> ejemplo.unidadesOrganicas.obtenerPuestosTrabajo(api, ""));
		assertError("TREWA_PARAM_CDUNIORG", () -> ejemplo.unidadesOrganicas.obtenerUnidadOrganica(api, null));
		// A null key gives a parameter error, while an unknown key gives TREWA_UNIDAD_ORGANICA_S.
		assertError("TREWA_PARAM_ID_UNIORG", () -> ejemplo.unidadesOrganicas.obtenerCodOrganismo(api, null));
		assertError("TREWA_UNIDAD_ORGANICA_S", () -> ejemplo.unidadesOrganicas.obtenerCodOrganismo(api, BigDecimal.TEN));
		assertError("TREWA_PARAM_CDPTOTRABAJO", () -> ejemplo.fachada.existePuestoTrabajo(api, alfa.getPkVal(), ""));
	}
}
