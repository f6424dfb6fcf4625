/*
 * A Connect variant sent as the SOAP "Connect2" call with the same fields. Its getInstance hides
 * Connect.getInstance and returns its own static instance.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.SOAP;

@SOAP(get="Connect2")
public class Connect2 extends Connect {

	static Connect2 _instance = new Connect2();
	
	public static Connect2 getInstance() {
		return _instance;
	}
}
