/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.sql;

import java.util.ArrayList;
import java.util.List;

import trewa.exception.TrException;

/**
 * Condici&oacute;n de una consulta: expresiones unidas con AND. Un campo es el camino de getters
 * desde la fila (por ejemplo "USUARIO.CODUSUARIO" es getUSUARIO().getCODUSUARIO()), y su valor se
 * compara como texto.
 */
public class ClausulaWhere {

	private final List<String> campos = new ArrayList<String>();
	private final List<OperadorWhere> operadores = new ArrayList<OperadorWhere>();
	private final List<String> valores = new ArrayList<String>();

	public void addExpresion(String campo, OperadorWhere operador) {
		addExpresion(campo, operador, null);
	}

	public void addExpresion(String campo, OperadorWhere operador, String valor) {
		campos.add(campo);
		operadores.add(operador);
		valores.add(valor);
	}

	/**
	 * @return true si la fila cumple todas las expresiones
	 * @throws TrException si un campo no existe en la fila
	 */
	public boolean cumple(Object fila) throws TrException {
		for (int i = 0; i < campos.size(); i++) {
			String texto = texto(fila, campos.get(i));
			boolean cumple;
			switch (operadores.get(i)) {
			case OP_IGUAL:
				cumple = texto != null && texto.equals(valores.get(i));
				break;
			case OP_IS_NULL:
				cumple = texto == null;
				break;
			default:
				cumple = texto != null;
			}
			if (!cumple) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return El texto del valor del campo en la fila, o null si no tiene valor
	 * @throws TrException si el campo no existe en la fila
	 */
	public static String texto(Object fila, String campo) throws TrException {
		Object valor = fila;
		for (String paso : campo.split("\\.")) {
			if (valor == null) {
				return null;
			}
			try {
				valor = valor.getClass().getMethod("get" + paso).invoke(valor);
			} catch (ReflectiveOperationException e) {
				throw new TrException("Campo desconocido: " + campo);
			}
		}
		return valor == null ? null : valor.toString();
	}
}
