/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

import java.sql.Timestamp;

/**
 * Usuario de Trew@.
 */
public class TrUsuario {

	public static final String CAMPO_CODUSUARIO = "CODUSUARIO";

	private String codusuario;
	private String tipoident;
	private String identificador;
	private String apellido1;
	private String apellido2;
	private String nombre;
	private String sexo;
	private Timestamp fechaalta;
	private Timestamp fechabaja;
	private String email;
	private String clave;
	private String anagramafiscal;

	public String getCODUSUARIO() {
		return codusuario;
	}

	public void setCODUSUARIO(String codusuario) {
		this.codusuario = codusuario;
	}

	public String getTIPOIDENT() {
		return tipoident;
	}

	public String getIDENTIFICADOR() {
		return identificador;
	}

	public void setIDENTIFICADOR(String identificador) {
		this.identificador = identificador;
	}

	public String getAPELLIDO1() {
		return apellido1;
	}

	public void setAPELLIDO1(String apellido1) {
		this.apellido1 = apellido1;
	}

	public String getAPELLIDO2() {
		return apellido2;
	}

	public void setAPELLIDO2(String apellido2) {
		this.apellido2 = apellido2;
	}

	public String getNOMBRE() {
		return nombre;
	}

	public void setNOMBRE(String nombre) {
		this.nombre = nombre;
	}

	public String getSEXO() {
		return sexo;
	}

	public void setSEXO(String sexo) {
		this.sexo = sexo;
	}

	public Timestamp getFECHAALTA() {
		return fechaalta;
	}

	public void setFECHAALTA(Timestamp fechaalta) {
		this.fechaalta = fechaalta;
	}

	public Timestamp getFECHABAJA() {
		return fechabaja;
	}

	public void setFECHABAJA(Timestamp fechabaja) {
		this.fechabaja = fechabaja;
	}

	public String getEMAIL() {
		return email;
	}

	public void setEMAIL(String email) {
		this.email = email;
	}

	public String getCLAVE() {
		return clave;
	}

	public void setCLAVE(String clave) {
		this.clave = clave;
	}

	public String getANAGRAMAFISCAL() {
		return anagramafiscal;
	}

	public void setANAGRAMAFISCAL(String anagramafiscal) {
		this.anagramafiscal = anagramafiscal;
	}
}
