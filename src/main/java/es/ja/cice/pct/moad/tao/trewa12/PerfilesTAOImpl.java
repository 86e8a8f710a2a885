package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.manager.IAuditoriaManager;
import es.ja.cice.pct.moad.model.PerfilImpl;
import es.ja.cice.pct.moad.tao.IPerfilesTAO;
import es.ja.cice.pct.moad.tao.ISistemasTAO;
import es.ja.cice.pct.moad.util.Logging;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoString;
import trewa.bd.trapi.tpo.TrPerfilUsuario;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

/**
 * Implementaci&oacute;n de la clase para la gesti&oacute;n de perfiles de usuario
 *
 */
public class PerfilesTAOImpl implements IPerfilesTAO {

	/**
	 * Shared by all instances, and used for both debug and error output.
	 */
	private static final Logger log = LoggerFactory.getLogger(PerfilesTAOImpl.class);

	// Clase para la gestión de sistemas
	private ISistemasTAO sistemas;

	// Objeto para la gestión de auditoría.
	private IAuditoriaManager managerAuditoria;

	/**
	 * Setter injection. sistemas must be set before any public method that resolves a system id is
	 * called.
	 */
	public void setSistemas(ISistemasTAO sistemas) {
		this.sistemas = sistemas;
	}

	/**
	 * Setter injection. managerAuditoria must be set before any grant or revoke that writes audit
	 * records.
	 */
	public void setManagerAuditoria(IAuditoriaManager managerAuditoria) {
		this.managerAuditoria = managerAuditoria;
	}

	/**
	 *
	 * <p>
	 * M&eacute;todo para obtener todos los perfiles de un sistema Trewa
	 * </p>
	 *
	 * @param apiAdm
	 *            Entrada. Objeto de conexión al API de TREWA
	 * @param cdSistema
	 *            Entrada. String con el nombre del sistema Trewa
	 * @return Lista de Perfiles de la aplicación MOAD de la clase PerfilImpl
	 * @throws MoadException
	 *             si ocurre alguna excepción
	 */
	@Override
	public List<PerfilImpl> obtenerPerfiles(TrAPIADM apiAdm,
			String cdSistema) throws MoadException {
		List<PerfilImpl> perfiles = new LinkedList<PerfilImpl>();
		ClausulaWhere where = new ClausulaWhere();
		BigDecimal idSistema = null;

		try {
			// The connection is checked before any query, so a null or disconnected API always
			// fails with TREWA_ERR_CONEX.
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil
						.crearMoadException("TREWA_ERR_CONEX");
			}

			// Both null and empty system names are rejected before any lookup.
			if (cdSistema == null || cdSistema.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_SISTEMA");
			}

			Logging.debug(log, "Obteniendo el ID del sistema...");
			// The system id is resolved first because profiles are filtered by the system's
			// reference, not by its name.
			idSistema = this.sistemas.obtenerIdentificadorSistema(
					apiAdm, cdSistema);

			Logging.debug(log, "Obteniendo los perfiles...");
			where.addExpresion(TrPerfilUsuario.CAMPO_REFSTMA,
					OperadorWhere.OP_IGUAL, String.valueOf(idSistema));
			TrPerfilUsuario[] arrTrPerfiles = apiAdm.obtenerPerfilUsuario(
					null, where, null);
			// An empty result gives an empty list, not an error.
			for (int i = 0; i < arrTrPerfiles.length; i++) {
				PerfilImpl perfil = new PerfilImpl();
				perfil.setCdNombreTrewa(arrTrPerfiles[i].getNOMBRE());
				// The profile id is the value of its REFPERFILUSU key.
				perfil.setId(arrTrPerfiles[i].getREFPERFILUSU().getPkVal());
				perfiles.add(perfil);
			}

		} catch (TrException e) {
			log.error("PERFILES_SS",e);
			throw ExceptionUtil
					.crearMoadException("PERFILES_SS", e);
		}
		return perfiles;
	}

	/**
	 *
	 * <p>M&eacute;todo que asigna el perfil TR_R_USUARIO del sistema TREW@ al usuario</p>
	 *
	 * @param apiAdm
	 *            Entrada. Conexión a TREWA
	 * @param cdUsuario
	 *            Entrada. Nombre del usuario
	 * @param usuarioAuditoria
	 *            Entrada. Nombre del usuario que ejecuta el m&eacute;todo (para el log de auditor&iacute;a)
	 * @throws MoadException
	 *             Si ocurre alguna excepción y se quiere manejar como una
	 *             excepción MOAD
	 */
	@Override
	public void asignarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException {
		if (apiAdm == null || !apiAdm.hayConexion()) {
			throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
		}
		// Only null is rejected here. An empty code passes, but obtenerPerfiles rejects it further
		// on, and that error reaches the caller as TREWA_PERFIL_SS.
		if (cdUsuario == null) {
			throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
		}

		// Obtenemos el id del sistema
		Logging.debug(log, "Obteniendo el ID del sistema TREW@...");
		// "TREW@" is the system whose id the lookup must find. Its key is then written into the
		// filter as text.
		TpoPK tpoPkSistema = new TpoPK(sistemas.obtenerIdentificadorSistema(
				apiAdm, "TREW@"));

		// Construimos la condición para obtener el perfil a asignar
		Logging.debug(log, "Obteniendo el perfil a asignar...");
		ClausulaWhere where = new ClausulaWhere();
		where.addExpresion(TrPerfilUsuario.CAMPO_NOMBRE,
				OperadorWhere.OP_IGUAL, "TR_R_USUARIO");
		where.addExpresion(TrPerfilUsuario.CAMPO_REFSTMA,
				OperadorWhere.OP_IGUAL, tpoPkSistema.toString());
		TrPerfilUsuario[] perfiles;
		try {
			perfiles = apiAdm.obtenerPerfilUsuario(null, where, null);
		} catch (TrException e) {
			log.error("PERFILES_S",e);
			throw ExceptionUtil.crearMoadException("PERFILES_S", e);
		}
		// The TR_R_USUARIO profile must already exist in TREW@. This method does not create it.
		if (perfiles == null || perfiles.length == 0) {
			log.error("TREWA_PERFIL_TR_R_USUARIO");
			throw ExceptionUtil.crearMoadException("TREWA_PERFIL_TR_R_USUARIO");
		}

		// Comprobamos si el usuario tiene asignado el perfil
		Logging.debug(log, "Comprobando si usuario tiene asignado perfil...");
		List<PerfilImpl> liPerfilesUsu = obtenerPerfiles(apiAdm, "TREW@",
				cdUsuario);
		// The insert runs only if the user lacks the profile, so repeated calls create neither a
		// duplicate assignment nor a second audit entry.
		if (!tienePerfilAsignado(liPerfilesUsu,	"TR_R_USUARIO")) {
			// El usuario no tiene el perfil asignado. Lo asignamos
			Logging.debug(log, "No tiene asignado el perfil. Asignando...");
			// The query filters by name and system, and the first match is the one assigned.
			TpoPK pkIdPerfil = perfiles[0].getREFPERFILUSU();
			TpoString stCodigoUsuario = new TpoString();
			stCodigoUsuario.setStrVal(cdUsuario);
			TrUsuario trUsuTemp = new TrUsuario();
			trUsuTemp.setCODUSUARIO(cdUsuario);
			TrPerfilUsuario trPerfUsuTemp = new TrPerfilUsuario();
			trPerfUsuTemp.setREFPERFILUSU(pkIdPerfil);
			TrUsuarioPerfilUsuario trUsuPerUsu = new TrUsuarioPerfilUsuario();
			trUsuPerUsu.setUSUARIO(trUsuTemp);
			trUsuPerUsu.setPERFILUSU(trPerfUsuTemp);
			TpoPK idPerfilOut = new TpoPK();
			TpoString codUsuarioOut = new TpoString();
			// Se intenta insertar
			try {
				apiAdm.insertarUsuarioPerfilUsuario(trUsuPerUsu,
						idPerfilOut, codUsuarioOut);

				// si la inserción tuvo éxito, actualizamos las tablas de
				// auditoría
				if (idPerfilOut != null && idPerfilOut.getPkVal().intValue() > 0
						&& codUsuarioOut != null
						&& !codUsuarioOut.getStrVal().equals("0")) {
					this.managerAuditoria
							.insertarUsuarioPerfilUsuarioAuditoria(
									trUsuPerUsu, usuarioAuditoria);
				}
			} catch (TrException e) {
				log.error("TREWA_PERFIL_CONCEDER",e);
				throw ExceptionUtil.crearMoadException(
						"TREWA_PERFIL_CONCEDER", e);
			}
		}

	}

	/**
	 *
	 * <p>M&eacute;todo que revoca un perfil de usuario</p>
	 *
	 * @param apiAdm
	 *            Entrada. Conexión a TREWA
	 * @param cdUsuario
	 *            Entrada. Nombre del usuario
	 * @param cdPerfil
	 *            Entrada. Nombre del perfil TREWA
	 * @param cdSistema
	 *            Entrada. Nombre del sistema TREWA
	 * @param usuarioAuditoria
	 *            Entrada. Nombre del usuario que ejecuta el m&eacute;todo
	 *
	 * @return int N&ordm; de registros borrados.
	 * @throws MoadException
	 *             Si ocurre alguna excepción y se quiere manejar como una
	 *             excepción MOAD
	 */
	@Override
	public int revocarPerfilUsuario(TrAPIADM apiAdm, String cdUsuario, String cdPerfil, String cdSistema, String usuarioAuditoria) throws MoadException {
		TpoPK tpoPkSistema;
		ClausulaWhere where = new ClausulaWhere();
		int resultado = 0;

		try {
			// Comprobamos parámetros de entrada
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
			if (cdUsuario == null || cdUsuario.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}
			if (cdPerfil == null || cdPerfil.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_PERFIL");
			}
			if (cdSistema == null || cdSistema.equals("")) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_SISTEMA");
			}

			// Obtenemos el id del sistema
			Logging.debug(log, "Obteniendo el ID del sistema...");
			tpoPkSistema = new TpoPK(sistemas.obtenerIdentificadorSistema(
					apiAdm, cdSistema));

		} catch (MoadException e) {
			log.error("TREWA_SISTEMA_S",e);
			throw e;
		}

		// Construimos la condición para obtener el perfil a revocar
		Logging.debug(log, "Obteniendo el ID del perfil...");
		where = new ClausulaWhere();
		where.addExpresion(TrPerfilUsuario.CAMPO_NOMBRE,
				OperadorWhere.OP_IGUAL, cdPerfil);
		where.addExpresion(TrPerfilUsuario.CAMPO_REFSTMA,
				OperadorWhere.OP_IGUAL, tpoPkSistema.toString());
		TrPerfilUsuario[] perfiles;
		try {
			perfiles = apiAdm.obtenerPerfilUsuario(null, where, null);
		} catch (TrException e) {
			log.error("PERFILES_S",e);
			throw ExceptionUtil.crearMoadException("PERFILES_S", e);
		}

		// Revocation happens only when exactly one profile with this name exists in the system.
		// With zero or several matches nothing is deleted, and the method returns 0.
		if (perfiles.length == 1) {
			// Borramos el perfil
			TpoPK pkIdPerfil = perfiles[0].getREFPERFILUSU();
			try {
				Logging.debug(log, "Revocando el perfil...");
                // The assignment row is read before the delete so that the audit receives the
                // record as it stood before removal.
                TrUsuarioPerfilUsuario[] arrayTrUsuarioPerfilUsuario = apiAdm.obtenerUsuarioPerfilUsuario(pkIdPerfil, cdUsuario, null, null);
                resultado = apiAdm.eliminarUsuarioPerfilUsuario(pkIdPerfil,
						cdUsuario);
                //Actualizamos la tabla de auditoria
                if (resultado > 0 && arrayTrUsuarioPerfilUsuario != null && arrayTrUsuarioPerfilUsuario.length > 0){
   			        this.managerAuditoria.borrarUsuarioPerfilUsuarioAuditoria(arrayTrUsuarioPerfilUsuario[0], usuarioAuditoria);
                }
			} catch (TrException e) {
				log.error("TREWA_PERFIL_REVOCAR",e);
				throw ExceptionUtil.crearMoadException("TREWA_PERFIL_REVOCAR",
						e);
			}
		}
		return resultado;
	}

	/**
	 *
	 * <p>M&eacute;todo que revoca el perfil TR_R_USUARIO del sistema TREW@</p>
	 *
	 * @param apiAdm
	 *            Entrada. Conexión a TREWA
	 * @param cdUsuario
	 *            Entrada. Nombre del usuario
	 * @param usuarioAuditoria
	 *            Entrada. Nombre del usuario que ejecuta el m&eacute;todo (para el log de auditor&iacute;a)
	 *
	 * @return int N&ordm; de registros borrados.
	 * @throws MoadException
	 *             Si ocurre alguna excepción y se quiere manejar como una
	 *             excepción MOAD
	 */
	@Override
	public int revocarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, String usuarioAuditoria) throws MoadException {

		// Delegates with the fixed profile "TR_R_USUARIO" and system "TREW@". The same rules
		// apply, including the single-match requirement.
		return revocarPerfilUsuario(apiAdm, cdUsuario, "TR_R_USUARIO", "TREW@", usuarioAuditoria);
	}

	/**
	 *
	 * <p>
	 * M&eacute;todo para saber si un perfil de un sistema Trewa existe
	 * </p>
	 *
	 * @param apiAdm
	 *            Entrada. Objeto de conexión al API de TREWA
	 * @param cdSistema
	 *            Entrada. String con el nombre del sistema Trewa
	 * @param cdPerfil
	 *            Entrada. String con el nombre del perfil
	 * @return boolean con si existe o no el perfil
	 * @throws MoadException
	 *             si ocurre alguna excepción
	 */
	@Override
	public boolean existePerfil(TrAPIADM apiAdm, String cdSistema, String cdPerfil)	throws MoadException {
		BigDecimal idTemp;
		boolean existe = false;

		try {
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil
						.crearMoadException("TREWA_ERR_CONEX");
			}

			if (cdSistema == null || cdSistema.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_SISTEMA");
			}

			if (cdPerfil == null || cdPerfil.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_PERFIL");
			}

			// Si obtenerIdentificador no encuentra el perfil lanza excepción: el perfil no existe
			try {
				idTemp = obtenerIdentificador(apiAdm, cdSistema, cdPerfil);
				existe = (idTemp != null);
			} catch (MoadException e) {
				existe = false;
			}

		} catch (MoadException e) {
			log.error("PERFILES_SS",e);
			throw e;
		}
		return existe;
	}

	/**
	 *
	 * <p>
	 * M&eacute;todo para obtener el id de un perfil de un sistema Trewa
	 * </p>
	 *
	 * @param apiAdm
	 *            Entrada. Objeto de conexión al API de TREWA
	 * @param cdSistema
	 *            Entrada. String con el nombre del sistema Trewa
	 * @param cdPerfil
	 *            Entrada. String con el nombre del perfil
	 * @return BigDecimal con el identificador del perfil
	 * @throws MoadException
	 *             si ocurre alguna excepción
	 */
	@Override
	public BigDecimal obtenerIdentificador(TrAPIADM apiAdm, String cdSistema, String cdPerfil) throws MoadException {
		BigDecimal bdIdentificador = null;
		ClausulaWhere where = new ClausulaWhere();
		BigDecimal idSistema = null;

		try {
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil
						.crearMoadException("TREWA_ERR_CONEX");
			}

			if (cdSistema == null || cdSistema.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_SISTEMA");
			}

			if (cdPerfil == null || cdPerfil.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_PERFIL");
			}

			idSistema = this.sistemas.obtenerIdentificadorSistema(
					apiAdm, cdSistema);

			where.addExpresion(TrPerfilUsuario.CAMPO_REFSTMA,
					OperadorWhere.OP_IGUAL, String.valueOf(idSistema));
			where.addExpresion(TrPerfilUsuario.CAMPO_NOMBRE,
					OperadorWhere.OP_IGUAL, cdPerfil);

			TrPerfilUsuario[] arrTrPerfiles = apiAdm.obtenerPerfilUsuario(
					null, where, null);

			// Exactly one match is required. None and several both raise PERFILES_TREWA_ID_S.
			if (arrTrPerfiles == null || arrTrPerfiles.length != 1) {
				throw ExceptionUtil
						.crearMoadException("PERFILES_TREWA_ID_S");
			}
			bdIdentificador = arrTrPerfiles[0].getREFPERFILUSU().getPkVal();

		} catch (TrException e) {
			log.error("PERFILES_TREWA_ID_S",e);
			throw ExceptionUtil.crearMoadException(
					"PERFILES_TREWA_ID_S", e);
		}
		return bdIdentificador;
	}

	/**
	 *
	 * <p>
	 * M&eacute;todo para asignar un perfil a un usuario
	 * </p>
	 *
	 * @param apiAdm
	 *            Entrada. Objeto de conexión al API de TREWA
	 * @param cdPerfil
	 *            Entrada. Nombre del perfil TREWA
	 * @param cdSistema
	 *            Entrada. Nombre del sistema TREWA
	 * @param codUsuario
	 *            Entrada. Nombre del usuario
	 * @param usuarioAuditoria
	 *            Entrada. Nombre del usuario que ejecuta el m&eacute;todo
	 * @throws MoadException
	 *             si ocurre alguna excepción
	 */
	@Override
	public void concederPerfilUsuario(TrAPIADM apiAdm, String cdPerfil, String cdSistema,
			String codUsuario, String usuarioAuditoria)	throws MoadException {
		TpoPK tpoPkSistema;
		ClausulaWhere where = new ClausulaWhere();
		TpoPK idPerfilOut = new TpoPK();
		TpoString codUsuarioOut = new TpoString();
		// Stays true unless the user already holds the profile. The profile lookup and record
		// building still run in that case.
		boolean asignar = true;

		if (apiAdm == null || !apiAdm.hayConexion()) {
			throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
		}
		// Only null parameters are rejected here. Empty strings are not checked at this point.
		if (codUsuario == null) {
			throw ExceptionUtil
					.crearMoadException("TREWA_PARAM_CDUSUARIO");
		}
		if (cdPerfil == null) {
			throw ExceptionUtil.crearMoadException("TREWA_PARAM_PERFIL");
		}
		if (cdSistema == null) {
			throw ExceptionUtil.crearMoadException("TREWA_PARAM_SISTEMA");
		}

		try {
			// Obtenemos el id del sistema.
			tpoPkSistema = new TpoPK(this.sistemas.obtenerIdentificadorSistema(
							apiAdm, cdSistema));
		} catch (MoadException e) {
			log.error("TREWA_SISTEMA_S",e);
			throw e;
		}

		// Construimos la condición para obtener el id del perfil a asignar
		where = new ClausulaWhere();
		where.addExpresion(TrPerfilUsuario.CAMPO_NOMBRE,
				OperadorWhere.OP_IGUAL, cdPerfil);
		where.addExpresion(TrPerfilUsuario.CAMPO_REFSTMA,
				OperadorWhere.OP_IGUAL, tpoPkSistema.toString());
		TrPerfilUsuario[] perfiles;
		try {
			perfiles = apiAdm.obtenerPerfilUsuario(null, where, null);
		} catch (TrException e) {
			log.error("PERFILES_S",e);
			throw ExceptionUtil.crearMoadException("PERFILES_S", e);
		}
		if (perfiles == null || perfiles.length == 0) {
			log.error("TREWA_PERFIL_S");
			throw ExceptionUtil.crearMoadException("TREWA_PERFIL_S");
		}

		// Primero comprobamos si el perfil ya está asignado.
		// Si es así no insertamos el nuevo
		List<PerfilImpl> liPerfilesUsu = obtenerPerfiles(apiAdm, cdSistema,
				codUsuario);
		// The match is on the profile's Trewa name within cdSistema.
		if (tienePerfilAsignado(liPerfilesUsu, cdPerfil)) {
			asignar = false;
		}

		TpoPK pkIdPerfil = perfiles[0].getREFPERFILUSU();

		TpoString stCodigoUsuario = new TpoString();
		stCodigoUsuario.setStrVal(codUsuario);

		TrUsuarioPerfilUsuario trUsuPerUsu = new TrUsuarioPerfilUsuario();
		TrUsuario trUsuTemp = new TrUsuario();
		trUsuTemp.setCODUSUARIO(codUsuario);
		TrPerfilUsuario trPerfUsuTemp = new TrPerfilUsuario();
		trPerfUsuTemp.setREFPERFILUSU(pkIdPerfil);
		trUsuPerUsu.setUSUARIO(trUsuTemp);
		trUsuPerUsu.setPERFILUSU(trPerfUsuTemp);
		idPerfilOut = new TpoPK();
		codUsuarioOut = new TpoString();

		// Se intenta insertar
		try {
			if (asignar) { // Si está asignado el perfil no lo insertamos
				apiAdm.insertarUsuarioPerfilUsuario(trUsuPerUsu,
						idPerfilOut, codUsuarioOut);

				// si la inserción tuvo éxito, actualizamos las tablas de
				// auditoria
				if (idPerfilOut != null && idPerfilOut.getPkVal().intValue() > 0
						&& codUsuarioOut != null
						&& !codUsuarioOut.getStrVal().equals("0")) {
					this.managerAuditoria
							.insertarUsuarioPerfilUsuarioAuditoria(
									trUsuPerUsu, usuarioAuditoria);
				}
			}
		} catch (TrException e) {
			log.error("TREWA_PERFIL_CONCEDER",e);
			throw ExceptionUtil.crearMoadException(
					"TREWA_PERFIL_CONCEDER", e);
		}
	}

	/**
	 *
	 * <p>
	 * M&eacute;todo para obtener todos los perfiles de un usuario
	 * </p>
	 *
	 * @param apiAdm
	 *            Entrada. Objeto de conexión al API de TREWA
	 * @param cdSistema
	 *            Entrada. String con el nombre del sistema Trewa
	 * @param cdUsuario
	 *            Entrada. String con el código del usuario del sistema
	 * @return Lista de Perfiles de la aplicación MOAD de la clase
	 *         PerfilImpl
	 * @throws MoadException
	 *             si ocurre alguna excepción
	 */
	@Override
	public List<PerfilImpl> obtenerPerfiles(TrAPIADM apiAdm,
			String cdSistema, String cdUsuario) throws MoadException {
		// Lists every assignment of the user across all systems. Each profile is then fetched to
		// learn its system, and only those belonging to cdSistema are kept. This costs one extra
		// query per assignment.
		int cantidadPerfiles = 0;
		List<PerfilImpl> liPerfiles = new LinkedList<PerfilImpl>();
		BigDecimal idSistema = null;
		BigDecimal idSistemaActual = null;

		/* Comprobamos parámetros de entrada */
		try {
			if (apiAdm == null || !apiAdm.hayConexion()) {
				throw ExceptionUtil
						.crearMoadException("TREWA_ERR_CONEX");
			}

			if (cdSistema == null || cdSistema.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_SISTEMA");
			}

			if (cdUsuario == null || cdUsuario.equals("")) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}

			idSistema = this.sistemas.obtenerIdentificadorSistema(
					apiAdm, cdSistema);
			// Buscamos los perfiles que tiene asignados el usuario
			TrUsuarioPerfilUsuario[] arrPerfilesUsu = apiAdm
					.obtenerUsuarioPerfilUsuario(null, cdUsuario, null, null);
			cantidadPerfiles = arrPerfilesUsu.length;

			for (int i = 0; i < cantidadPerfiles; i++) {
				TrPerfilUsuario trPerfilTemp = arrPerfilesUsu[i]
						.getPERFILUSU();
				TrPerfilUsuario[] arrTrPerfilTemp = apiAdm
						.obtenerPerfilUsuario(trPerfilTemp.getREFPERFILUSU(),
								null, null);
				// An assignment whose profile cannot be read aborts the whole listing instead of
				// being skipped.
				if (arrTrPerfilTemp == null || arrTrPerfilTemp.length <= 0)
					throw ExceptionUtil
							.crearMoadException("TREWA_PERFIL_S");
				trPerfilTemp = arrTrPerfilTemp[0];
				idSistemaActual = trPerfilTemp.getSTMA().getREFSTMA().getPkVal();

				// A null system id on either side excludes the profile rather than failing.
				if (idSistemaActual != null && idSistema != null
						&& idSistemaActual.equals(idSistema)) {
					PerfilImpl moadPerfilTemp = new PerfilImpl();

					// The id comes from the assignment's reference. Name and description come from
					// the freshly fetched profile.
					moadPerfilTemp.setId(arrPerfilesUsu[i].getPERFILUSU().getREFPERFILUSU().getPkVal());
					moadPerfilTemp.setCdNombreTrewa(trPerfilTemp.getNOMBRE());
					moadPerfilTemp.setDescripcion(trPerfilTemp.getDESCRIPCION());

					liPerfiles.add(moadPerfilTemp);
				}
			}
		} catch (MoadException e) {
			log.error("TREWA_PERFIL_SS",e);
			throw ExceptionUtil.crearMoadException("TREWA_PERFIL_SS", e);
		} catch (TrException e) {
			log.error("TREWA_PERFIL_SS",e);
			throw ExceptionUtil.crearMoadException("TREWA_PERFIL_SS", e);
		}
		return liPerfiles;
	}

	/**
	 * M&eacute;todo para la inserci&oacute;n del perfil TR_R_USUARIO en TREWA
	 *
	 * @param apiAdm
	 *            Entrada. Conexión a TREWA
	 * @param idSistema
	 *            Entrada. Identificador del sistema TREWA
	 * @param usuarioAuditoria
	 *            Entrada. Nombre del usuario que ejecuta el m&eacute;todo
	 * @throws MoadException
	 *             Se lanza si ocurre alguna excepción y se quiere manejar como una
	 *             excepción MOAD
	 */
	private void insertarPerfilTrUsuario(TrAPIADM apiAdm, int idSistema, String usuarioAuditoria)
			throws MoadException {
		// Creates the TR_R_USUARIO profile in the given system and audits it.
		TrPerfilUsuario perfilUsuario = new TrPerfilUsuario();
		try {
			TpoPK tpoSistema = new TpoPK(idSistema);
			perfilUsuario.setNOMBRE("TR_R_USUARIO");
			perfilUsuario
					.setDESCRIPCION("PERFIL DE USUARIO \"NORMAL\" PARA USUARIOS NO ORACLE");
			perfilUsuario.setREFSTMA(tpoSistema);
			TpoPK idPerfil = apiAdm.insertarPerfilUsuario(perfilUsuario);

			// The generated key is set on the object before auditing so the audit record carries
			// the new profile id.
			perfilUsuario.setREFPERFILUSU(idPerfil);
			this.managerAuditoria.insertarPerfilUsuarioAuditoria(
					perfilUsuario, usuarioAuditoria);
		} catch (TrException e) {
			log.error("Error al insertar un perfil en trewa.",e);
			throw ExceptionUtil.crearMoadException(
					"Error al insertar un perfil en trewa.", e);
		}
	}

	/**
	 *
	 * <p>
	 * M&eacute;todo que comprueba si un usuario tiene un perfil asignado
	 * </p>
	 *
	 * @param liPerfiles
	 *            Entrada. Listado con los perfiles asignados al usuario
	 * @param perfilBuscado
	 *            Entrada. Perfil que se quiere comprobar.
	 * @return boolean True si tiene el perfil asignado. False si no lo tiene
	 *         asignado
	 */
	private boolean tienePerfilAsignado(List<PerfilImpl> liPerfiles,
			String perfilBuscado) {
		boolean estaAsignado = false;
		PerfilImpl perfilTemp = null;

		// An exact, case-sensitive comparison on the Trewa name. An empty list gives false.
		for (int i = 0; i < liPerfiles.size(); i++) {
			perfilTemp = liPerfiles.get(i);

			if (perfilTemp.getCdNombreTrewa().equals(perfilBuscado)) {
				estaAsignado = true;
				break;
			}
		}
		return estaAsignado;
	}

	/**
	 *
	 * <p>M&eacute;todo que revoca el perfil TR_R_USUARIO del sistema indicado
	 * cuando es el único perfil que tiene el usuario</p>
	 *
	 * @param apiAdm
	 *            Entrada. Conexión a TREWA
	 * @param cdUsuario
	 *            Entrada. Nombre del usuario
	 * @param idSistema
	 *            Entrada. Identificador del sistema TREWA
	 * @param usuarioAuditoria
	 *            Entrada. Nombre del usuario que ejecuta el m&eacute;todo
	 * @throws MoadException
	 *             Se lanza si ocurre alguna excepción y se quiere manejar como una
	 *             excepción MOAD
	 */
	@Override
	public void revocarPerfilTrUsuario(TrAPIADM apiAdm, String cdUsuario, int idSistema, String usuarioAuditoria) throws MoadException {
		// Acts only when the user has exactly one assignment across all systems. The delete
		// targets TR_R_USUARIO in idSistema. If the single assignment is some other profile, zero
		// rows are removed and no audit is written.
		ClausulaWhere where = new ClausulaWhere();

		try {
			// Obtenemos los perfiles del usuario
			TrUsuarioPerfilUsuario[] arrPerfilesUsu = apiAdm
					.obtenerUsuarioPerfilUsuario(null, cdUsuario, null, null);
			// A null result or any count other than one leaves every assignment untouched.
			if (arrPerfilesUsu != null && arrPerfilesUsu.length == 1) {
				// Construimos la condición para obtener el perfil a revocar
				where = new ClausulaWhere();
				where.addExpresion(TrPerfilUsuario.CAMPO_NOMBRE,
						OperadorWhere.OP_IGUAL, "TR_R_USUARIO");
				where.addExpresion(TrPerfilUsuario.CAMPO_REFSTMA,
						OperadorWhere.OP_IGUAL, idSistema + "");
				// Obtenemos el perfil a revocar
				TrPerfilUsuario[] perfiles;
				try {
					perfiles = apiAdm.obtenerPerfilUsuario(null,
										where, null);
				} catch (TrException e) {
					log.error("PERFILES_S",e);
					throw ExceptionUtil.crearMoadException("PERFILES_S",
							e);
				}

				try {
					// If several profiles match the name in this system, only the first is used.
					if (perfiles != null && perfiles.length >= 1) {
						// Borramos el perfil
						TpoPK pkIdPerfil = new TpoPK(perfiles[0].getREFPERFILUSU().getPkVal());
						// The assignment is read before deletion so the audit receives the
						// pre-delete record.
						TrUsuarioPerfilUsuario[] arrayTrUsuarioPerfilUsuario = apiAdm.obtenerUsuarioPerfilUsuario(pkIdPerfil, cdUsuario, null, null);
						int numFilasEliminadas = apiAdm.eliminarUsuarioPerfilUsuario(pkIdPerfil,
								cdUsuario);
						// Actualizamos la tabla de auditoria
						if (numFilasEliminadas > 0 && arrayTrUsuarioPerfilUsuario != null
								&& arrayTrUsuarioPerfilUsuario.length > 0){
							this.managerAuditoria
									.borrarUsuarioPerfilUsuarioAuditoria(
											arrayTrUsuarioPerfilUsuario[0], usuarioAuditoria);
						}
					}
				} catch (TrException e) {
					log.error("TREWA_PERFIL_REVOCAR",e);
					throw ExceptionUtil.crearMoadException(
							"TREWA_PERFIL_REVOCAR", e);
				}
			}
		} catch (TrException e) {
			log.error("TREWA_PERFIL_REVOCAR",e);
			throw ExceptionUtil.crearMoadException("TREWA_PERFIL_REVOCAR",
					e);
		}
	}
}
