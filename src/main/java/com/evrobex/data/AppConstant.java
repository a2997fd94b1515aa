/*
 * Holds the string constants shared across the app and two enums that tie request kinds and server
 * result codes to integers. RequestTask branches on HttpRequestType to choose between a streamed
 * file download and a plain text request. ParseManager maps the numeric code in a server reply
 * back to an HTTPResponseCode by comparing getValue.
 */
package com.evrobex.data;

public abstract class AppConstant {

    public static final String NULL_STRING  = "";
    public static final String NEWLINE      = "\n";
    public static final String SEPERATOR = ";";
    public static final String VALUE_SEPERATOR = ":";

    public static final String SCREEN_TITLE              = "screentitle";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.lps.evrobex.DISPLAY_MESSAGE";

    public static final String 	kUsername 				= "YOUR_USERNAME";
    public static final String 	kPassword 				= "YOUR_PASSWORD";
    /**
     * A String.format template with two %s slots, filled in order with the user name and the
     * password.
     */
    public static final String kPDFXML = "<data><user>%s</user><pass>%s</pass></data>";
    public static final String kPDFExtension = "pdf";

    public static final String MAIN_SERVER_URL = "http://www.app-server.example/opioid-rechner-app/server/webservice/";
    public static final String BASIS_URL = "http://www.app-server.example/opioid-rechner-app/basistexte-opioid-app.php";
    public static final String POLICY_URL = "http://www.app-server.example/opioid-rechner-app/haftungsausschluss.php";
    public static final String ORDER_URL = "http://www.app-server.example/fachkreise/service/broschueren/bestellen.php";
    public static final String MELVAFEN_HTML_URL = "http://www.app-server.example/opioid-rechner-app/melvafen-produkte/index.html";
    public static final String INFO_URL = "http://www.app-info.example/impressum-app.inc.php";
    /**
     * Points into the app's packaged assets through the Android asset URL scheme rather than to
     * the server.
     */
    public static final String MELVAFEN_HTML =  "file:///android_asset/melvafen.html";

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String KEY_DBVERSION = "localdbversion";
    public static final String DB_VERSION = "1.0";
    public static final String PREFRENCE_NAME = "userdefaults";
    public static final String PREFRENCE_EXTRA_INFO = "extrainfo";
    public static final String kLoginCompleted = "logincompleted";
    public static final String PDF_URL      = "getPDFList.php";

    public static final String DEVICE_TYPE = "2";
    public static final String DRAWING_IMAGE_EMAIL_SUBJECT = "SAMPLE APP";


    /**
     * All Http request types.
     */
    public static enum HttpRequestType {

        PDFRequest                    (0),
        /**
         * Only PDFFileDownloadRequest makes RequestTask stream the body into a local file; every
         * other type is read as text.
         */
        PDFFileDownloadRequest        (1);

        private final int value;
        private HttpRequestType(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }
    }

    /**
     * All Http Response code (From Server).
     */
    public static enum HTTPResponseCode {
        ServerError (0),
        Success (1),
        LoginError (2),
        NetworkError (3),
        /**
         * Values are not contiguous, so lookups must match on getValue and not on ordinal; 101
         * sits at ordinal 4.
         */
        AlreadyRegistered (101);

        private final int value;

        private HTTPResponseCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
