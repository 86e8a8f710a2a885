package es.ja.cice.pct.moad;

import es.ja.cice.pct.moad.manager.AuditoriaManagerImpl;
import es.ja.cice.pct.moad.model.Auditoria;
import es.ja.cice.pct.moad.model.UnidadOrganicaImpl;
import es.ja.cice.pct.moad.tao.facade.GeneralTrewaFacadeImpl;
import es.ja.cice.pct.moad.tao.model.TrewaSistema;
import es.ja.cice.pct.moad.tao.trewa12.EmpleadosTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.PerfilesTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.ProcedimientosTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.SistemasTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.TipoExpedienteTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.UnidadesOrganicasTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.UsuariosTAOImpl;
import es.ja.cice.pct.moad.tao.trewa12.VersionesTAOImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrSistema;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

/**
 * Ejemplo de uso de la librer&iacute;a sobre el sustituto del API de Trew@ (stubs/). Hace la
 * parte del llamante: crea el API con unas filas, cablea las clases por sus setters y, a
 * trav&eacute;s de la fachada, lista los sistemas, inserta un usuario y muestra el registro de
 * auditor&iacute;a de esa inserci&oacute;n. Las pruebas usan el mismo cableado.
 */
public class Ejemplo {

	/** API de Trew@ sobre el que se trabaja */
	final TrAPIADM apiAdm = new TrAPIADM();
	/** Registros que recibe la fachada de auditor&iacute;a, en orden */
	final List<Auditoria> auditorias = new ArrayList<Auditoria>();
	/** C&oacute;digos de las unidades org&aacute;nicas de MOAD por su identificador */
	final Map<BigDecimal, String> codigosUnidades = new HashMap<BigDecimal, String>();

	final SistemasTAOImpl sistemas = new SistemasTAOImpl();
	final TipoExpedienteTAOImpl tiposExpediente = new TipoExpedienteTAOImpl();
	final ProcedimientosTAOImpl procedimientos = new ProcedimientosTAOImpl();
	final VersionesTAOImpl versiones = new VersionesTAOImpl();
	final UsuariosTAOImpl usuarios = new UsuariosTAOImpl();
	final PerfilesTAOImpl perfiles = new PerfilesTAOImpl();
	final EmpleadosTAOImpl empleados = new EmpleadosTAOImpl();
	final UnidadesOrganicasTAOImpl unidadesOrganicas = new UnidadesOrganicasTAOImpl();
	final AuditoriaManagerImpl managerAuditoria = new AuditoriaManagerImpl();
	final GeneralTrewaFacadeImpl fachada = new GeneralTrewaFacadeImpl();

	/**
	 * Cablea las clases de la librer&iacute;a por sus setters, como lo hace su llamante.
	 */
	Ejemplo() {
		managerAuditoria.setFachadaAuditoria(auditoria -> {
			auditorias.add(auditoria);
			return BigDecimal.valueOf(auditorias.size());
		});
		tiposExpediente.setSistemas(sistemas);
		procedimientos.setSistemas(sistemas);
		versiones.setProcedimientos(procedimientos);
		versiones.setTipoExp(tiposExpediente);
		usuarios.setManagerAuditoria(managerAuditoria);
		perfiles.setSistemas(sistemas);
		perfiles.setManagerAuditoria(managerAuditoria);
		empleados.setManagerAuditoria(managerAuditoria);
		empleados.setUnidadesOrg(unidadesOrganicas);

		fachada.setSistemasTAO(sistemas);
		fachada.setTiposExpedienteTAO(tiposExpediente);
		fachada.setVersionesTAO(versiones);
		fachada.setUsuariosTAO(usuarios);
		fachada.setPerfilesTAO(perfiles);
		fachada.setEmpleadosTAO(empleados);
		fachada.setUniOrgTAO(unidadesOrganicas);
		fachada.setUniOrgDAO(id -> {
			UnidadOrganicaImpl unidad = null;
			if (codigosUnidades.containsKey(id)) {
				unidad = new UnidadOrganicaImpl();
				unidad.setCodigo(codigosUnidades.get(id));
			}
			return unidad;
		});
	}

	/**
	 * Inserta un sistema en Trew@.
	 *
	 * @return La clave que le asigna el API
	 */
	TpoPK insertarSistema(String codigo, String descripcion) throws TrException {
		TrSistema sistema = new TrSistema();
		sistema.setCODSTMA(codigo);
		sistema.setDESCRIPCION(descripcion);
		return apiAdm.insertarFila(sistema);
	}

	public static void main(String[] args) throws Exception {
		Ejemplo ejemplo = new Ejemplo();
		ejemplo.insertarSistema("TREW@", "Sistema de tramitación");
		ejemplo.insertarSistema("GEXP", "Gestión de expedientes");

		for (TrewaSistema sistema : ejemplo.fachada.obtenerSistemas(ejemplo.apiAdm)) {
			System.out.println("Sistema: " + sistema.getDescripcionExtendida() + " (id " + sistema.getIdSistema() + ")");
		}

		String cdUsuario = ejemplo.fachada.insertarUsuarioPublico(ejemplo.apiAdm, "ciudadano1", "administrador");
		System.out.println("Usuario insertado: " + cdUsuario);

		Auditoria auditoria = ejemplo.auditorias.get(0);
		System.out.println("Auditoría: " + auditoria.getCdTipoModificacion() + " por " + auditoria.getCdUsuario());
		System.out.println("  " + auditoria.getInfoExtra());
	}
}
