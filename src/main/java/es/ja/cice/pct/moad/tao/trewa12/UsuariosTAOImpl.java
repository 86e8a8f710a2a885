/*
 * Maps application users (UsuarioImpl) to and from Trew@ TrUsuario records through a TrAPIADM
 * connection, and writes an audit entry after each successful change. Every data method first
 * requires a non-null, connected apiAdm and otherwise throws TREWA_ERR_CONEX. Write methods
 * validate the input, build a TrUsuario and call the API. Update, delete and both baja methods
 * also read the stored row before the write, so the auditor gets both the previous and the new
 * state. TrException from the API is logged and rethrown as a MoadException whose code names the
 * operation.
 */
package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.Utiles;
import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.manager.IAuditoriaManager;
import es.ja.cice.pct.moad.model.UsuarioImpl;
import es.ja.cice.pct.moad.tao.IUsuariosTAO;
import es.ja.cice.pct.moad.util.Logging;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

/**
 * Contiene los metodos de gestion de usuarios del sistema
 * 
 */
public class UsuariosTAOImpl implements IUsuariosTAO {

	/**
	 * Shared by all instances. Each TrException is logged here with its stack trace before it is
	 * wrapped, because several methods create the MoadException from the code alone without
	 * passing the cause.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(UsuariosTAOImpl.class);

	/**
	 * Set only through setManagerAuditoria and used without a null check after every successful
	 * write, so it has to be injected before insertarUsuario, insertarUsuarioPublico,
	 * eliminarUsuario, modificarUsuario or either bajaUsuario runs.
	 */
	private IAuditoriaManager managerAuditoria;

	/**
	 * Metodo que devuelve todos los usuarios del sistema.
	 * 
	 * @param apiAdm
	 * @return List<UsuarioImpl>
	 * @throws MoadException
	 */
	@Override
	public List<UsuarioImpl> obtenerUsuarios(TrAPIADM apiAdm)
			throws MoadException {
		// The only condition added below is CODUSUARIO IS NOT NULL, so every stored user that has
		// a code is returned.
		ClausulaWhere where = new ClausulaWhere();

		List<UsuarioImpl> liUsuarios = new LinkedList<UsuarioImpl>();
		TrUsuario trUsuarioTemp = null;

		try {

			if ((apiAdm != null) && (apiAdm.hayConexion())) {
				Logging.debug(log, "Obteniendo la lista de usuarios de Trew@...");

				where
						.addExpresion(TrUsuario.CAMPO_CODUSUARIO,
								OperadorWhere.OP_IS_NOT_NULL);

				TrUsuario[] arrUsuarios = apiAdm.obtenerUsuario(null, where,
						null);

				// Each row maps only the code, both surnames, the name and both dates. DNI, email,
				// sex and anagrama fiscal stay unset in the list entries, whereas obtenerUsuario
				// also fills anagrama fiscal. The list keeps the order the API returns, and an
				// empty array gives an empty list.
				for (int i = 0; i < arrUsuarios.length; i++) {

					trUsuarioTemp = arrUsuarios[i];

					UsuarioImpl usuarioTemp = new UsuarioImpl();
					usuarioTemp.setCodigo(trUsuarioTemp.getCODUSUARIO());
					usuarioTemp.setApellido1(trUsuarioTemp.getAPELLIDO1());
					usuarioTemp.setApellido2(trUsuarioTemp.getAPELLIDO2());
					usuarioTemp.setNombre(trUsuarioTemp.getNOMBRE());
					usuarioTemp.setFechaAlta(trUsuarioTemp.getFECHAALTA());
					usuarioTemp.setFechaBaja(trUsuarioTemp.getFECHABAJA());
					liUsuarios.add(usuarioTemp);

				}
				return liUsuarios;

			} else {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}

		} catch (TrException e) {
			log.error("TREWA_USUARIO_SS", e);
			throw ExceptionUtil.crearMoadException("TREWA_USUARIO_SS");
		}
	}

	/**
	 * Metodo que inserta un nuevo usuario en la aplicacion.
	 * 
	 * @param apiAdm
	 * @param usuarioInsertar
	 * @param usuarioAuditoria
	 * @return codigo de USUARIO
	 * @throws MoadException
	 */
	@Override
	@Deprecated
	public String insertarUsuario(TrAPIADM apiAdm, UsuarioImpl usuarioInsertar,
			String usuarioAuditoria) throws MoadException {

		// Checks run in a fixed order and the first failure decides the error code. For example, a
		// user whose DNI and code are both empty gets TREWA_PARAM_DNIUSUARIO. They run outside the
		// try, so these MoadExceptions are never relabelled TREWA_USUARIO_I.
		if ((apiAdm != null) && (apiAdm.hayConexion())) {

			if (usuarioInsertar == null) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_USUARIO");
			}

			// Null and the empty string are both rejected, but a string of spaces passes, since
			// only equals("") is tested.
			if ((usuarioInsertar.getDni() == null)
					|| (usuarioInsertar.getDni().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_DNIUSUARIO");
			}

			if ((usuarioInsertar.getCodigo() == null)
					|| (usuarioInsertar.getCodigo().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}

			if ((usuarioInsertar.getApellido1() == null)
					|| (usuarioInsertar.getApellido1().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO1");
			}

			if ((usuarioInsertar.getApellido2() == null)
					|| (usuarioInsertar.getApellido2().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO2");
			}
			if ((usuarioInsertar.getNombre() == null)
					|| (usuarioInsertar.getNombre().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_NOMBRE");
			}

			// Fecha alta and anagrama fiscal are only checked for null, so an empty anagrama
			// passes. Sex and email are not validated at all.
			if (usuarioInsertar.getFechaAlta() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_FECHA_ALTA");
			}

			if (usuarioInsertar.getAnagramaFiscal() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_ANAGRAMA_FISCAL");
			}

			TrUsuario trUsuario = new TrUsuario();

			trUsuario.setIDENTIFICADOR(usuarioInsertar.getDni());
			trUsuario.setCODUSUARIO(usuarioInsertar.getCodigo());
			trUsuario.setAPELLIDO1(usuarioInsertar.getApellido1());
			trUsuario.setAPELLIDO2(usuarioInsertar.getApellido2());
			trUsuario.setNOMBRE(usuarioInsertar.getNombre());
			// Date.getTime gives epoch milliseconds, so the Timestamp holds the same instant as
			// the Date.
			trUsuario.setFECHAALTA(new Timestamp(usuarioInsertar.getFechaAlta()
					.getTime()));
			// Sex goes through Utiles.devuelveSexoTrewa instead of being copied, unlike the
			// code-based bajaUsuario, which reuses the stored value.
			trUsuario.setSEXO(Utiles.devuelveSexoTrewa(usuarioInsertar
					.getSexo()));
			trUsuario.setANAGRAMAFISCAL(usuarioInsertar.getAnagramaFiscal());
			trUsuario.setEMAIL(usuarioInsertar.getEmail());

			try {
				Logging.debug(log, "Insertando al usuario...");
				// The returned code decides whether an audit is written. A null return skips the
				// audit and reaches the caller as null, not as an exception.
				String codigoUsuario = apiAdm.insertarUsuario(trUsuario);
				if (codigoUsuario != null) {
					managerAuditoria.insertarUsuarioAuditoria(trUsuario,
							usuarioAuditoria);
				}
				return codigoUsuario;
			} catch (TrException e) {
				log.error("TREWA_USUARIO_I", e);
				throw ExceptionUtil.crearMoadException("TREWA_USUARIO_I");
			}

		} else {
			throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
		}
	}

	/**
	 * Metodo que inserta un nuevo usuario publico en la aplicacion.
	 * 
	 * @param apiAdm
	 * @param cdUsuario
	 * @param usuarioAuditoria
	 * @return codigo de USUARIO
	 * @throws MoadException
	 */
	@Override
	public String insertarUsuarioPublico(TrAPIADM apiAdm, String cdUsuario,
			String usuarioAuditoria) throws MoadException {

		// Code, login and DNI all take cdUsuario, and the names are fixed to "publico". Of what is
		// set here, only the fields copied below reach Trew@. The password, the public flag, the
		// state and the password expiry date are never sent. Sex is never set, so whatever
		// UsuarioImpl holds by default goes to devuelveSexoTrewa.
		UsuarioImpl usuarioInsertar = new UsuarioImpl();
		usuarioInsertar.setCodigo(cdUsuario);
		usuarioInsertar.setUsuario(cdUsuario);
		usuarioInsertar.setNombre("publico");
		usuarioInsertar.setApellido1("publico");
		usuarioInsertar.setApellido2("publico");
		usuarioInsertar.setContrasena("publico");
		usuarioInsertar.setPublico(true);
		usuarioInsertar.setDni(cdUsuario);
		usuarioInsertar.setCdEstadoUsuario("A");
		usuarioInsertar.setFechaAlta(new Date());
		usuarioInsertar.setFechaCaducidadContrasena(new Date());

		// With the fixed values above, only cdUsuario can fail validation. Because the DNI check
		// comes first, a null or empty cdUsuario ends in TREWA_PARAM_DNIUSUARIO, never
		// TREWA_PARAM_CDUSUARIO. There is no anagrama fiscal check here, and neither anagrama nor
		// email is sent.
		if ((apiAdm != null) && (apiAdm.hayConexion())) {

			if ((usuarioInsertar.getDni() == null)
					|| (usuarioInsertar.getDni().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_DNIUSUARIO");
			}

			if ((usuarioInsertar.getCodigo() == null)
					|| (usuarioInsertar.getCodigo().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}

			if ((usuarioInsertar.getApellido1() == null)
					|| (usuarioInsertar.getApellido1().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO1");
			}

			if ((usuarioInsertar.getApellido2() == null)
					|| (usuarioInsertar.getApellido2().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO2");
			}
			if ((usuarioInsertar.getNombre() == null)
					|| (usuarioInsertar.getNombre().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_NOMBRE");
			}

			if (usuarioInsertar.getFechaAlta() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_FECHA_ALTA");
			}

			TrUsuario trUsuario = new TrUsuario();

			trUsuario.setIDENTIFICADOR(usuarioInsertar.getDni());
			trUsuario.setCODUSUARIO(usuarioInsertar.getCodigo());
			trUsuario.setAPELLIDO1(usuarioInsertar.getApellido1());
			trUsuario.setAPELLIDO2(usuarioInsertar.getApellido2());
			trUsuario.setNOMBRE(usuarioInsertar.getNombre());
			trUsuario.setFECHAALTA(new Timestamp(usuarioInsertar.getFechaAlta()
					.getTime()));
			trUsuario.setSEXO(Utiles.devuelveSexoTrewa(usuarioInsertar
					.getSexo()));

			try {
				Logging.debug(log, "Insertando al usuario publico...");
				String codigoUsuario = apiAdm.insertarUsuario(trUsuario);
				if (codigoUsuario != null) {
					managerAuditoria.insertarUsuarioAuditoria(trUsuario,
							usuarioAuditoria);
				}
				return codigoUsuario;
			} catch (TrException e) {
				log.error("TREWA_USUARIO_I", e);
				throw ExceptionUtil.crearMoadException("TREWA_USUARIO_I");
			}

		} else {
			throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
		}
	}

	/**
	 * Metodo que retorna los datos del usuario en la aplicacion.
	 * 
	 * @param apiAdm
	 * @param codUsuario
	 * 
	 * @return UsuarioImpl, o null si no existe
	 * @throws MoadException
	 */
	@Override
	public UsuarioImpl obtenerUsuario(TrAPIADM apiAdm, String codUsuario)
			throws MoadException {

		ClausulaWhere where = new ClausulaWhere();

		UsuarioImpl usuarioResultado = new UsuarioImpl();

		try {

			if ((apiAdm != null) && (apiAdm.hayConexion())) {

				// This MoadException is thrown inside the try but is not a TrException, so the
				// catch below does not relabel it as TREWA_USUARIO_S.
				if ((codUsuario == null) || (codUsuario.equals(""))) {
					throw ExceptionUtil
							.crearMoadException("TREWA_PARAM_CDUSUARIO");
				}

				Logging.debug(log, "Obteniendo los datos del usuario...");

				where.addExpresion(TrUsuario.CAMPO_CODUSUARIO,
						OperadorWhere.OP_IGUAL, codUsuario);

				// Equality filter on CODUSUARIO. If several rows match, only the first one is
				// read.
				TrUsuario[] arrUsuarios = apiAdm.obtenerUsuario(null, where,
						null);

				if ((arrUsuarios != null) && (arrUsuarios.length != 0)) {
					// The code comes from the parameter, not from the row. Unlike the list method,
					// anagrama fiscal is filled in as well.
					usuarioResultado.setCodigo(codUsuario);
					usuarioResultado.setApellido1(arrUsuarios[0].getAPELLIDO1());
					usuarioResultado.setApellido2(arrUsuarios[0].getAPELLIDO2());
					usuarioResultado.setNombre(arrUsuarios[0].getNOMBRE());
					usuarioResultado.setFechaAlta(arrUsuarios[0].getFECHAALTA());
					usuarioResultado.setFechaBaja(arrUsuarios[0].getFECHABAJA());
					usuarioResultado.setAnagramaFiscal(arrUsuarios[0]
							.getANAGRAMAFISCAL());
				} else {
					// A missing user gives null rather than an empty UsuarioImpl, and the
					// code-based bajaUsuario depends on this to detect "not found".
					usuarioResultado = null;
				}
				return usuarioResultado;

			} else {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
		} catch (TrException e) {
			log.error("TREWA_USUARIO_S", e);
			throw ExceptionUtil.crearMoadException("TREWA_USUARIO_S");
		}

	}

	/**
	 * Elimina el USUARIO de la aplicacion cuyo codigo se especifica en el
	 * parametro codUsuario.
	 * 
	 * @param apiAdm
	 * @param codUsuario
	 *            codigo del usuario a eliminar.
	 * @param usuarioAuditoria
	 * @return numero de filas borradas.
	 * @throws MoadException
	 */
	@Override
	public int eliminarUsuario(TrAPIADM apiAdm, String codUsuario,
			String usuarioAuditoria) throws MoadException {

		try {

			if ((apiAdm != null) && (apiAdm.hayConexion())) {

				if ((codUsuario == null) || (codUsuario.equals(""))) {
					throw ExceptionUtil
							.crearMoadException("TREWA_PARAM_CDUSUARIO");
				}

				// Here the code is passed as the first argument instead of through a where clause.
				// The read has to come before the delete: afterwards the row is gone and the
				// auditor would get nothing.
				TrUsuario[] arrayUsuarios = apiAdm.obtenerUsuario(codUsuario,
						null, null);

				int numFilasEliminadas = apiAdm.eliminarUsuario(codUsuario);

				// Deleting zero rows is not an error. The method returns 0 and writes no audit. An
				// audit also needs the earlier read to have found the row.
				if ((numFilasEliminadas > 0) && (arrayUsuarios != null)
						&& (arrayUsuarios.length > 0)) {
					managerAuditoria.borrarUsuarioAuditoria(arrayUsuarios[0],
							usuarioAuditoria);
				}
				return numFilasEliminadas;

			} else {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
		} catch (TrException e) {
			log.error("TREWA_USUARIO_D", e);
			// Unlike the read methods, the original TrException is kept as the cause of the
			// MoadException.
			throw ExceptionUtil.crearMoadException("TREWA_USUARIO_D", e);
		}
	}

	/**
	 * Modifica el USUARIO de la aplicacion.
	 * 
	 * @param apiAdm
	 * @param usuarioModif
	 * @param usuarioAuditoria
	 * @return numero de filas modificadas.
	 * @throws MoadException
	 */
	@Override
	public int modificarUsuario(TrAPIADM apiAdm, UsuarioImpl usuarioModif,
			String usuarioAuditoria) throws MoadException {

		try {
			// The connection is checked before usuarioModif is examined, so a null user on a
			// missing connection reports TREWA_ERR_CONEX.
			if ((apiAdm == null) || (!apiAdm.hayConexion())) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}

			// Campos obligatorios no nulos
			if (usuarioModif == null) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_USUARIO");
			}

			if ((usuarioModif.getDni() == null)
					|| (usuarioModif.getDni().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_DNIUSUARIO");
			}

			if ((usuarioModif.getCodigo() == null)
					|| (usuarioModif.getCodigo().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}

			if ((usuarioModif.getApellido1() == null)
					|| (usuarioModif.getApellido1().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO1");
			}

			if ((usuarioModif.getApellido2() == null)
					|| (usuarioModif.getApellido2().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO2");
			}

			if ((usuarioModif.getNombre() == null)
					|| (usuarioModif.getNombre().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_NOMBRE");
			}

			if (usuarioModif.getFechaAlta() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_FECHA_ALTA");
			}

			if (usuarioModif.getAnagramaFiscal() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_ANAGRAMA_FISCAL");
			}

			// Every sent field is rebuilt from usuarioModif. FECHABAJA and CLAVE are not set on
			// this TrUsuario.
			TrUsuario trUsuario = new TrUsuario();

			trUsuario.setIDENTIFICADOR(usuarioModif.getDni());
			trUsuario.setCODUSUARIO(usuarioModif.getCodigo());
			trUsuario.setAPELLIDO1(usuarioModif.getApellido1());
			trUsuario.setAPELLIDO2(usuarioModif.getApellido2());
			trUsuario.setNOMBRE(usuarioModif.getNombre());
			trUsuario.setFECHAALTA(new Timestamp(usuarioModif.getFechaAlta()
					.getTime()));
			trUsuario.setSEXO(Utiles.devuelveSexoTrewa(usuarioModif.getSexo()));
			trUsuario.setANAGRAMAFISCAL(usuarioModif.getAnagramaFiscal());
			trUsuario.setEMAIL(usuarioModif.getEmail());

			// The stored row is read before modificarUsuario so the audit gets the old values as
			// arrayUsuarios[0] next to the new trUsuario. After the update, the stored row would
			// already hold the new values.
			TrUsuario[] arrayUsuarios = apiAdm.obtenerUsuario(
					usuarioModif.getCodigo(), null, null);

			int numFilasModificadas = apiAdm.modificarUsuario(trUsuario);

			// Zero modified rows returns 0 without an audit or an exception.
			if ((numFilasModificadas > 0) && (arrayUsuarios != null)
					&& (arrayUsuarios.length > 0)) {
				managerAuditoria.actualizarUsuarioAuditoria(trUsuario,
						arrayUsuarios[0], usuarioAuditoria);
			}

			return numFilasModificadas;
		} catch (TrException e) {
			log.error("TREWA_USUARIO_U", e);
			throw ExceptionUtil.crearMoadException("TREWA_USUARIO_U", e);
		}
	}

	/**
	 * Modifica el USUARIO de la aplicacion para dar de baja.
	 * 
	 * @param apiAdm
	 * @param cdUsuario
	 * @param usuarioAuditoria
	 * @return numero de filas modificadas.
	 * @throws MoadException
	 */
	@Override
	public int bajaUsuario(TrAPIADM apiAdm, String cdUsuario,
			String usuarioAuditoria) throws MoadException {

		try {
			if ((apiAdm == null) || (!apiAdm.hayConexion())) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}

			// Obtenemos el usuario por el codigo.
			UsuarioImpl usuarioTrewa = this.obtenerUsuario(apiAdm, cdUsuario);
			// obtenerUsuario has already thrown TREWA_PARAM_CDUSUARIO for a null or empty code.
			// Null here therefore means no row matched, and it is reported as TREWA_USUARIO_S. A
			// TrException inside obtenerUsuario reaches the caller as TREWA_USUARIO_S too, because
			// it is already a MoadException.
			if (usuarioTrewa == null) {
				throw ExceptionUtil.crearMoadException("TREWA_USUARIO_S");
			}

			// Previous state is read before modificarUsuario so the audit can compare old and new
			// values. It also gives the DNI, email, sex and CLAVE, which obtenerUsuario does not
			// fill in.
			TrUsuario[] arrayUsuarios = apiAdm.obtenerUsuario(
					usuarioTrewa.getCodigo(), null, null);

			// Obtenemos la fecha actual del sistema
			Date fechaBaja = new Date();

			// The record merges two reads. Names, fecha alta and anagrama fiscal come from
			// usuarioTrewa; identifier, email, sex and CLAVE come from the raw row. Apart from
			// FECHABAJA, what is sent matches the stored state.
			TrUsuario trUsuario = new TrUsuario();

			trUsuario.setIDENTIFICADOR(arrayUsuarios[0].getIDENTIFICADOR());
			trUsuario.setCODUSUARIO(usuarioTrewa.getCodigo());
			trUsuario.setAPELLIDO1(usuarioTrewa.getApellido1());
			trUsuario.setAPELLIDO2(usuarioTrewa.getApellido2());
			trUsuario.setNOMBRE(usuarioTrewa.getNombre());
			// The stop date is the system time at the moment of the call.
			trUsuario.setFECHABAJA(new Timestamp(fechaBaja.getTime()));
			trUsuario.setEMAIL(arrayUsuarios[0].getEMAIL());
			// The stored sex is already in Trew@'s form, so it is sent as read.
			trUsuario.setSEXO(arrayUsuarios[0].getSEXO());
			trUsuario.setFECHAALTA(new Timestamp(usuarioTrewa.getFechaAlta()
					.getTime()));
			// Only this overload sends CLAVE, taken from the stored user.
			trUsuario.setCLAVE(arrayUsuarios[0].getCLAVE());
			trUsuario.setANAGRAMAFISCAL(usuarioTrewa.getAnagramaFiscal());

			int numFilasModificadas = apiAdm.modificarUsuario(trUsuario);

			// Zero modified rows returns 0 without an audit.
			if ((numFilasModificadas > 0) && (arrayUsuarios != null)
					&& (arrayUsuarios.length > 0)) {
				managerAuditoria.actualizarUsuarioAuditoria(trUsuario,
						arrayUsuarios[0], usuarioAuditoria);
			}

			return numFilasModificadas;
		} catch (TrException e) {
			log.error("TREWA_USUARIO_U", e);
			throw ExceptionUtil.crearMoadException("TREWA_USUARIO_U", e);
		}
	}

	/**
	 * Modifica el USUARIO de la aplicacion para dar de baja.
	 * 
	 * @param apiAdm
	 * @param usuarioBaja
	 * @param usuarioAuditoria
	 * @return numero de filas modificadas.
	 * @throws MoadException
	 */
	@Override
	public int bajaUsuario(TrAPIADM apiAdm, UsuarioImpl usuarioBaja,
			String usuarioAuditoria) throws MoadException {

		// The validation below matches modificarUsuario field by field and in the same order, so
		// the same input gives the same first error code.
		try {
			if ((apiAdm == null) || (!apiAdm.hayConexion())) {
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}

			// Campos obligatorios no nulos
			if (usuarioBaja == null) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_USUARIO");
			}

			if ((usuarioBaja.getDni() == null)
					|| (usuarioBaja.getDni().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_DNIUSUARIO");
			}

			if ((usuarioBaja.getCodigo() == null)
					|| (usuarioBaja.getCodigo().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDUSUARIO");
			}

			if ((usuarioBaja.getApellido1() == null)
					|| (usuarioBaja.getApellido1().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO1");
			}

			if ((usuarioBaja.getApellido2() == null)
					|| (usuarioBaja.getApellido2().equals(""))) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_APELLIDO2");
			}

			if ((usuarioBaja.getNombre() == null)
					|| (usuarioBaja.getNombre().equals(""))) {
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_NOMBRE");
			}

			if (usuarioBaja.getFechaAlta() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_FECHA_ALTA");
			}

			if (usuarioBaja.getAnagramaFiscal() == null) {
				throw ExceptionUtil
						.crearMoadException("TREWA_PARAM_ANAGRAMA_FISCAL");
			}

			// Obtenemos la fecha actual del sistema
			Date fechaBaja = new Date();

			TrUsuario trUsuario = new TrUsuario();

			trUsuario.setIDENTIFICADOR(usuarioBaja.getDni());
			trUsuario.setCODUSUARIO(usuarioBaja.getCodigo());
			trUsuario.setAPELLIDO1(usuarioBaja.getApellido1());
			trUsuario.setAPELLIDO2(usuarioBaja.getApellido2());
			trUsuario.setNOMBRE(usuarioBaja.getNombre());
			trUsuario.setFECHAALTA(new Timestamp(usuarioBaja.getFechaAlta()
					.getTime()));
			// FECHABAJA is always the current time, and any fecha baja already held by usuarioBaja
			// is ignored.
			trUsuario.setFECHABAJA(new Timestamp(fechaBaja.getTime()));
			// Sex is converted from usuarioBaja through devuelveSexoTrewa instead of being taken
			// from the stored row.
			trUsuario.setSEXO(Utiles.devuelveSexoTrewa(usuarioBaja.getSexo()));
			trUsuario.setANAGRAMAFISCAL(usuarioBaja.getAnagramaFiscal());
			trUsuario.setEMAIL(usuarioBaja.getEmail());

			// Read before the update, so the audit can compare the stored row with the one that
			// carries the new FECHABAJA.
			TrUsuario[] arrayUsuarios = apiAdm.obtenerUsuario(
					usuarioBaja.getCodigo(), null, null);

			int numFilasModificadas = apiAdm.modificarUsuario(trUsuario);

			// The audit runs only when at least one row changed and the earlier read found the
			// user.
			if ((numFilasModificadas > 0) && (arrayUsuarios != null)
					&& (arrayUsuarios.length > 0)) {
				managerAuditoria.actualizarUsuarioAuditoria(trUsuario,
						arrayUsuarios[0], usuarioAuditoria);
			}

			return numFilasModificadas;
		} catch (TrException e) {
			log.error("TREWA_USUARIO_U", e);
			throw ExceptionUtil.crearMoadException("TREWA_USUARIO_U", e);
		}
	}

	/**
	 * The injection point for the auditor that every write method calls after a successful change.
	 */
	public void setManagerAuditoria(IAuditoriaManager managerAuditoria) {
		this.managerAuditoria = managerAuditoria;
	}
}
