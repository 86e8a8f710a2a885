/*
 * Reads the procedure-definition versions from a Trewa administration API, optionally filtered by
 * one expediente type, and turns each into a TrewaVersion. The procedure and type codes for each
 * version are resolved through the two injected lookup objects, so both setters must be called
 * before obtenerVersiones. A missing or disconnected API is reported as MoadException, and so is
 * any TrException.
 */
package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.IProcedimientosTAO;
import es.ja.cice.pct.moad.tao.ITipoExpedienteTAO;
import es.ja.cice.pct.moad.tao.IVersionesTAO;
import es.ja.cice.pct.moad.tao.model.TrewaVersion;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrVersionDefProcedimiento;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

public class VersionesTAOImpl implements IVersionesTAO {

	private static final Logger log = LoggerFactory.getLogger(VersionesTAOImpl.class);
	
	private IProcedimientosTAO procedimientos;
	private ITipoExpedienteTAO tipoExp;
	
	public void setProcedimientos(final IProcedimientosTAO procedimientos) {
		this.procedimientos = procedimientos;
	}

	public void setTipoExp(final ITipoExpedienteTAO tipoExp) {
		this.tipoExp = tipoExp;
	}

	
	@Override
	public List<TrewaVersion> obtenerVersiones(TrAPIADM apiAdm, BigDecimal idTipoExpediente)
			throws MoadException {
		TpoPK tpoTipoExp = null;
		int cantidad = 0;
		List<TrewaVersion> liTrVersion = new LinkedList<TrewaVersion>();
		TrewaVersion trVersionTemp;
		TrVersionDefProcedimiento[] arrVersiones = null;
		try {
			if (apiAdm != null && apiAdm.hayConexion()) {
				// With a null id no TpoPK is built, so null is passed as the type argument of the
				// query.
				if (idTipoExpediente!=null )
				{
					tpoTipoExp   = new TpoPK(idTipoExpediente);
				}
				arrVersiones = apiAdm.obtenerVersionDefProcedimiento(null, tpoTipoExp, null, null);
				cantidad = arrVersiones.length;
				 // The list keeps the API's array order, and each version costs two extra lookups
				 // through the same apiAdm.
				 for (int i=0;i<cantidad;i++)
				 {
					 trVersionTemp = new TrewaVersion();
					 
					 trVersionTemp.setCdProcedimiento(procedimientos.obtenerCodigo(apiAdm, arrVersiones[i].getDEFPROC().getREFDEFPROC().getPkVal()));
					 
					 trVersionTemp.setDescripcion(arrVersiones[i].getDESCRIPCION());
					 
					 trVersionTemp.setCdTipoExpediente(tipoExp.obtenerCodTipoExpediente(apiAdm,arrVersiones[i].getTIPOEXP().getREFTIPOEXP().getPkVal()));
					 
					 liTrVersion.add(trVersionTemp);
				 }
			}
			else 
			{
				// Reached when apiAdm is null or hayConexion() returns false.
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			}
		} catch (TrException e) {
			// Logged here, then rethrown with the original exception kept as the cause.
			log.error("TREWA_VERSION_SS", e);
			throw ExceptionUtil.crearMoadException("TREWA_VERSION_SS", e);
		}
		return liTrVersion;
	}

	

}
