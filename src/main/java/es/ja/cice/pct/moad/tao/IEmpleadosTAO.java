/*
 * Declares employee operations through a TrAPIADM handle: list by user code, fetch one, insert,
 * modify and delete, each failing with MoadException.
 */
package es.ja.cice.pct.moad.tao;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.EmpleadoImpl;

import java.util.List;

import trewa.bd.trapi.trapiadm.TrAPIADM;

public interface IEmpleadosTAO {

	List<EmpleadoImpl> obtenerEmpleados(TrAPIADM apiAdm, String cdUsuario) throws MoadException;
	void insertarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado, String usuarioAuditoria) throws MoadException;
	/**
	 * Identifies the employee by user, unit and job-post codes rather than by an EmpleadoImpl.
	 */
	int eliminarEmpleado(TrAPIADM apiAdm, String cdUsuario, String cdUnidadOrg, String cdPuestoTrabajo, String usuarioAuditoria) throws MoadException;
	int modificarEmpleado(TrAPIADM apiAdm, EmpleadoImpl empleado, String usuarioAuditoria) throws MoadException;
	EmpleadoImpl obtenerEmpleadoPorUsuario(TrAPIADM apiAdm, String cdUsuario, String cdUnidadOrg, String cdPuestoTrabajo) throws MoadException;

}
