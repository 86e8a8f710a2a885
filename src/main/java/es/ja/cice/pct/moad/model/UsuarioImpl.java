package es.ja.cice.pct.moad.model;

import java.util.Date;

/**
 * Usuario de Trew@ en el modelo MOAD.
 */
public class UsuarioImpl {

	/** C&oacute;digo del usuario */
	private String codigo;
	/** Nombre de acceso del usuario */
	private String usuario;
	/** DNI del usuario */
	private String dni;
	/** Nombre */
	private String nombre;
	/** Primer apellido */
	private String apellido1;
	/** Segundo apellido */
	private String apellido2;
	/** Sexo (H hombre, M mujer) */
	private String sexo;
	/** Correo electr&oacute;nico */
	private String email;
	/** Anagrama fiscal */
	private String anagramaFiscal;
	/** Contrase&ntilde;a */
	private String contrasena;
	/** Indica si es un usuario p&uacute;blico */
	private boolean publico;
	/** C&oacute;digo del estado del usuario */
	private String cdEstadoUsuario;
	/** Fecha de alta */
	private Date fechaAlta;
	/** Fecha de baja */
	private Date fechaBaja;
	/** Fecha de caducidad de la contrase&ntilde;a */
	private Date fechaCaducidadContrasena;

	/**
	 * @return C&oacute;digo del usuario
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo C&oacute;digo del usuario
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return Nombre de acceso del usuario
	 */
	public String getUsuario() {
		return usuario;
	}

	/**
	 * @param usuario Nombre de acceso del usuario
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	/**
	 * @return DNI del usuario
	 */
	public String getDni() {
		return dni;
	}

	/**
	 * @param dni DNI del usuario
	 */
	public void setDni(String dni) {
		this.dni = dni;
	}

	/**
	 * @return Nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre Nombre
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return Primer apellido
	 */
	public String getApellido1() {
		return apellido1;
	}

	/**
	 * @param apellido1 Primer apellido
	 */
	public void setApellido1(String apellido1) {
		this.apellido1 = apellido1;
	}

	/**
	 * @return Segundo apellido
	 */
	public String getApellido2() {
		return apellido2;
	}

	/**
	 * @param apellido2 Segundo apellido
	 */
	public void setApellido2(String apellido2) {
		this.apellido2 = apellido2;
	}

	/**
	 * @return Sexo (H hombre, M mujer)
	 */
	public String getSexo() {
		return sexo;
	}

	/**
	 * @param sexo Sexo (H hombre, M mujer)
	 */
	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	/**
	 * @return Correo electr&oacute;nico
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email Correo electr&oacute;nico
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return Anagrama fiscal
	 */
	public String getAnagramaFiscal() {
		return anagramaFiscal;
	}

	/**
	 * @param anagramaFiscal Anagrama fiscal
	 */
	public void setAnagramaFiscal(String anagramaFiscal) {
		this.anagramaFiscal = anagramaFiscal;
	}

	/**
	 * @return Contrase&ntilde;a
	 */
	public String getContrasena() {
		return contrasena;
	}

	/**
	 * @param contrasena Contrase&ntilde;a
	 */
	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}

	/**
	 * @return Indica si es un usuario p&uacute;blico
	 */
	public boolean isPublico() {
		return publico;
	}

	/**
	 * @param publico Indica si es un usuario p&uacute;blico
	 */
	public void setPublico(boolean publico) {
		this.publico = publico;
	}

	/**
	 * @return C&oacute;digo del estado del usuario
	 */
	public String getCdEstadoUsuario() {
		return cdEstadoUsuario;
	}

	/**
	 * @param cdEstadoUsuario C&oacute;digo del estado del usuario
	 */
	public void setCdEstadoUsuario(String cdEstadoUsuario) {
		this.cdEstadoUsuario = cdEstadoUsuario;
	}

	/**
	 * @return Fecha de alta
	 */
	public Date getFechaAlta() {
		return fechaAlta;
	}

	/**
	 * @param fechaAlta Fecha de alta
	 */
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	/**
	 * @return Fecha de baja
	 */
	public Date getFechaBaja() {
		return fechaBaja;
	}

	/**
	 * @param fechaBaja Fecha de baja
	 */
	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	/**
	 * @return Fecha de caducidad de la contrase&ntilde;a
	 */
	public Date getFechaCaducidadContrasena() {
		return fechaCaducidadContrasena;
	}

	/**
	 * @param fechaCaducidadContrasena Fecha de caducidad de la contrase&ntilde;a
	 */
	public void setFechaCaducidadContrasena(Date fechaCaducidadContrasena) {
		this.fechaCaducidadContrasena = fechaCaducidadContrasena;
	}
}
