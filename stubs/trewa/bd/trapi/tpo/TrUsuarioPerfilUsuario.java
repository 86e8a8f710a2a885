/*
 * Sustituto del API de Trew@ (stubs/): no es el API real, solo lo que la librería llama.
 */
package trewa.bd.trapi.tpo;

/**
 * Perfil concedido a un usuario.
 */
public class TrUsuarioPerfilUsuario {

	private TrUsuario usuario;
	private TrPerfilUsuario perfilusu;

	public TrUsuario getUSUARIO() {
		return usuario;
	}

	public void setUSUARIO(TrUsuario usuario) {
		this.usuario = usuario;
	}

	public TrPerfilUsuario getPERFILUSU() {
		return perfilusu;
	}

	public void setPERFILUSU(TrPerfilUsuario perfilusu) {
		this.perfilusu = perfilusu;
	}
}
