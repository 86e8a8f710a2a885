/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

/**
 * Tipo de organización de un organismo.
 */
public class TrTipoOrganizacion {

	private String codtipoorgz;

	public String getCODTIPOORGZ() {
		return codtipoorgz;
	}

	public void setCODTIPOORGZ(String codtipoorgz) {
		this.codtipoorgz = codtipoorgz;
	}
}
