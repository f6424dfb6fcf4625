/*
 * A business object holding one address string, set at construction and replaceable through
 * setUrl.
 */
package b1.mobile.mbo.url;

import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class URLObject extends BaseBusinessObject {

	private String url;

	public URLObject(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
