package es.ja.cice.pct.moad.dao.facade;

import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.model.Auditoria;

import java.math.BigDecimal;

/**
 * Fachada que guarda los registros de auditor&iacute;a. La implementa el llamante de la
 * librer&iacute;a y se entrega con AuditoriaManagerImpl.setFachadaAuditoria.
 */
public interface IAuditoriaFacade {

	/**
	 * @param auditoria Registro de auditor&iacute;a
	 * @return Identificador del registro guardado
	 * @throws MoadException
	 */
	BigDecimal insertarAuditoria(Auditoria auditoria) throws MoadException;
}
