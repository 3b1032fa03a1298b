package addicon;

/**
 * Values shared by Neev_Main_Exit and the requests to the promotion server.
 */
public class ConstantsBanner {

    /**
     * Base address of the promotion server. It points at this machine, where the stand-in
     * stubs/server/promo/PromoServer.java listens by default.
     */
    public static String SERVER_URL = "http://localhost:8080/";

    /** Name of the list asked for; also sent as the app a click came from. */
    public static String PACKAGE_NAME;
    /**
     * Never assigned in this class, so both arrays stay null until code elsewhere sets them.
     */
    public static String[] apppackagtenamelistbenner;
    public static String[] appnamelistbanner;
}
