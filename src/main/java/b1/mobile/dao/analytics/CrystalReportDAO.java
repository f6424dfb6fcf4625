/*
 * Loads a report in two stages. The inherited get runs the first request. When its success is
 * reported for a CrystalReport that requires a download, notifyListenerSuccess starts a second
 * HTTP fetch of the file instead of notifying the listener. The download's success handler stores
 * the body in the report's rawData and calls notifyListenerSuccess again. Its failure and
 * lifecycle callbacks are forwarded to this object's own callFailed, onPreExecute and
 * onPostExecute.
 */
package b1.mobile.dao.analytics;

import b1.mobile.android.R;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.agent.AsyncHttpRequest;
import b1.mobile.mbo.analytics.CrystalReport;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ServerSettings;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import java.net.MalformedURLException;
import java.net.URL;

import b1.mobile.http.interfaces.IHTTPCallListener;

public class CrystalReportDAO extends DataAccessObject {
    CrystalReport mCrystalReport;
    AsyncHttpRequest mFileDownloadAgent;

    /**
     * file download listener
     */
    IHTTPCallListener mFileDownloadListener = new IHTTPCallListener() {

        @Override
        public void callSuccess(String data) {
            if (mCrystalReport != null) {
                if(mCrystalReport.requireDownload()) {
                    // The raw body of the download replaces the report's data before success is
                    // signalled again.
                    mCrystalReport.rawData = mFileDownloadAgent.getBody();
                    CrystalReportDAO.this.notifyListenerSuccess();
                }
            }
        }
        
        @Override
        public void callFailed(Throwable exception) {
            CrystalReportDAO.this.callFailed(exception);
        }

        @Override
        public void onPreExecute() {
            CrystalReportDAO.this.onPreExecute();
        }
        
        @Override
        public void onPostExecute() {
            CrystalReportDAO.this.onPostExecute();
        }

        @Override
        public boolean requireRemedy() {
            return true;
        }
    };
    
    protected void downloadPDF() {
        try {
            URL faultUrl = new URL(mCrystalReport.getResult());
            ServerSettings settings = ServerSettings.getInstance();
            URL getUrl = new URL(settings.getProtocol(), 
                    settings.getServerAddress(), 
                    settings.getServerPortNumber(), 
                    faultUrl.getPath());
            
            mFileDownloadAgent = new AsyncHttpRequest(getUrl);
            mFileDownloadAgent.execute(mFileDownloadListener);
        } catch (MalformedURLException e) {
            // A malformed URL is only logged, so the listener receives neither success nor failure
            // for this request.
            Logger.error(e.getMessage());
        }
    }
    
    @Override
    public void get(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
        // Only CrystalReport objects are remembered. For any other type mCrystalReport keeps its
        // previous value and the request still proceeds.
        if (CrystalReport.class.isInstance(businessObject)) {
            mCrystalReport = (CrystalReport)businessObject;
        }
        super.get(businessObject, dataAccessListener);
    }
    
    @Override
    protected void notifyListenerSuccess() {
        // There are three outcomes for a held report: a pending download starts the file fetch, an
        // error result becomes a failure with a localized message, and anything else is reported
        // as success.
        if (mCrystalReport != null) {
            if (mCrystalReport.requireDownload()) {
                downloadPDF();
            } else if (mCrystalReport.isError()){
                super.notifyListenerFailed(new Error(ResourceHelper.getString2(R.string.REPORT_FAILED_LOAD)));
            } else {
                super.notifyListenerSuccess();
            }
        } else {
            super.notifyListenerSuccess();
        }
    }
    
    @Override
    public void onPostExecute() {
        /**
         * Only finish execution when a crystal report is being handled.
         */
        if (mCrystalReport != null) {
            super.onPostExecute();
        }
    }

    
}
