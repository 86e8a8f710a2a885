/*
 * Looks up procedure definitions through a TrAPIADM connection. For the code-based lookups, the
 * system code is first turned into a system id through the injected ISistemasTAO. A where clause
 * on that id, plus either the procedure code or the procedure id, must then match exactly one
 * definition. obtenerIdProcedimiento and existeProcedimiento build on the private lookup, while
 * obtenerCodigo queries by primary key only and does not use the system. Each public method checks
 * the connection first, and library TrException failures become MoadException with a message key.
 */
package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.IProcedimientosTAO;
import es.ja.cice.pct.moad.tao.ISistemasTAO;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

public class ProcedimientosTAOImpl implements IProcedimientosTAO 
{
	private static final Logger log = LoggerFactory.getLogger(ProcedimientosTAOImpl.class);
	
	/**
	 * This is used only by obtenerProcedimiento; if it was never set, that call throws
	 * NullPointerException, which the MoadException handlers do not catch.
	 */
	private ISistemasTAO sistemas;
	
	public ISistemasTAO getSistemas() {
		return sistemas;
	}
	public void setSistemas(ISistemasTAO sistemas) {
		this.sistemas = sistemas;
	}

	
	/**
	 * Returns the one definition of the system that matches idProcedimiento, or that matches
	 * cdProcedimiento when the id is null. Zero matches throw TREWA_PROCEDIMIENTO_NO_EXISTE, and
	 * more than one throws TREWA_PROCEDIMIENTO_REPETIDO.
	 */
	private TrDefProcedimiento obtenerProcedimiento(TrAPIADM apiAdm,String cdSistema, String cdProcedimiento, BigDecimal idProcedimiento) throws MoadException 
	{
		TrDefProcedimiento trProcBuscado;
		TrDefProcedimiento[] arrTrProcedimientos;
		BigDecimal idSistema = null;
		
		
		try 
		{
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			if(cdSistema == null || cdSistema.equals(""))
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_SISTEMA");
				
			//Obtengo el id del sistema
			idSistema = this.sistemas.obtenerIdentificadorSistema(apiAdm, cdSistema);
				
		}
		catch (MoadException e) 
		{
			// Every MoadException from this block, including the connection and parameter errors,
			// is logged under the system-id key and rethrown unchanged.
			log.error("TREWA_SISTEMA_ID_S",e);
			throw e;
		}
		
		//Creo la cláusula Where para buscar el procedimiento por código y referencia al sistema
		ClausulaWhere where = new ClausulaWhere();
		where.addExpresion(TrDefProcedimiento.CAMPO_REFSTMA, OperadorWhere.OP_IGUAL, 	idSistema+"");
		//Condición dependiendo de si me llega el código del procedimiento o la referencia a él
		if(idProcedimiento == null)
			where.addExpresion(TrDefProcedimiento.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, cdProcedimiento);
		else
			where.addExpresion(TrDefProcedimiento.CAMPO_REFDEFPROC, OperadorWhere.OP_IGUAL, idProcedimiento+"");

		
		//Recupero el procedimiento
		try 
		{
			// Both expressions sit in one where clause, so only procedures of that system can
			// match; ids are passed as text, e.g. 15 becomes "15".
			arrTrProcedimientos = apiAdm.obtenerDefProcedimiento(null, where, null);
		}
		catch (TrException e) 
		{
			log.error("TREWA_PROCEDIMIENTO_S",e);
			throw ExceptionUtil.crearMoadException("TREWA_PROCEDIMIENTO_S", e);
		}
		
		if(arrTrProcedimientos==null || arrTrProcedimientos.length == 0) 
		{
			//Si se devuelve un procedimiento vacío
			throw ExceptionUtil.crearMoadException("TREWA_PROCEDIMIENTO_NO_EXISTE");
		}
		else 
		{
			//Si se devuelve mas de un procedimiento
			if(arrTrProcedimientos.length>1)
			{
				throw ExceptionUtil.crearMoadException("TREWA_PROCEDIMIENTO_REPETIDO");
			}
			
			trProcBuscado=arrTrProcedimientos[0];
		}
		
		return trProcBuscado;
	}
	/**
	 * Resolves by code only, passing a null id, so an unknown or repeated code surfaces as a
	 * MoadException rather than a null result; the id is taken from the definition's REFDEFPROC
	 * key.
	 */
	public BigDecimal obtenerIdProcedimiento(TrAPIADM apiAdm,String cdSistema, String cdProcedimiento) throws MoadException 
	{
		BigDecimal idProc=null;
		TrDefProcedimiento procTemp=null;
		try 
		{
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			if(cdSistema == null || cdSistema.equals(""))
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_SISTEMA");
			
			//Recupero el procedimiento
			
			procTemp = obtenerProcedimiento(apiAdm, cdSistema, cdProcedimiento, null);
			
			if(procTemp != null)
				idProc = procTemp.getREFDEFPROC().getPkVal();
			
	
		}catch (MoadException e) 
		{
			log.error("TREWA_PROCEDIMIENTO_S",e);
			throw e;
		}
		
		
		
		return idProc;
	
	}
	
	/**
	 * Only the three parameter checks can make this throw. Any MoadException from the lookup, such
	 * as a lost connection, no match or duplicate matches, yields false instead, although
	 * obtenerIdProcedimiento still logs it first.
	 */
	public boolean existeProcedimiento(TrAPIADM apiAdm,String cdSistema, String cdProcedimiento) throws MoadException 
	{
		boolean existe=false;
		try 
		{
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			if(cdSistema == null || cdSistema.equals(""))
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_SISTEMA");
			
			if(cdProcedimiento == null || cdProcedimiento.equals(""))
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CDPROCEDIMIENTO");
			
			
			try
			{
			if(obtenerIdProcedimiento(apiAdm, cdSistema, cdProcedimiento)!=null)
				existe=true;
			}catch(MoadException e)
			{
				existe=false;
			}
	
		}catch (MoadException e) 
		{
			log.error("TREWA_PROCEDIMIENTO_S",e);
			throw e;
		}
		
		
		
		return existe;
	
	}
	
	/**
	 * Reads by primary key, with no system filter, and returns the ABREVIATURA code of the first
	 * result; an empty result throws TREWA_PROCEDIMIENTO_NO_EXISTE.
	 */
	public String obtenerCodigo(TrAPIADM apiAdm, BigDecimal idProcedimiento) throws MoadException 
	{
		String codigoProc = null;
		
		try 
		{
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			//Compruebo los párametros de entrada
			
			if(idProcedimiento == null)
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_ID_PROCEDIMIENTO");
			
			TrDefProcedimiento[] arrTrProcTemp;
			TpoPK tpoIdProc = new TpoPK(idProcedimiento);
			
			arrTrProcTemp  = apiAdm.obtenerDefProcedimiento(tpoIdProc, null, null);
			
			if(arrTrProcTemp==null || arrTrProcTemp.length == 0)
				throw ExceptionUtil.crearMoadException("TREWA_PROCEDIMIENTO_NO_EXISTE");
			else
				codigoProc = arrTrProcTemp[0].getABREVIATURA();
			
		}
		catch (TrException e) 
		{
			// Only library errors are logged here; the MoadExceptions thrown above for the
			// connection, a null id or no match pass out unlogged.
			log.error("TREWA_PROCEDIMIENTO_S",e);
			throw ExceptionUtil.crearMoadException("TREWA_PROCEDIMIENTO_S", e);
		}
		
		return codigoProc;
	}
}
