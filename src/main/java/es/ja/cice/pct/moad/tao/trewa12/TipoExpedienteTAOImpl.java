package es.ja.cice.pct.moad.tao.trewa12;

import es.ja.cice.pct.moad.exception.ExceptionUtil;
import es.ja.cice.pct.moad.exception.MoadException;
import es.ja.cice.pct.moad.tao.ISistemasTAO;
import es.ja.cice.pct.moad.tao.ITipoExpedienteTAO;
import es.ja.cice.pct.moad.tao.model.TrewaTipoExpediente;
import es.ja.cice.pct.moad.util.Logging;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.trapi.tpo.TrTipoExpediente;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.exception.TrException;

/**
 * The systems DAO must be set through setSistemas before obtenerTiposExpediente is called.
 */
public class TipoExpedienteTAOImpl implements ITipoExpedienteTAO{
	
	private static final Logger log = LoggerFactory.getLogger(TipoExpedienteTAOImpl.class);

	private ISistemasTAO sistemas;
		
	public void setSistemas(ISistemasTAO sistemas) 
	{
		this.sistemas = sistemas;
	}

	/**
	 * Filters only by code, not by system, so a code used in several systems resolves to the first
	 * match. No match throws TREWA_TIPO_EXP_SS, while a query failure is wrapped under
	 * TREWA_TIPO_EXP_ID_S.
	 */
	@Override
	public BigDecimal obtenerIdTipoExpediente(TrAPIADM apiAdm, String cdTipoExp)throws MoadException 
	{
		BigDecimal tipoExp;
		//Where de la búsqueda del tipo de expediente
		ClausulaWhere where = new ClausulaWhere();

		try
		{
			//Comprobación de la conexión
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			//Comprobación de la cadena parámetro
			if(cdTipoExp == null || cdTipoExp.equals(""))
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_CD_TIPO_EXPEDIENTE");
			
			// Obtener el tipo de expediente
			Logging.debug(log, "Obteniendo el tipo de expediente...");
			//Addico al where la expresión para obtener el tipo de expediente según el código del mismo(cdTipoExp)
			where.addExpresion(TrTipoExpediente.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, cdTipoExp);
			
			//Obtención del array de tipos de expediente
			TrTipoExpediente[] arrTrTipoExp = apiAdm.obtenerTipoExpediente(null, where, null);

			//Si no hay tipos de expediente en el array 
			if (arrTrTipoExp==null || arrTrTipoExp.length==0)
				throw ExceptionUtil.crearMoadException("TREWA_TIPO_EXP_SS");
			//Si hay elementos obtenemos el id del tipo de expediente y lo devolvemos. 
			else
				tipoExp = arrTrTipoExp[0].getREFTIPOEXP().getPkVal();
		} 
		catch (TrException e) 
		{
			log.error("TREWA_TIPO_EXP_ID_S",e);
			throw ExceptionUtil.crearMoadException("TREWA_TIPO_EXP_ID_S", e);
		}
		return tipoExp;
	}
	/**
	 * Lists the file types of one system, copying only description and code, not the id. An empty
	 * result gives an empty list.
	 */
	@Override
	public List<TrewaTipoExpediente> obtenerTiposExpediente(TrAPIADM apiAdm, String cdSistema)throws MoadException 
	{
		BigDecimal idSistema;
		
		//Creo la cláusula Where para buscar los tipos de expedientes por referencia al sistema
		ClausulaWhere where = new ClausulaWhere();
		List<TrewaTipoExpediente> liTrTipoExp = new LinkedList<TrewaTipoExpediente>();

		try
		{
			//Comprobación de la conexión
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			//Comprobación de la cadena parámetro
			if(cdSistema == null || cdSistema.equals(""))
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_SISTEMA");
									
			// Obtener id del sistema
			Logging.debug(log, "Obteniendo el ID del sistema...");
			// Only TrException is caught below, so a MoadException from the system lookup reaches
			// the caller without being logged here.
			idSistema = sistemas.obtenerIdentificadorSistema(apiAdm, cdSistema);
			
			// Obtener todos los tipos de expedientes
			Logging.debug(log, "Obteniendo los tipos de expediente...");
			//Addico al where la expresión de la referencia al sistema (idSistema)
			where.addExpresion(TrTipoExpediente.CAMPO_REFSTMA, OperadorWhere.OP_IGUAL, idSistema+"");
			//Obtengo los tipos de expediente
			TrTipoExpediente[] arrTipoExpediente= apiAdm.obtenerTipoExpediente(null, where, null);
			//Obtengo la cantidad de tipos de expediente
			int cantidadExp = arrTipoExpediente.length;
			//Recorro el array añadiéndolo al modelo utilizado por la capa superior
			for (int i = 0; i < cantidadExp; i++){
				TrewaTipoExpediente trTpExpTemp = new TrewaTipoExpediente();
				trTpExpTemp.setDescripcion(arrTipoExpediente[i].getDESCRIPCION());
				trTpExpTemp.setCdTipoExpediente(arrTipoExpediente[i].getABREVIATURA());
				liTrTipoExp.add(trTpExpTemp);
			}
		} 
		catch (TrException e) 
		{
			log.error("TREWA_TIPO_EXP_SS",e);
			throw ExceptionUtil.crearMoadException("TREWA_TIPO_EXP_SS", e);
		}
		return liTrTipoExp;
	}
	
	/**
	 * Filters by the file type key. When several rows match, the first row's code is returned. No
	 * match and a query failure both end as TREWA_TIPO_EXP_S.
	 */
	@Override
	public String obtenerCodTipoExpediente(TrAPIADM apiAdm, BigDecimal idTipoExp)
			throws MoadException 
	{
		String cdTipoExp;
		
		//Creo la cláusula Where para buscar el tipo de expediente por referencia al tipo de expediente
		ClausulaWhere where = new ClausulaWhere();
		
		try
		{
			
			//Comprobación de la conexión
			if(apiAdm == null || !apiAdm.hayConexion())
				throw ExceptionUtil.crearMoadException("TREWA_ERR_CONEX");
			
			//Comprobación del parámetro de entrada (idTipoExp)
			if(idTipoExp == null)
				throw ExceptionUtil.crearMoadException("TREWA_PARAM_ID_TIPO_EXPEDIENTE");
						
			// Obtener el tipo de expediente mediante un where donde se compruebe la referencia al tipo de expediente
			Logging.debug(log, "Obteniendo el tipo de expediente...");
			where.addExpresion(TrTipoExpediente.CAMPO_REFTIPOEXP, OperadorWhere.OP_IGUAL, idTipoExp+"");
			
			//Obtención del array de tipos de expediente
			TrTipoExpediente[] arrTipoExp = apiAdm.obtenerTipoExpediente(null, where, null);
	
			//Si no hay tipos de expediente en el array 
			if (arrTipoExp==null || arrTipoExp.length == 0)
				throw ExceptionUtil.crearMoadException("TREWA_TIPO_EXP_S");
			//Si hay elementos obtenemos el código del tipo de expediente y lo devolvemos. 
			else
				cdTipoExp = arrTipoExp[0].getABREVIATURA();
		} 
		catch (TrException e) 
		{
			log.error("TREWA_TIPO_EXP_S", e);
			throw ExceptionUtil.crearMoadException("TREWA_TIPO_EXP_S", e);
		}
		
		//Devuelvo el código del tipo de expediente
		return cdTipoExp;
	}

}
