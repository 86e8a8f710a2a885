/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.sql;

/**
 * Sentido de una expresi&oacute;n de ClausulaOrderBy: la librer&iacute;a solo ordena ascendente.
 */
public enum OperadorOrderBy {
	ASCENDENTE
}
