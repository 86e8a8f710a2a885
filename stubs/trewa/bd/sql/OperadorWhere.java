/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.sql;

/**
 * Operadores de las expresiones de una ClausulaWhere.
 */
public enum OperadorWhere {
	OP_IGUAL, OP_IS_NULL, OP_IS_NOT_NULL
}
