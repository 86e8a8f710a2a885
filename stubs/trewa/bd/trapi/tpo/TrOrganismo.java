/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import trewa.bd.tpo.TpoPK;

/**
 * Organismo (unidad orgánica).
 */
public class TrOrganismo {

	public static final String CAMPO_NOMBRE = "NOMBRE";
	public static final String CAMPO_REFORGPADRE = "REFORGPADRE";
	public static final String CAMPO_CODORG = "CODORG";
	public static final String CAMPO_REFORGANISMO = "REFORGANISMO";

	private TpoPK reforganismo;
	private String codorg;
	private String nombre;
	private String codmunicipio;
	private String ciwa;
	private String codprovincia;
	private TrTipoOrganizacion tipoorgz;
	private TpoPK reforgpadre;

	public TpoPK getREFORGANISMO() {
		return reforganismo;
	}

	public void setREFORGANISMO(TpoPK reforganismo) {
		this.reforganismo = reforganismo;
	}

	public String getCODORG() {
		return codorg;
	}

	public void setCODORG(String codorg) {
		this.codorg = codorg;
	}

	public String getNOMBRE() {
		return nombre;
	}

	public void setNOMBRE(String nombre) {
		this.nombre = nombre;
	}

	public String getCODMUNICIPIO() {
		return codmunicipio;
	}

	public void setCODMUNICIPIO(String codmunicipio) {
		this.codmunicipio = codmunicipio;
	}

	public String getCIWA() {
		return ciwa;
	}

	public void setCIWA(String ciwa) {
		this.ciwa = ciwa;
	}

	public String getCODPROVINCIA() {
		return codprovincia;
	}

	public void setCODPROVINCIA(String codprovincia) {
		this.codprovincia = codprovincia;
	}

	public TrTipoOrganizacion getTIPOORGZ() {
		return tipoorgz;
	}

	public void setTIPOORGZ(TrTipoOrganizacion tipoorgz) {
		this.tipoorgz = tipoorgz;
	}

	public TpoPK getREFORGPADRE() {
		return reforgpadre;
	}

	public void setREFORGPADRE(TpoPK reforgpadre) {
		this.reforgpadre = reforgpadre;
	}
}
