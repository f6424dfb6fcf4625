/*
 * Holds the document series offered for one document type, fetched through DocSeriesListDAO.
 * getDefaultDocSeries picks the series flagged as default, or else the first one.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.DocSeriesListDAO;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

@SOAP(get = "GetDocSeries")
@JSON(bridge = "docSerieses")
public class DocSeriesList extends BaseBusinessObject{
	public static class DocSeries extends BaseBusinessObject{
		@JSON(name = "Code")
		public String Code;

		@JSON(name = "Name")
		public String Name;
		
		@JSON(name = "Default")
		public boolean Default;
		
		/**
		 * Returns Name, which is null when no name was set.
		 */
		@Override
		public String toString()
		{
			return Name;
		}

		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}
	

	@SOAP(get = "Document")
	public String objType;
	
	public ArrayList<DocSeries> docSerieses;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DocSeriesListDAO.class;
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise it returns the first series with Default
	 * set, or the first series when none is flagged; for example, flags false, true, true give the
	 * second entry.
	 */
	public DocSeries getDefaultDocSeries()
	{
		if (docSerieses == null || docSerieses.isEmpty())
		{
			return null;
		}
		
		DocSeries result = docSerieses.get(0);
		for (DocSeries series : docSerieses) {
			if (series.Default)
			{
				result = series;
				break;
			}
		}
		
		return result;
	}
	
}
