/*
 * Constants shared with the activity that starts the login screen: extra key names, the values
 * sent under them, and the request codes that tell activity results apart.
 */
package de.melvafen.opioidrechner;

public interface DCLoginActivityInterface {
	
	static final String loginId = "YOUR_DOCCHECK_LOGIN_ID";
	static final String templateName = "s_mobile";
	static final String language = "de";

	static final String CONST_LOGINID = "loginId";
	static final String CONST_TEMPLATENAME = "templateName";
	static final String CONST_COUNTRYCODE = "countryCode";
	
	static final int SHOW_DC_LOGIN 		= 1;
	static final int SHOW_DC_POLICY 	= 2;
}
