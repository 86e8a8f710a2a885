/*
 * Records audit entries for changes to Trewa users, employees, user profiles and user-profile
 * assignments. Each public method does the same three steps. It builds a modification type code
 * from a template and the upper-cased simple class name. It derives a text summary of the record.
 * It passes both, with the acting user code, to crearAuditoria, which wraps them in an Auditoria,
 * hands it to the injected facade and returns the id the facade yields. Summaries are sequences of
 * "KEY:[value];" entries: insert and delete list every tracked field of one object, while update
 * lists identifying keys plus old/new pairs for fields that differ, or a fixed message when none
 * do. The facade must be set through the setter before any audit method runs.
 */
package es.ja.cice.pct.moad.manager;

import es.ja.cice.pct.moad.dao.facade.IAuditoriaFacade;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.Auditoria;
import es.ja.cice.pct.moad.util.DateUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.trapi.tpo.TrEmpleado;
import trewa.bd.trapi.tpo.TrPerfilUsuario;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario;

/**
 * Gestor de auditoria.
 */
public class AuditoriaManagerImpl implements IAuditoriaManager {

	/** Gestor de trazas. */
	private static final Logger log = LoggerFactory.getLogger(AuditoriaManagerImpl.class);

	/**
	 * Dependencias de Inyección
	 */
	private IAuditoriaFacade fachadaAuditoria;

	/*
	 * Codigo con los tipo de modificación de las auditorias
	 * con valor específico para clases Trewa
	 */
	private final String codigoTipoModificacionInsert = "TREWA_<NOMBRE_CLASE>_INSERT";
	/**
	 * The templates share the nombreClase placeholder, and callers substitute the upper-cased
	 * simple class name for it, so for TrEmpleado this update template becomes
	 * "TREWA_TREMPLEADO_UPDATE". Insert, update and delete codes differ only in this suffix.
	 */
	private final String codigoTipoModificacionUpdate = "TREWA_<NOMBRE_CLASE>_UPDATE";
	private final String codigoTipoModificacionDelete = "TREWA_<NOMBRE_CLASE>_DELETE";
	/**
	 * Must match the placeholder text inside the three templates exactly. String.replace
	 * substitutes every occurrence, but if the texts diverge nothing is replaced and the stored
	 * type code keeps the literal placeholder.
	 */
	private final String nombreClase = "<NOMBRE_CLASE>";

	/*
	 * Mensajes
	 */
	private final String mensajeNoModificado = "No se ha realizado ninguna modificaci\u00f3n";

	/**
	 * Constructor por defecto
	 */
	public AuditoriaManagerImpl() {
	}

	/**
	 * Setter
	 *
	 * @param fachadaAuditoria - <tt>IAuditoriaFacade</tt>
	 */
	public void setFachadaAuditoria(IAuditoriaFacade fachadaAuditoria) {
		// Injected dependency. crearAuditoria calls it on every audit, so if it is left unset
		// every public method fails with a NullPointerException before anything is stored.
		this.fachadaAuditoria = fachadaAuditoria;
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      insertarUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrUsuario, java.lang.String)
	 *
	 * @param trUsuario
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal insertarUsuarioAuditoria(TrUsuario trUsuario, String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionInsert.replace(nombreClase,
				TrUsuario.class.getSimpleName().toUpperCase());
		// A null previous state selects the single-object branch of the summary builder, which
		// lists every tracked field of the given user.
		String infoExtra = obtenerInformacionExtraTrUsuario(trUsuario, null);
		// Example: TrUsuario.class.getSimpleName() is "TrUsuario", upper-cased to "TRUSUARIO", so
		// the stored type code is "TREWA_TRUSUARIO_INSERT". The returned id comes straight from
		// the facade.
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      actualizarUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrUsuario, trewa.bd.trapi.tpo.TrUsuario, java.lang.String)
	 *
	 * @param trUsuarioNuevo    - nuevo estado
	 * @param trUsuarioAnterior - estado actual
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal actualizarUsuarioAuditoria(TrUsuario trUsuarioNuevo, TrUsuario trUsuarioAnterior,
			String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionUpdate.replace(nombreClase,
				TrUsuario.class.getSimpleName().toUpperCase());
		// Passing both states selects the diff branch, which compares new against previous field
		// by field. If the new state is null, the summary is null and the entry is stored without
		// extra information.
		String infoExtra = obtenerInformacionExtraTrUsuario(trUsuarioNuevo, trUsuarioAnterior);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      borrarUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrUsuario, java.lang.String)
	 *
	 * @param trUsuario
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal borrarUsuarioAuditoria(TrUsuario trUsuario, String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionDelete.replace(nombreClase,
				TrUsuario.class.getSimpleName().toUpperCase());
		// Delete reuses the full listing by passing null as the previous state, so the entry
		// captures the record as it stood when removed. Only the DELETE suffix in the type code
		// distinguishes it from an insert.
		String infoExtra = obtenerInformacionExtraTrUsuario(trUsuario, null);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      insertarUsuarioPerfilUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario, java.lang.String)
	 *
	 * @param trUsuarioPerfilUsuario
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal insertarUsuarioPerfilUsuarioAuditoria(TrUsuarioPerfilUsuario trUsuarioPerfilUsuario,
			String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionInsert.replace(nombreClase,
				TrUsuarioPerfilUsuario.class.getSimpleName().toUpperCase());
		// Assignments have no update variant, and the same summary serves insert and delete. The
		// summary is null unless the assignment, its user and its profile are all non-null.
		String infoExtra = obtenerInformacionExtraTrUsuarioPerfilUsuario(trUsuarioPerfilUsuario);
		// The type code here is "TREWA_TRUSUARIOPERFILUSUARIO_INSERT", since the whole simple
		// class name is upper-cased without separators.
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      borrarUsuarioPerfilUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario, java.lang.String)
	 *
	 * @param trUsuarioPerfilUsuario
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal borrarUsuarioPerfilUsuarioAuditoria(TrUsuarioPerfilUsuario trUsuarioPerfilUsuario,
			String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionDelete.replace(nombreClase,
				TrUsuarioPerfilUsuario.class.getSimpleName().toUpperCase());
		// Produces exactly the same summary as the insert for the same assignment; the type code
		// suffix is the only difference between the two entries.
		String infoExtra = obtenerInformacionExtraTrUsuarioPerfilUsuario(trUsuarioPerfilUsuario);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      insertarEmpleadoAuditoria
	 *      (trewa.bd.trapi.tpo.TrEmpleado, java.lang.String)
	 *
	 * @param trEmpleado
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal insertarEmpleadoAuditoria(TrEmpleado trEmpleado, String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionInsert.replace(nombreClase,
				TrEmpleado.class.getSimpleName().toUpperCase());
		// The employee summary dereferences the user, organism and job position without null
		// checks. The employee must carry all three, or this call throws before any audit is
		// stored.
		String infoExtra = obtenerInformacionExtraTrEmpleado(trEmpleado, null);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      actualizarEmpleadoAuditoria
	 *      (trewa.bd.trapi.tpo.TrEmpleado, trewa.bd.trapi.tpo.TrEmpleado, java.lang.String)
	 *
	 * @param trEmpleadoNuevo    - nuevo estado
	 * @param trEmpleadoAnterior - estado actual
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal actualizarEmpleadoAuditoria(TrEmpleado trEmpleadoNuevo, TrEmpleado trEmpleadoAnterior,
			String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionUpdate.replace(nombreClase,
				TrEmpleado.class.getSimpleName().toUpperCase());
		// Identifying keys are written from the new state and never compared. A change of user,
		// organism or job position therefore does not appear as an old/new pair.
		String infoExtra = obtenerInformacionExtraTrEmpleado(trEmpleadoNuevo, trEmpleadoAnterior);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      borrarEmpleadoAuditoria
	 *      (trewa.bd.trapi.tpo.TrEmpleado, java.lang.String)
	 *
	 * @param trEmpleado
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal borrarEmpleadoAuditoria(TrEmpleado trEmpleado, String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionDelete.replace(nombreClase,
				TrEmpleado.class.getSimpleName().toUpperCase());
		// As with users, delete passes null as the previous state so the entry holds the full
		// employee listing rather than a diff.
		String infoExtra = obtenerInformacionExtraTrEmpleado(trEmpleado, null);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      insertarPerfilUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrPerfilUsuario, java.lang.String)
	 *
	 * @param trPerfilUsuario
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal insertarPerfilUsuarioAuditoria(TrPerfilUsuario trPerfilUsuario, String cdUsuario)
			throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionInsert.replace(nombreClase,
				TrPerfilUsuario.class.getSimpleName().toUpperCase());
		// The single-object profile listing records reference, STMA, name and description of the
		// given profile.
		String infoExtra = obtenerInformacionExtraTrPerfilUsuario(trPerfilUsuario, null);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      actualizarPerfilUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrPerfilUsuario, trewa.bd.trapi.tpo.TrPerfilUsuario, java.lang.String)
	 *
	 * @param trPerfilUsuarioNuevo    - nuevo estado
	 * @param trPerfilUsuarioAnterior - estado actual
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal actualizarPerfilUsuarioAuditoria(TrPerfilUsuario trPerfilUsuarioNuevo,
			TrPerfilUsuario trPerfilUsuarioAnterior, String cdUsuario) throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionUpdate.replace(nombreClase,
				TrPerfilUsuario.class.getSimpleName().toUpperCase());
		// The diff compares STMA, name and description only. The profile reference is written
		// once, from the previous state, as the header.
		String infoExtra = obtenerInformacionExtraTrPerfilUsuario(trPerfilUsuarioNuevo, trPerfilUsuarioAnterior);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * @see es.ja.cice.pct.moad.manager.IAuditoriaManager#
	 *      borrarPerfilUsuarioAuditoria
	 *      (trewa.bd.trapi.tpo.TrPerfilUsuario, java.lang.String)
	 *
	 * @param trPerfilUsuario
	 * @param cdUsuario
	 * @return auditoriaId
	 */
	@Override
	public BigDecimal borrarPerfilUsuarioAuditoria(TrPerfilUsuario trPerfilUsuario, String cdUsuario)
			throws MoadException {
		// Tipo de modificación
		String cdTipoModificacion = codigoTipoModificacionDelete.replace(nombreClase,
				TrPerfilUsuario.class.getSimpleName().toUpperCase());
		// Uses the full listing with a null previous state, so the removed profile's fields are
		// all kept in the entry.
		String infoExtra = obtenerInformacionExtraTrPerfilUsuario(trPerfilUsuario, null);
		return crearAuditoria(cdUsuario, cdTipoModificacion, infoExtra);
	}

	/**
	 * Metodo privado que genera el objeto Auditoria con los valores recibidos
	 * y lo inserta a traves de la fachada
	 *
	 * @param cdUsuario
	 * @param cdTipoModificacion
	 * @param infoExtra
	 * @return Id de la Auditoria generada
	 * @throws MoadException
	 */
	private BigDecimal crearAuditoria(String cdUsuario, String cdTipoModificacion, String infoExtra)
			throws MoadException {
		// Only type code, acting user and summary are set here; the id returned to callers comes
		// from the facade's insert, not from this object.
		Auditoria auditoria = new Auditoria();
		auditoria.setCdTipoModificacion(cdTipoModificacion);
		auditoria.setCdUsuario(cdUsuario);
		auditoria.setInfoExtra(infoExtra);
		// Any MoadException from the facade propagates unchanged to the public audit method and on
		// to its caller.
		return fachadaAuditoria.insertarAuditoria(auditoria);
	}

	/**
	 * Metodo privado que calcula la informacion extra
	 * de una accion de auditoria sobre la tabla USUARIO.
	 *
	 * @param trUsuarioNew
	 * @param trUsuarioAnt
	 * @return infoExtra
	 */
	private String obtenerInformacionExtraTrUsuario(TrUsuario trUsuarioNew, TrUsuario trUsuarioAnt) {
		// Stays null when the new state is null, whatever the previous one is, and that null
		// becomes the entry's extra information.
		String infoExtra = null;

		// A null previous state is how the insert and delete callers ask for the full listing
		// instead of a diff.
		if ((trUsuarioNew != null) && (trUsuarioAnt == null)) {// Insert y Delete
			// Missing dates are written as the text "null". This matches what StringBuilder.append
			// prints for the other null fields, so every absent value reads the same way in the
			// listing.
			String fechaAlta = "null";
			String fechaBaja = "null";

			if (trUsuarioNew.getFECHAALTA() != null) {
				// The Timestamp is turned into a plain Date through its millisecond value and then
				// formatted with DateUtil's date-time pattern. Any sub-millisecond part is lost.
				Date date = new Date(trUsuarioNew.getFECHAALTA().getTime());
				fechaAlta = DateUtil.getDateTime(DateUtil.getDateTimePattern(), date);
			}

			if (trUsuarioNew.getFECHABAJA() != null) {
				Date date = new Date(trUsuarioNew.getFECHABAJA().getTime());
				fechaBaja = DateUtil.getDateTime(DateUtil.getDateTimePattern(), date);
			}

			// Fields always appear in this fixed order, each as KEY:[value]; with nothing between
			// entries. Example: code "u1" with no second surname gives
			// "C_USUARIO:[u1];...T_APELLIDO2:[null];...". A null password prints
			// "T_CLAVE:[null];", because the ternary's null is appended as a String.
			infoExtra = new StringBuilder()
					.append("C_USUARIO:[")
					.append(trUsuarioNew.getCODUSUARIO())
					.append("];")

					.append("V_TIPO_IDENT:[")
					.append(trUsuarioNew.getTIPOIDENT())
					.append("];")

					.append("T_IDENTIFICADOR:[")
					.append(trUsuarioNew.getIDENTIFICADOR())
					.append("];")

					.append("T_APELLIDO1:[")
					.append(trUsuarioNew.getAPELLIDO1())
					.append("];")

					.append("T_APELLIDO2:[")
					.append(trUsuarioNew.getAPELLIDO2())
					.append("];")

					.append("T_NOMBRE:[")
					.append(trUsuarioNew.getNOMBRE())
					.append("];")

					.append("V_SEXO:[")
					.append(trUsuarioNew.getSEXO())
					.append("];")

					.append("F_ALTA:[")
					.append(fechaAlta)
					.append("];")

					.append("F_BAJA:[")
					.append(fechaBaja)
					.append("];")

					.append("T_EMAIL:[")
					.append(trUsuarioNew.getEMAIL())
					.append("];")

					// La clave no se registra en claro
					.append("T_CLAVE:[")
					.append(trUsuarioNew.getCLAVE() != null ? "********" : null)
					.append("];")

					.append("C_ANAGRAMA_FISCAL:[")
					.append(trUsuarioNew.getANAGRAMAFISCAL())
					.append("];")

					.toString();
		} else if ((trUsuarioNew != null) && (trUsuarioAnt != null)) {// Update
			// Tracks whether any compared field differs. The header that follows takes the user
			// code from the previous state, and that code is never compared, so only the fields
			// below can add pairs.
			boolean hayCambios = false;

			// Id
			infoExtra = new StringBuilder()
					.append("C_USUARIO:[")
					.append(trUsuarioAnt.getCODUSUARIO())
					.append("];")
					.toString();

			// Tipo de identificación
			if (sonCadenasDiferentes(trUsuarioNew.getTIPOIDENT(), trUsuarioAnt.getTIPOIDENT())) {
				// Each change appends two entries, previous value first and then new, for example
				// "V_TIPO_IDENT_ANT:[A];V_TIPO_IDENT_NEW:[B];". Fields that are equal, or null on
				// both sides, add nothing.
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("V_TIPO_IDENT_ANT:[")
						.append(trUsuarioAnt.getTIPOIDENT())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("V_TIPO_IDENT_NEW:[")
						.append(trUsuarioNew.getTIPOIDENT())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Identificador
			if (sonCadenasDiferentes(trUsuarioNew.getIDENTIFICADOR(), trUsuarioAnt.getIDENTIFICADOR())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_IDENTIFICADOR_ANT:[")
						.append(trUsuarioAnt.getIDENTIFICADOR())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_IDENTIFICADOR_NEW:[")
						.append(trUsuarioNew.getIDENTIFICADOR())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Primer apellido
			if (sonCadenasDiferentes(trUsuarioNew.getAPELLIDO1(), trUsuarioAnt.getAPELLIDO1())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_APELLIDO1_ANT:[")
						.append(trUsuarioAnt.getAPELLIDO1())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_APELLIDO1_NEW:[")
						.append(trUsuarioNew.getAPELLIDO1())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Segundo apellido
			if (sonCadenasDiferentes(trUsuarioNew.getAPELLIDO2(), trUsuarioAnt.getAPELLIDO2())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_APELLIDO2_ANT:[")
						.append(trUsuarioAnt.getAPELLIDO2())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_APELLIDO2_NEW:[")
						.append(trUsuarioNew.getAPELLIDO2())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Nombre
			if (sonCadenasDiferentes(trUsuarioNew.getNOMBRE(), trUsuarioAnt.getNOMBRE())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_NOMBRE_ANT:[")
						.append(trUsuarioAnt.getNOMBRE())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_NOMBRE_NEW:[")
						.append(trUsuarioNew.getNOMBRE())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Sexo
			if (sonCadenasDiferentes(trUsuarioNew.getSEXO(), trUsuarioAnt.getSEXO())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("V_SEXO_ANT:[")
						.append(trUsuarioAnt.getSEXO())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("V_SEXO_NEW:[")
						.append(trUsuarioNew.getSEXO())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Fecha de alta
			if (sonFechasDiferentes(trUsuarioNew.getFECHAALTA(), trUsuarioAnt.getFECHAALTA())) {
				// These start as real nulls rather than the text "null". Appending a null String
				// still prints "null", so the output looks the same as in the full listing.
				String fechaAltaAnt = null;
				String fechaAltaNew = null;

				if (trUsuarioAnt.getFECHAALTA() != null) {
					Date date = new Date(trUsuarioAnt.getFECHAALTA().getTime());
					fechaAltaAnt = DateUtil.getDateTime(DateUtil.getDateTimePattern(), date);
				}

				if (trUsuarioNew.getFECHAALTA() != null) {
					Date date = new Date(trUsuarioNew.getFECHAALTA().getTime());
					fechaAltaNew = DateUtil.getDateTime(DateUtil.getDateTimePattern(), date);
				}

				infoExtra = infoExtra.concat(
						new StringBuilder().append("F_ALTA_ANT:[")
								.append(fechaAltaAnt)
								.append("];").toString());

				infoExtra = infoExtra.concat(
						new StringBuilder().append("F_ALTA_NEW:[")
								.append(fechaAltaNew)
								.append("];").toString());
				hayCambios = true;
			}

			// Fecha de baja
			if (sonFechasDiferentes(trUsuarioNew.getFECHABAJA(), trUsuarioAnt.getFECHABAJA())) {
				// Example: a discharge date set for the first time leaves the previous side null.
				// The pair then reads "F_BAJA_ANT:[null];F_BAJA_NEW:[<formatted date>];".
				String fechaBajaAnt = null;
				String fechaBajaNew = null;

				if (trUsuarioAnt.getFECHABAJA() != null) {
					Date date = new Date(trUsuarioAnt.getFECHABAJA().getTime());
					fechaBajaAnt = DateUtil.getDateTime(DateUtil.getDateTimePattern(), date);
				}

				if (trUsuarioNew.getFECHABAJA() != null) {
					Date date = new Date(trUsuarioNew.getFECHABAJA().getTime());
					fechaBajaNew = DateUtil.getDateTime(DateUtil.getDateTimePattern(), date);
				}

				infoExtra = infoExtra.concat(
						new StringBuilder().append("F_BAJA_ANT:[")
								.append(fechaBajaAnt)
								.append("];").toString());

				infoExtra = infoExtra.concat(
						new StringBuilder().append("F_BAJA_NEW:[")
								.append(fechaBajaNew)
								.append("];").toString());
				hayCambios = true;
			}

			// EMAIL
			if (sonCadenasDiferentes(trUsuarioNew.getEMAIL(), trUsuarioAnt.getEMAIL())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_EMAIL_ANT:[")
						.append(trUsuarioAnt.getEMAIL())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_EMAIL_NEW:[")
						.append(trUsuarioNew.getEMAIL())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Clave (no se registra en claro)
			if (sonCadenasDiferentes(trUsuarioNew.getCLAVE(), trUsuarioAnt.getCLAVE())) {
				// Only the presence of a password is recorded. When both sides are non-null but
				// differ, both print as the mask, so the entry shows that the password changed
				// without revealing either value.
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_CLAVE_ANT:[")
						.append(trUsuarioAnt.getCLAVE() != null ? "********" : null)
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_CLAVE_NEW:[")
						.append(trUsuarioNew.getCLAVE() != null ? "********" : null)
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Anagrama fiscal
			if (sonCadenasDiferentes(trUsuarioNew.getANAGRAMAFISCAL(), trUsuarioAnt.getANAGRAMAFISCAL())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("C_ANAGRAMA_FISCAL_ANT:[")
						.append(trUsuarioAnt.getANAGRAMAFISCAL())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("C_ANAGRAMA_FISCAL_NEW:[")
						.append(trUsuarioNew.getANAGRAMAFISCAL())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Informamos de que no se han producido modificaciones
			if (!hayCambios) {
				// The message is appended directly after the last semicolon, with no key or
				// brackets, e.g. "C_USUARIO:[u1];No se ha realizado ninguna modificación". An
				// update entry is therefore never just the bare header.
				infoExtra = infoExtra.concat(mensajeNoModificado);
			}
		}
		// The result is null, a full listing, or a header plus diff, depending on which branch
		// matched.
		return infoExtra;
	}

	/**
	 * Método privado que calcula la información extra
	 * de una acción de auditoría sobre la tabla USUARIO_PEUS.
	 *
	 * @param trUsuarioPerfilUsuarioNew
	 * @return infoExtra
	 */
	private String obtenerInformacionExtraTrUsuarioPerfilUsuario(TrUsuarioPerfilUsuario trUsuarioPerfilUsuarioNew) {
		// Remains null when the assignment, its user or its profile is null, so such calls store
		// an entry without extra information instead of throwing.
		String infoExtra = null;

		// Solo se contempla caso Insert y Delete
		if ((trUsuarioPerfilUsuarioNew != null) && (trUsuarioPerfilUsuarioNew.getUSUARIO() != null)
				&& (trUsuarioPerfilUsuarioNew.getPERFILUSU() != null)) {

			// Example: user code "u1" and profile reference 7 give
			// "USUA_C_USUARIO:[u1];PEUS_X_PEUS:[7];".
			infoExtra = new StringBuilder()
					.append("USUA_C_USUARIO:[")
					.append(trUsuarioPerfilUsuarioNew.getUSUARIO().getCODUSUARIO())
					.append("];")
					.append("PEUS_X_PEUS:[")
					.append(trUsuarioPerfilUsuarioNew.getPERFILUSU().getREFPERFILUSU())
					.append("];")
					.toString();
		}

		return infoExtra;
	}

	/**
	 * Método privado que calcula la información extra
	 * de una acción de auditoría sobre la tabla EMPLEADO.
	 *
	 * @param trEmpleadoNew
	 * @param trEmpleadoAnt
	 * @return infoExtra
	 */
	private String obtenerInformacionExtraTrEmpleado(TrEmpleado trEmpleadoNew, TrEmpleado trEmpleadoAnt) {
		String infoExtra = null;

		if ((trEmpleadoNew != null) && (trEmpleadoAnt == null)) {// Insert y Delete
			// Employee dates go through DateUtil.convertDateToString rather than the date-time
			// pattern used for users, so their text follows that helper's format. Absent dates
			// print as "null".
			String fechaNombramiento = "null";
			String fechaCese = "null";

			if (trEmpleadoNew.getFECHANOMBRAMIENTO() != null) {
				Date date = new Date(trEmpleadoNew.getFECHANOMBRAMIENTO().getTime());
				fechaNombramiento = DateUtil.convertDateToString(date);
			}

			if (trEmpleadoNew.getFECHACESE() != null) {
				Date date = new Date(trEmpleadoNew.getFECHACESE().getTime());
				fechaCese = DateUtil.convertDateToString(date);
			}

			// getUSUARIO, getORGANISMO and getPTOTRABAJO are dereferenced directly. A null in any
			// of them throws a NullPointerException here, and the audit is never created.
			infoExtra = new StringBuilder()
					.append("USUA_C_USUARIO:[")
					.append(trEmpleadoNew.getUSUARIO().getCODUSUARIO())
					.append("];")

					.append("PUOR_X_UORG:[")
					.append(trEmpleadoNew.getORGANISMO().getREFORGANISMO())
					.append("];")

					.append("PUOR_C_PUESTO_TRAB:[")
					.append(trEmpleadoNew.getPTOTRABAJO().getCODPTOTRAB())
					.append("];")

					.append("V_TIPO:[")
					.append(trEmpleadoNew.getTIPO())
					.append("];")

					.append("F_NOMBRAMIENTO:[")
					.append(fechaNombramiento)
					.append("];")

					.append("F_CESE:[")
					.append(fechaCese)
					.append("];")

					.append("T_TRATAMIENTO:[")
					.append(trEmpleadoNew.getTRATAMIENTO())
					.append("];")

					.append("T_REFERENCIA:[")
					.append(trEmpleadoNew.getTXTREFERENCIA())
					.append("];")

					.toString();
		} else if ((trEmpleadoNew != null) && (trEmpleadoAnt != null)) {// Update
			// Unlike users, the header has three identifying keys, all taken from the new state.
			// Only TIPO, the two dates, TRATAMIENTO and TXTREFERENCIA are compared.
			boolean hayCambios = false;

			// Atributos identificativos
			infoExtra = new StringBuilder()
					.append("USUA_C_USUARIO:[")
					.append(trEmpleadoNew.getUSUARIO().getCODUSUARIO())
					.append("];")

					.append("PUOR_X_UORG:[")
					.append(trEmpleadoNew.getORGANISMO().getREFORGANISMO())
					.append("];")

					.append("PUOR_C_PUESTO_TRAB:[")
					.append(trEmpleadoNew.getPTOTRABAJO().getCODPTOTRAB())
					.append("];")
					.toString();

			// Tipo
			if (sonCadenasDiferentes(trEmpleadoNew.getTIPO(), trEmpleadoAnt.getTIPO())) {
				// Same pair layout as for users: the previous value under the _ANT key, then the
				// new value under the _NEW key.
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("V_TIPO_ANT:[")
						.append(trEmpleadoAnt.getTIPO())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("V_TIPO_NEW:[")
						.append(trEmpleadoNew.getTIPO())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Fecha de nombramiento
			if (sonFechasDiferentes(trEmpleadoNew.getFECHANOMBRAMIENTO(), trEmpleadoAnt.getFECHANOMBRAMIENTO())) {
				// Both sides are formatted only when the nomination dates differ to the
				// millisecond. A side that is absent prints "null".
				String fechaNombramientoAnt = null;
				String fechaNombramientoNew = null;

				if (trEmpleadoAnt.getFECHANOMBRAMIENTO() != null) {
					Date date = new Date(trEmpleadoAnt.getFECHANOMBRAMIENTO().getTime());
					fechaNombramientoAnt = DateUtil.convertDateToString(date);
				}

				if (trEmpleadoNew.getFECHANOMBRAMIENTO() != null) {
					Date date = new Date(trEmpleadoNew.getFECHANOMBRAMIENTO().getTime());
					fechaNombramientoNew = DateUtil.convertDateToString(date);
				}

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("F_NOMBRAMIENTO_ANT:[")
						.append(fechaNombramientoAnt)
						.append("];").toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("F_NOMBRAMIENTO_NEW:[")
						.append(fechaNombramientoNew)
						.append("];").toString());
				hayCambios = true;
			}

			// Fecha de cese
			if (sonFechasDiferentes(trEmpleadoNew.getFECHACESE(), trEmpleadoAnt.getFECHACESE())) {
				// Example: an employee ceasing for the first time yields
				// "F_CESE_ANT:[null];F_CESE_NEW:[<converted date>];".
				String fechaCeseAnt = null;
				String fechaCeseNew = null;

				if (trEmpleadoAnt.getFECHACESE() != null) {
					Date date = new Date(trEmpleadoAnt.getFECHACESE().getTime());
					fechaCeseAnt = DateUtil.convertDateToString(date);
				}

				if (trEmpleadoNew.getFECHACESE() != null) {
					Date date = new Date(trEmpleadoNew.getFECHACESE().getTime());
					fechaCeseNew = DateUtil.convertDateToString(date);
				}

				infoExtra = infoExtra.concat(
						new StringBuilder().append("F_CESE_ANT:[")
								.append(fechaCeseAnt)
								.append("];").toString());

				infoExtra = infoExtra.concat(
						new StringBuilder().append("F_CESE_NEW:[")
								.append(fechaCeseNew)
								.append("];").toString());
				hayCambios = true;
			}

			// Tratamiento
			if (sonCadenasDiferentes(trEmpleadoNew.getTRATAMIENTO(), trEmpleadoAnt.getTRATAMIENTO())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_TRATAMIENTO_ANT:[")
						.append(trEmpleadoAnt.getTRATAMIENTO())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_TRATAMIENTO_NEW:[")
						.append(trEmpleadoNew.getTRATAMIENTO())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Referencia
			if (sonCadenasDiferentes(trEmpleadoNew.getTXTREFERENCIA(), trEmpleadoAnt.getTXTREFERENCIA())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_REFERENCIA_ANT:[")
						.append(trEmpleadoAnt.getTXTREFERENCIA())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("T_REFERENCIA_NEW:[")
						.append(trEmpleadoNew.getTXTREFERENCIA())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Informamos de que no se han producido modificaciones
			if (!hayCambios) {
				// With no differing compared field, the entry is the three identifying keys
				// followed directly by the no-change message.
				infoExtra = infoExtra.concat(mensajeNoModificado);
			}
		}
		// Returns null when the new employee is null; otherwise returns the listing or the header
		// plus diff.
		return infoExtra;
	}

	/**
	 * Método privado que calcula la información extra
	 * de una acción de auditoría sobre la tabla PERFIL_USUARIO_PEUS.
	 *
	 * @param trPerfilUsuarioNew
	 * @param trPerfilUsuarioAnt
	 * @return infoExtra
	 */
	private String obtenerInformacionExtraTrPerfilUsuario(TrPerfilUsuario trPerfilUsuarioNew,
			TrPerfilUsuario trPerfilUsuarioAnt) {
		// Stays null when the new profile is null, even if a previous one is given.
		String infoExtra = null;

		if ((trPerfilUsuarioNew != null) && (trPerfilUsuarioAnt == null)) {// Insert y Delete
			// STMA is appended as the object itself, so its text is whatever that object's
			// toString yields. The update branch instead writes getREFSTMA().
			infoExtra = new StringBuilder()
					.append("X_PEUS:[")
					.append(trPerfilUsuarioNew.getREFPERFILUSU())
					.append("];")

					.append("STMA_X_STMA:[")
					.append(trPerfilUsuarioNew.getSTMA())
					.append("];")

					.append("C_NOMBRE:[")
					.append(trPerfilUsuarioNew.getNOMBRE())
					.append("];")

					.append("D_DESCRIPCION:[")
					.append(trPerfilUsuarioNew.getDESCRIPCION())
					.append("];")

					.toString();
		} else if ((trPerfilUsuarioNew != null) && (trPerfilUsuarioAnt != null)) {// Update
			boolean hayCambios = false;

			// The header uses the previous state's reference, which is not compared.
			infoExtra = new StringBuilder()
					.append("X_PEUS:[")
					.append(trPerfilUsuarioAnt.getREFPERFILUSU())
					.append("];")
					.toString();

			// SubTipoMapeoAtomo (puede o no estar informado)
			if (((trPerfilUsuarioNew.getSTMA() != null) && (trPerfilUsuarioAnt.getSTMA() == null))
					|| ((trPerfilUsuarioNew.getSTMA() == null) && (trPerfilUsuarioAnt.getSTMA() != null))
					|| ((trPerfilUsuarioNew.getSTMA() != null) && (trPerfilUsuarioAnt.getSTMA() != null)
							&& sonCadenasDiferentes(trPerfilUsuarioNew.getSTMA().getREFSTMA().toString(),
									trPerfilUsuarioAnt.getSTMA().getREFSTMA().toString()))) {
				// Covers three cases: STMA added, STMA removed, or STMA present on both sides with
				// different references compared as strings. When both are present, each getREFSTMA
				// must be non-null or toString throws. Example: none before and reference 5 after
				// gives "STMA_X_STMA_ANT:[null];STMA_X_STMA_NEW:[5];".
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("STMA_X_STMA_ANT:[")
						.append(trPerfilUsuarioAnt.getSTMA() != null ? trPerfilUsuarioAnt.getSTMA().getREFSTMA() : null)
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("STMA_X_STMA_NEW:[")
						.append(trPerfilUsuarioNew.getSTMA() != null ? trPerfilUsuarioNew.getSTMA().getREFSTMA() : null)
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Nombre
			if (sonCadenasDiferentes(trPerfilUsuarioNew.getNOMBRE(), trPerfilUsuarioAnt.getNOMBRE())) {
				// The name comparison uses the null-safe string helper, so clearing a name records
				// the old value against "null".
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("C_NOMBRE_ANT:[")
						.append(trPerfilUsuarioAnt.getNOMBRE())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("C_NOMBRE_NEW:[")
						.append(trPerfilUsuarioNew.getNOMBRE())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Descripción
			if (sonCadenasDiferentes(trPerfilUsuarioNew.getDESCRIPCION(), trPerfilUsuarioAnt.getDESCRIPCION())) {
				infoExtra = infoExtra.concat(new StringBuilder()
						.append("D_DESCRIPCION_ANT:[")
						.append(trPerfilUsuarioAnt.getDESCRIPCION())
						.append("];")
						.toString());

				infoExtra = infoExtra.concat(new StringBuilder()
						.append("D_DESCRIPCION_NEW:[")
						.append(trPerfilUsuarioNew.getDESCRIPCION())
						.append("];")
						.toString());
				hayCambios = true;
			}

			// Informamos de que no se han producido modificaciones
			if (!hayCambios) {
				// When none of STMA, name or description changed, the entry is the profile
				// reference followed directly by the no-change message.
				infoExtra = infoExtra.concat(mensajeNoModificado);
			}
		}
		return infoExtra;
	}

	/**
	 * Método privado que detecta si dos cadenas son diferentes,
	 * considerando tb el caso de null.
	 *
	 * @param cadena1 es la primera cadena
	 * @param cadena2 es la segunda cadena
	 * @return True si son diferentes y false en caso contrario.
	 */
	private boolean sonCadenasDiferentes(String cadena1, String cadena2) {
		// Null-safe inequality. Two nulls count as equal, and null against any string, even an
		// empty one, counts as different. Otherwise String.equals decides, so differences in case
		// or whitespace count.
		boolean diferentes = false;
		if (((cadena1 == null) && (cadena2 != null))
				|| ((cadena1 != null) && (cadena2 == null))
				|| ((cadena1 != null) && (cadena2 != null) && !cadena1.equals(cadena2))) {
			diferentes = true;
		}
		return diferentes;
	}

	/**
	 * Método privado que detecta si dos fechas son diferentes,
	 * considerando tb el caso de null.
	 *
	 * @param fecha1 es la primera fecha
	 * @param fecha2 es la segunda fecha
	 * @return True si son diferentes y false en caso contrario.
	 */
	private boolean sonFechasDiferentes(Timestamp fecha1, Timestamp fecha2) {
		// Compares getTime() milliseconds. Two Timestamps that differ only below a millisecond are
		// treated as equal and produce no pair, while null against any date counts as a change.
		boolean diferentes = false;
		if (((fecha1 == null) && (fecha2 != null))
				|| ((fecha1 != null) && (fecha2 == null))
				|| ((fecha1 != null) && (fecha2 != null) && (fecha1.getTime() != fecha2.getTime()))) {
			diferentes = true;
		}
		return diferentes;
	}
}
