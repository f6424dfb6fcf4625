/*
 * Fetches a dashboard listing through the analytic URL base class and turns its JSON result into a
 * list of id and name pairs. After the base class deserializes the response, parseResult reads
 * this.result as a JSON object, stores its error flag and walks result.Dashboards, appending one
 * PervasiveDashboard per entry.
 */
package b1.mobile.mbo.pervasive;

import b1.mobile.mbo.url.AnalyticURLObject;
import app.mobile.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PervasiveDashboards extends AnalyticURLObject {

    public boolean error;
    public ArrayList<PervasiveDashboard> dashboards = new ArrayList<PervasiveDashboard>();

    public PervasiveDashboards(String url) {
        super(url);
    }

    @Override
    public void deserializeFromJSON(String json) throws JSONException {
        // The base step runs first because parseResult reads this.result.
        super.deserializeFromJSON(json);
        parseResult();
    }

    /**
     * A missing key or a wrong type stops parsing, and the failure is only logged; entries added
     * before it stay in dashboards. The list is not cleared here, so parsing twice appends.
     */
    private void parseResult() {
        try {
            JSONObject jsonObject = new JSONObject(this.result);
            this.error = jsonObject.getBoolean("error");
            JSONObject resultJson = jsonObject.getJSONObject("result");
            JSONArray dashboardsJSON = resultJson.getJSONArray("Dashboards");
            for (int i = 0; i < dashboardsJSON.length(); i++) {
                JSONObject dashboard = (JSONObject) dashboardsJSON.get(i);
                PervasiveDashboard pDashboard = new PervasiveDashboard();
                pDashboard.id = dashboard.getString("id");
                pDashboard.name = dashboard.getString("name");
                this.dashboards.add(pDashboard);
            }
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }

    }

    public static class PervasiveDashboard {
        public String id;
        public String name;
    }
}
