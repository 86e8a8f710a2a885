/*
 * Reads system records through a TrAPIADM connection: one method maps a system code to its numeric
 * id, the other copies every system into a TrewaSistema model list. Both check the connection
 * first and wrap library TrException failures in MoadException with a message key.
 */
package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.ISistemasTAO;
import es.ja.cice.pct.moad.tao.model.TrewaSistema;
import es.ja.cice.pct.moad.util.Logging;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.trapi.tpo.TrSistema;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

public class SistemasTAOImpl implements ISistemasTAO{
	
	private static final Logger log = LoggerFactory.getLogger(SistemasTAOImpl.class);
	/**
	 * Filters on CODSTMA equal to cdSistema and returns the REFSTMA key of the first match, so
	 * duplicate codes are not reported. An empty result throws TREWA_SISTEMA_ID_S. cdSistema is
	 * not validated here, so callers check it first.
	 */
	@Override
	public BigDecimal obtenerIdentificadorSistema(TrAPIADM apiAdm, String cdSistema) throws MoadException 
	{
		
		ClausulaWhere whereSis = new ClausulaWhere();
		
		try
		{
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			// Obtener el sistema
			Logging.debug(log, "Obteniendo el sistema...");
			
			//Añadimos el valor del elemento por el que vamos a filtrar(cdSistema)
			whereSis.addExpresion(TrSistema.CAMPO_CODSTMA, OperadorWhere.OP_IGUAL, cdSistema);
			
			TrSistema[] arrTrSistema = apiAdm.obtenerSistema(null, whereSis, null);

			if (arrTrSistema==null || arrTrSistema.length==0)
				throw ExceptionUtil.crearMoadException("TREWA_SISTEMA_ID_S");
			else
				return arrTrSistema[0].getREFSTMA().getPkVal();
				
		} 
		catch (TrException e) 
		{
			log.error("TREWA_SISTEMA_ID_S",e);
			throw ExceptionUtil.crearMoadException("TREWA_SISTEMA_ID_S", e);
		}		
	}
	/**
	 * Queries with no where clause, so every system is returned; each one becomes a TrewaSistema
	 * holding its code, id and description, kept in array order in a new list on each call.
	 */
	@Override
	public List<TrewaSistema> obtenerSistemas(TrAPIADM apiAdm) throws MoadException
	{
		List<TrewaSistema> liTrSistema = new LinkedList<TrewaSistema>();
		try
		{
			
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			// Obtener todos los sistemas
			Logging.debug(log, "Obteniendo todos los sistemas...");
			
			//Obtenemos todos los sistemas
			TrSistema[] arrSistemas = apiAdm.obtenerSistema(null, null, null);
			
			for (int i = 0, sistemas = arrSistemas.length;	i < sistemas; i++) 
			{
				TrewaSistema trSistTemp = new TrewaSistema();
				trSistTemp.setCdSistema(arrSistemas[i].getCODSTMA());
				trSistTemp.setIdSistema(arrSistemas[i].getREFSTMA().getPkVal());
				trSistTemp.setDescripcion(arrSistemas[i].getDESCRIPCION());
				liTrSistema.add(trSistTemp);
			}
				
			return liTrSistema;
		}
		catch (TrException e) 
		{
			// Only TrException is caught, so a TREWA_ERR_CONEX MoadException leaves this method
			// without being logged.
			log.error("TREWA_SISTEMA_SS",e);
			throw ExceptionUtil.crearMoadException("TREWA_SISTEMA_SS", e);
		}		
	}
}
