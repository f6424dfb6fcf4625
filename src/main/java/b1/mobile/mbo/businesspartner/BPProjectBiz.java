/*
 * Builds the project choice list from the company's projects.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.user.CompanyDetail;

import java.util.ArrayList;

public class BPProjectBiz {

	/*
	 * Get the list of available projects, preceded by an empty project.
	 */
	public static ArrayList<BPProject> getBPProjectList() {
		// A new list is built on each call, so changing it leaves CompanyDetail's list as it was;
		// the blank entry is always at index 0.
		ArrayList<BPProject> projectList = new ArrayList<BPProject>();
		projectList.add(getNullBPProject());

		projectList.addAll(CompanyDetail.getInstance().bpProjects);

		return projectList;
	}

	private static BPProject getNullBPProject() {
		BPProject nullProject = new BPProject();
		nullProject.Code = "";
		nullProject.Name = "";
		return nullProject;
	}
}
