/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.sql;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import trewa.exception.TrException;

/**
 * Orden de una consulta: por cada campo, en el orden en que se a&ntilde;aden, comparando su texto.
 */
public class ClausulaOrderBy {

	private final List<String> campos = new ArrayList<String>();

	/**
	 * @param operador Sentido del orden: solo existe ASCENDENTE
	 */
	public void addExpresion(String campo, OperadorOrderBy operador) {
		campos.add(campo);
	}

	/**
	 * Ordena las filas; las que no tienen valor van primero.
	 *
	 * @throws TrException si un campo no existe en las filas
	 */
	public <T> void ordenar(List<T> filas) throws TrException {
		// Ordenación estable, del último campo al primero
		for (int i = campos.size() - 1; i >= 0; i--) {
			Map<T, String> textos = new IdentityHashMap<T, String>();
			for (T fila : filas) {
				textos.put(fila, ClausulaWhere.texto(fila, campos.get(i)));
			}
			filas.sort(Comparator.comparing(textos::get, Comparator.nullsFirst(Comparator.<String>naturalOrder())));
		}
	}
}
