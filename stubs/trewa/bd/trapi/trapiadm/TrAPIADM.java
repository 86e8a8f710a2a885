/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.trapiadm;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoString;
import trewa.bd.trapi.tpo.TrDefProcedimiento;
import trewa.bd.trapi.tpo.TrEmpleado;
import trewa.bd.trapi.tpo.TrOrganismo;
import trewa.bd.trapi.tpo.TrPerfilUsuario;
import trewa.bd.trapi.tpo.TrPtoTrabOrganismo;
import trewa.bd.trapi.tpo.TrSistema;
import trewa.bd.trapi.tpo.TrTipoExpediente;
import trewa.bd.trapi.tpo.TrUsuario;
import trewa.bd.trapi.tpo.TrUsuarioPerfilUsuario;
import trewa.bd.trapi.tpo.TrVersionDefProcedimiento;
import trewa.exception.TrException;

/**
 * API administrativo de Trew@ sobre una pequeña base de datos en memoria: una tabla por clase de
 * fila. Las consultas filtran por los argumentos clave que no son null y por la ClausulaWhere,
 * ordenan por la ClausulaOrderBy y devuelven copias. Las escrituras lanzan TrException donde lo
 * haría una base de datos: clave nula o duplicada, referencia a una fila que no existe o borrado
 * de una fila aún referenciada. Una modificación escribe los campos que trae el registro y
 * conserva los demás.
 */
public class TrAPIADM {

	/** Campo clave de las tablas cuya clave asigna el API */
	private static final Map<Class<?>, String> CLAVES = Map.of(
			TrSistema.class, "REFSTMA",
			TrTipoExpediente.class, TrTipoExpediente.CAMPO_REFTIPOEXP,
			TrDefProcedimiento.class, TrDefProcedimiento.CAMPO_REFDEFPROC,
			TrPerfilUsuario.class, "REFPERFILUSU",
			TrOrganismo.class, TrOrganismo.CAMPO_REFORGANISMO);

	private static final String CAMPO_UPU_PERFIL = "PERFILUSU.REFPERFILUSU";
	private static final String CAMPO_UPU_USUARIO = "USUARIO.CODUSUARIO";

	private final Map<Class<?>, List<Object>> tablas = new HashMap<Class<?>, List<Object>>();
	private int secuencia;

	/**
	 * La base de datos está en memoria, así que la conexión siempre está abierta.
	 */
	public boolean hayConexion() {
		return true;
	}

	public TrSistema[] obtenerSistema(TpoPK idSistema, ClausulaWhere where, ClausulaOrderBy orderBy) throws TrException {
		return consultar(TrSistema.class, where, orderBy, "REFSTMA", idSistema);
	}

	public TrTipoExpediente[] obtenerTipoExpediente(TpoPK idTipoExp, ClausulaWhere where, ClausulaOrderBy orderBy)
			throws TrException {
		return consultar(TrTipoExpediente.class, where, orderBy, TrTipoExpediente.CAMPO_REFTIPOEXP, idTipoExp);
	}

	public TrDefProcedimiento[] obtenerDefProcedimiento(TpoPK idDefProc, ClausulaWhere where, ClausulaOrderBy orderBy)
			throws TrException {
		return consultar(TrDefProcedimiento.class, where, orderBy, TrDefProcedimiento.CAMPO_REFDEFPROC, idDefProc);
	}

	public TrVersionDefProcedimiento[] obtenerVersionDefProcedimiento(TpoPK idDefProc, TpoPK idTipoExp,
			ClausulaWhere where, ClausulaOrderBy orderBy) throws TrException {
		return consultar(TrVersionDefProcedimiento.class, where, orderBy,
				"DEFPROC.REFDEFPROC", idDefProc, "TIPOEXP.REFTIPOEXP", idTipoExp);
	}

	public TrUsuario[] obtenerUsuario(String codUsuario, ClausulaWhere where, ClausulaOrderBy orderBy) throws TrException {
		return consultar(TrUsuario.class, where, orderBy, TrUsuario.CAMPO_CODUSUARIO, codUsuario);
	}

	public TrPerfilUsuario[] obtenerPerfilUsuario(TpoPK idPerfil, ClausulaWhere where, ClausulaOrderBy orderBy)
			throws TrException {
		return consultar(TrPerfilUsuario.class, where, orderBy, "REFPERFILUSU", idPerfil);
	}

	public TrUsuarioPerfilUsuario[] obtenerUsuarioPerfilUsuario(TpoPK idPerfil, String codUsuario, ClausulaWhere where,
			ClausulaOrderBy orderBy) throws TrException {
		return consultar(TrUsuarioPerfilUsuario.class, where, orderBy,
				CAMPO_UPU_PERFIL, idPerfil, CAMPO_UPU_USUARIO, codUsuario);
	}

	public TrEmpleado[] obtenerEmpleado(String codUsuario, TpoPK idOrganismo, String codPtoTrab, ClausulaWhere where,
			ClausulaOrderBy orderBy) throws TrException {
		return consultar(TrEmpleado.class, where, orderBy, TrEmpleado.CAMPO_USUARIO, codUsuario,
				TrEmpleado.CAMPO_REFORGANISMO, idOrganismo, TrEmpleado.CAMPO_CODPTOTRAB, codPtoTrab);
	}

	public TrOrganismo[] obtenerOrganismo(TpoPK idOrganismo, ClausulaWhere where, ClausulaOrderBy orderBy)
			throws TrException {
		return consultar(TrOrganismo.class, where, orderBy, TrOrganismo.CAMPO_REFORGANISMO, idOrganismo);
	}

	public TrPtoTrabOrganismo[] obtenerPtoTrabOrganismo(TpoPK idOrganismo, String codPtoTrab, ClausulaWhere where,
			ClausulaOrderBy orderBy) throws TrException {
		return consultar(TrPtoTrabOrganismo.class, where, orderBy, TrPtoTrabOrganismo.CAMPO_REFORGANISMO, idOrganismo,
				TrPtoTrabOrganismo.CAMPO_CODPTOTRAB, codPtoTrab);
	}

	/**
	 * @return El código del usuario insertado
	 */
	public String insertarUsuario(TrUsuario usuario) throws TrException {
		insertarUnica(usuario, TrUsuario.CAMPO_CODUSUARIO);
		return usuario.getCODUSUARIO();
	}

	public int modificarUsuario(TrUsuario usuario) throws TrException {
		return modificar(usuario, TrUsuario.CAMPO_CODUSUARIO);
	}

	/**
	 * Un usuario con perfiles o empleos no se puede borrar.
	 */
	public int eliminarUsuario(String codUsuario) throws TrException {
		if (!buscar(TrUsuarioPerfilUsuario.class, false, CAMPO_UPU_USUARIO, codUsuario).isEmpty()
				|| !buscar(TrEmpleado.class, false, TrEmpleado.CAMPO_USUARIO, codUsuario).isEmpty()) {
			throw new TrException("El usuario " + codUsuario + " tiene perfiles o empleos");
		}
		return eliminar(TrUsuario.class, TrUsuario.CAMPO_CODUSUARIO, codUsuario);
	}

	/**
	 * @return La clave del perfil insertado
	 */
	public TpoPK insertarPerfilUsuario(TrPerfilUsuario perfil) throws TrException {
		return insertarFila(perfil);
	}

	/**
	 * Concede un perfil a un usuario; ambos deben existir.
	 *
	 * @param idPerfil Salida: la clave del perfil
	 * @param codUsuario Salida: el código del usuario
	 */
	public void insertarUsuarioPerfilUsuario(TrUsuarioPerfilUsuario usuarioPerfil, TpoPK idPerfil, TpoString codUsuario)
			throws TrException {
		String perfil = ClausulaWhere.texto(usuarioPerfil, CAMPO_UPU_PERFIL);
		String usuario = ClausulaWhere.texto(usuarioPerfil, CAMPO_UPU_USUARIO);
		exigir(TrPerfilUsuario.class, "REFPERFILUSU", perfil);
		exigir(TrUsuario.class, TrUsuario.CAMPO_CODUSUARIO, usuario);
		insertarUnica(usuarioPerfil, CAMPO_UPU_PERFIL, CAMPO_UPU_USUARIO);
		idPerfil.setPkVal(new BigDecimal(perfil));
		codUsuario.setStrVal(usuario);
	}

	public int eliminarUsuarioPerfilUsuario(TpoPK idPerfil, String codUsuario) throws TrException {
		return eliminar(TrUsuarioPerfilUsuario.class, CAMPO_UPU_PERFIL, idPerfil, CAMPO_UPU_USUARIO, codUsuario);
	}

	/**
	 * Inserta el empleado con las claves dadas; el usuario y el puesto del organismo deben existir.
	 */
	public void insertarEmpleado(TrEmpleado empleado, TpoString codUsuario, TpoPK idOrganismo, TpoString codPtoTrab)
			throws TrException {
		TrEmpleado fila = copiar(empleado);
		fila.setCODUSUARIO(codUsuario.getStrVal());
		fila.setREFORGANISMO(idOrganismo);
		fila.setCODPTOTRAB(codPtoTrab.getStrVal());
		exigir(TrUsuario.class, TrUsuario.CAMPO_CODUSUARIO, codUsuario.getStrVal());
		exigir(TrPtoTrabOrganismo.class, TrPtoTrabOrganismo.CAMPO_REFORGANISMO, idOrganismo,
				TrPtoTrabOrganismo.CAMPO_CODPTOTRAB, codPtoTrab.getStrVal());
		insertarUnica(fila, TrEmpleado.CAMPO_USUARIO, TrEmpleado.CAMPO_REFORGANISMO, TrEmpleado.CAMPO_CODPTOTRAB);
	}

	public int modificarEmpleado(TrEmpleado empleado) throws TrException {
		return modificar(empleado, TrEmpleado.CAMPO_USUARIO, TrEmpleado.CAMPO_REFORGANISMO, TrEmpleado.CAMPO_CODPTOTRAB);
	}

	public int eliminarEmpleado(String codUsuario, TpoPK idOrganismo, String codPtoTrab) throws TrException {
		return eliminar(TrEmpleado.class, TrEmpleado.CAMPO_USUARIO, codUsuario,
				TrEmpleado.CAMPO_REFORGANISMO, idOrganismo, TrEmpleado.CAMPO_CODPTOTRAB, codPtoTrab);
	}

	/**
	 * Inserta una fila de las tablas que la librería solo lee (sistemas, tipos de expediente,
	 * procedimientos, versiones, organismos, puestos de trabajo de organismos y perfiles). Si su
	 * tabla tiene clave y la fila no la trae, se le asigna la siguiente de la secuencia.
	 *
	 * @return La clave de la fila, o null si su tabla no tiene clave
	 */
	public TpoPK insertarFila(Object fila) throws TrException {
		Object copia = copiar(fila);
		String clave = CLAVES.get(fila.getClass());
		if (clave == null) {
			tabla(fila.getClass()).add(copia);
			return null;
		}
		try {
			TpoPK pk = (TpoPK) copia.getClass().getMethod("get" + clave).invoke(copia);
			if (pk == null || pk.getPkVal() == null) {
				pk = new TpoPK(++secuencia);
				copia.getClass().getMethod("set" + clave, TpoPK.class).invoke(copia, pk);
			} else {
				secuencia = Math.max(secuencia, pk.getPkVal().intValue());
			}
			insertarUnica(copia, clave);
			return new TpoPK(pk.getPkVal());
		} catch (ReflectiveOperationException e) {
			throw new TrException("Clave inaccesible en " + fila.getClass().getSimpleName());
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T[] consultar(Class<T> clase, ClausulaWhere where, ClausulaOrderBy orderBy, Object... claves)
			throws TrException {
		List<T> filas = new ArrayList<T>();
		for (Object fila : buscar(clase, true, claves)) {
			if (where == null || where.cumple(fila)) {
				filas.add(clase.cast(copiar(fila)));
			}
		}
		if (orderBy != null) {
			orderBy.ordenar(filas);
		}
		return filas.toArray((T[]) Array.newInstance(clase, 0));
	}

	/**
	 * Filas guardadas cuyos campos son iguales a los valores: claves alterna campo y valor. Un valor
	 * null no filtra si omitirNulos; si no, como en SQL, no es igual a nada.
	 */
	private List<Object> buscar(Class<?> clase, boolean omitirNulos, Object... claves) throws TrException {
		ClausulaWhere filtro = new ClausulaWhere();
		for (int i = 0; i < claves.length; i += 2) {
			if (claves[i + 1] != null) {
				filtro.addExpresion((String) claves[i], OperadorWhere.OP_IGUAL, claves[i + 1].toString());
			} else if (!omitirNulos) {
				filtro.addExpresion((String) claves[i], OperadorWhere.OP_IGUAL, null);
			}
		}
		List<Object> filas = new ArrayList<Object>();
		for (Object fila : tabla(clase)) {
			if (filtro.cumple(fila)) {
				filas.add(fila);
			}
		}
		return filas;
	}

	private void insertarUnica(Object fila, String... campos) throws TrException {
		Object[] claves = claves(fila, campos);
		if (Arrays.asList(claves).contains(null)) {
			throw new TrException("Clave nula en " + fila.getClass().getSimpleName());
		}
		if (!buscar(fila.getClass(), false, claves).isEmpty()) {
			throw new TrException("Clave duplicada en " + fila.getClass().getSimpleName() + ": " + Arrays.toString(claves));
		}
		tabla(fila.getClass()).add(copiar(fila));
	}

	private int modificar(Object fila, String... campos) throws TrException {
		List<Object> filas = buscar(fila.getClass(), false, claves(fila, campos));
		for (Object guardada : filas) {
			combinar(fila, guardada);
		}
		return filas.size();
	}

	private int eliminar(Class<?> clase, Object... claves) throws TrException {
		List<Object> filas = buscar(clase, false, claves);
		tabla(clase).removeAll(filas);
		return filas.size();
	}

	private void exigir(Class<?> clase, Object... claves) throws TrException {
		if (buscar(clase, false, claves).isEmpty()) {
			throw new TrException("No existe en " + clase.getSimpleName() + ": " + Arrays.toString(claves));
		}
	}

	private List<Object> tabla(Class<?> clase) {
		return tablas.computeIfAbsent(clase, c -> new ArrayList<Object>());
	}

	private static Object[] claves(Object fila, String... campos) throws TrException {
		Object[] claves = new Object[campos.length * 2];
		for (int i = 0; i < campos.length; i++) {
			claves[2 * i] = campos[i];
			claves[2 * i + 1] = ClausulaWhere.texto(fila, campos[i]);
		}
		return claves;
	}

	/**
	 * Copia la fila y los objetos de Trew@ que contiene, para que nadie comparta lo guardado.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T copiar(T objeto) throws TrException {
		try {
			T copia = (T) objeto.getClass().getDeclaredConstructor().newInstance();
			combinar(objeto, copia);
			return copia;
		} catch (ReflectiveOperationException e) {
			throw new TrException("No se puede copiar " + objeto.getClass().getSimpleName());
		}
	}

	/**
	 * Escribe en el destino los campos del origen que tienen valor.
	 */
	private static void combinar(Object origen, Object destino) throws TrException {
		try {
			for (Field campo : origen.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(campo.getModifiers())) {
					campo.setAccessible(true);
					Object valor = campo.get(origen);
					if (valor != null) {
						campo.set(destino, valor.getClass().getName().startsWith("trewa.") ? copiar(valor) : valor);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new TrException("No se puede copiar " + origen.getClass().getSimpleName());
		}
	}
}
