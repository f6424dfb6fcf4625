/*
 * Fetches a print layout for a document type and turns it into a report request. getPrintLayout
 * loads reportCode and the layout parameters. showReport then sets each parameter's value from the
 * document key or object ID and copies the parameters into a new report described as "Layout". It
 * serializes them and requests the report, with the given listener receiving the callbacks.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.analytics.PrintLayoutDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.VersionSupport;

import java.util.ArrayList;

@SOAP(get = "GetPrintLayout")
public class PrintLayout extends BaseBusinessObject {
    @JSON(name = "ReportCode")
    public String reportCode;

    /**
     * Written into the layout request as its DocType field.
     */
    @SOAP(get = "DocType")
    public String docType;

    @JSON(name = "ReportParams")
    public ArrayList<CrystalReportParamForLayout> paramsList;


    public void getPrintLayout(IDataAccessListener listener) {
        get(listener);
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return PrintLayoutDAO.class;
    }

    public void showReport(String docKey, String objectId, IDataAccessListener listener) {
        CrystalReport report = new CrystalReport();
        report.description = "Layout";
        report.code = reportCode;
        // With the "Layout-new-param" feature, any name containing dockey or objectid in any case
        // matches. Without it, only the exact names, with a leading or trailing "@" or neither,
        // match, so "DocKey@" matches but "DocKey1" does not. Every other parameter gets "1".
        for (CrystalReportParam param : paramsList) {
            if(VersionSupport.getInstance().isSupported("Layout-new-param")) {
                if(param.mName.toLowerCase().contains("dockey")) {
                    param.mValueFrom = docKey;
                } else if(param.mName.toLowerCase().contains("objectid")) {
                    param.mValueFrom = objectId;
                } else {
                    param.mValueFrom = "1";
                }
            } else {
                if (param.mName.equalsIgnoreCase("DocKey") || param.mName.equalsIgnoreCase("DocKey@") || param.mName.equalsIgnoreCase("@DocKey")) {
                    param.mValueFrom = docKey;
                } else if (param.mName.equalsIgnoreCase("ObjectId") || param.mName.equalsIgnoreCase("ObjectId@") || param.mName.equalsIgnoreCase("@ObjectId")) {
                    param.mValueFrom = objectId;
                } else {
                    param.mValueFrom = "1";
                }
            }
        }

        report.getParamList().addAll(paramsList);
        // Must run after the parameters are added so that each one's mParamValueList is built
        // before the request.
        report.prepareSerializedParam();
        report.get(listener);
    }
}
