package app.mobile.util;

import b1.mobile.mbo.user.HANAInfo;

/**
 * Helper class to generate actual server connection URL from <code>HANAInfo</code> properties.
 * 
 * 
 */
public class ConnectionUrl {

	private final HANAInfo connectionInfo;

	private final String url;

	/**
	 * Constructor.
	 * 
	 * @param connectionInfo - connection info.
	 */
	public ConnectionUrl(HANAInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		url = String.format("%s://%s:%s", connectionInfo.protocol, connectionInfo.address, connectionInfo.port);
	}

	/**
	 * @return Server URL corresponding to the current connection settings.
	 */
	public String getUrl() {
		return url;
	}
}
