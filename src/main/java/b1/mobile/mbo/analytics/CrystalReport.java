/*
 * Represents one report fetched by code, with its parameter definitions and either a download URL
 * or the decoded report bytes. During JSON loading, setResult splits the server result: text
 * starting with "http" is kept as the URL, and anything else is Base64-decoded into rawData.
 * Callers fill the parameters and call prepareSerializedParam before the request. Afterwards,
 * requireDownload and isReadyToOpen tell whether to fetch the URL or save the bytes as a PDF.
 */
package b1.mobile.mbo.analytics;

import android.util.Base64;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.analytics.CrystalReportDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;

import java.util.ArrayList;

import org.json.JSONException;

@JSON(bridge = "result")
@SOAP(get = "GetReportByCode")
public class CrystalReport extends BaseBusinessObject {
    @JSON(name = "Code")
    @SOAP(get = "Code")
    public String code;
    @JSON(name = "Description")
    String description;
    @JSON(name = "ReportParams")
    @SOAP(get = "ParameterLines")
    ArrayList<CrystalReportParam> mParamList = new ArrayList<CrystalReportParam>();
    public byte[] rawData;
    @JSON(setter = "setResult")
    String result;
    private boolean bError;

    public CrystalReport() {
    }

    /**
     * Copies only code, description and result; the copy starts with an empty parameter list, no
     * raw bytes and no error flag.
     */
    public CrystalReport copy() {
        CrystalReport pCopyReport = new CrystalReport();
        pCopyReport.code = code;
        pCopyReport.description = description;
        pCopyReport.result = result;
        return pCopyReport;
    }

    public void deserializeFromJSON(String szJSON) throws JSONException {
        // An empty response sets the error flag instead of being parsed, so isError reports it.
        if (szJSON.equals("")) {
            bError = true;
        } else {
            super.deserializeFromJSON(szJSON);
        }
    }

    public String getName() {
        return description;
    }

    public ArrayList<CrystalReportParam> getParamList() {
        return mParamList;
    }

    public String getResult() {
        return result;
    };

    public boolean hasParameters() {
        return mParamList.size() > 0;
    };

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return CrystalReportDAO.class;
    }

    public boolean isError() {
        return bError;
    };

    public boolean isReadyToOpen() {
        return (rawData != null && rawData.length > 0);
    }

    public void prepareSerializedParam() {
        for (CrystalReportParam pParam : mParamList) {
            pParam.prepareSerializedParam();
        }
    }

    public boolean requireDownload() {
        // True only for a URL result that has not been downloaded yet: result "http..." with
        // rawData null gives true, and once bytes are stored it gives false.
        return (result != null && result.startsWith("http", 0) && rawData == null);
    }

    public void saveAndOpen() {
        FileUtils.saveFile(rawData, getName(), "pdf");
    }

    /**
     * A non-URL result replaces rawData and leaves result unchanged.
     */
    protected void setResult(String szResult) {
        if (szResult.startsWith("http")) {
            result = szResult;
        } else {
            rawData = Base64.decode(szResult, 0);
        }
    }
}
