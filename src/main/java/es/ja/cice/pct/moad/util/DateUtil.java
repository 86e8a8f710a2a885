package es.ja.cice.pct.moad.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilidades de formato de fechas.
 */
public final class DateUtil {

	/** Patr&oacute;n de fecha y hora */
	private static final String PATRON_FECHA_HORA = "dd/MM/yyyy HH:mm:ss";
	/** Patr&oacute;n de fecha */
	private static final String PATRON_FECHA = "dd/MM/yyyy";

	private DateUtil() {
	}

	/**
	 * @return Patr&oacute;n de fecha y hora
	 */
	public static String getDateTimePattern() {
		return PATRON_FECHA_HORA;
	}

	/**
	 * @param patron Patr&oacute;n de formato
	 * @param fecha Fecha a formatear
	 * @return La fecha con el patr&oacute;n indicado
	 */
	public static String getDateTime(String patron, Date fecha) {
		return new SimpleDateFormat(patron).format(fecha);
	}

	/**
	 * @param fecha Fecha a formatear
	 * @return La fecha, sin hora
	 */
	public static String convertDateToString(Date fecha) {
		return getDateTime(PATRON_FECHA, fecha);
	}
}
