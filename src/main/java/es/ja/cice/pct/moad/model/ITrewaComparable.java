package es.ja.cice.pct.moad.model;

/**
 * Entidad de Trew@ que se identifica por un id &uacute;nico y un descriptor, y que puede
 * compararse con otra.
 */
public interface ITrewaComparable {

	/**
	 * @param objeto Entidad con la que se compara
	 * @return Resultado de la comparaci&oacute;n
	 */
	byte comparar(ITrewaComparable objeto);

	/**
	 * @param objeto Entidad con la que se compara
	 * @return Resultado de la comparaci&oacute;n de integridad
	 */
	byte compararIntegridad(ITrewaComparable objeto);

	/**
	 * @return Identificador &uacute;nico en Trew@
	 */
	String getIdUnicoTrewa();

	/**
	 * @param id Identificador &uacute;nico en Trew@
	 */
	void setIdUnicoTrewa(String id);

	/**
	 * @return Descriptor &uacute;nico
	 */
	String getDescriptorUnico();

	/**
	 * @param descriptor Descriptor &uacute;nico
	 */
	void setDescriptorUnico(String descriptor);

	/**
	 * @return Descripci&oacute;n extendida: c&oacute;digo y descripci&oacute;n
	 */
	String getDescripcionExtendida();
}
