package app.api;

/**
 * ApiServices reads these hosts only when each service is first built. Changing a field afterwards
 * leaves cached services on the old host.
 */
public class ApiConfig {

    public static ApiConfig instance;
    public static int apiVersion = 9;

    public static String apiV2Host = "https://apiv2.douyucdn.cn";

    public static String apiTvHost = "https://apitv.douyucdn.cn";
    public static String passportHost = "https://passport.evmeto.com";

    public static String playClientHost = "https://playclient.douyucdn.cn";

    public static String mconfHost = "https://mconf.douyucdn.cn";

    public static String apiTvBase = "https://apitv.douyucdn.cn";

    public static String pcApiBase = "http://pcapi.douyucdn.cn/v2/tool";

    public static String capiBase = "http://capi.douyucdn.cn/api/v1";

    public static String dotServerBase = "https://dotserver.douyucdn.cn/fish3/app";

    public static String dotabBase = "https://dotab.douyucdn.cn/fish3/app";
    public static String clientType = "31";
    public static int requestCount = 0;

    /** Host of the app update check. */
    public static String updateHost = "https://update-api.example";

    /** Server type sent at danmu login: 0 is the release server. */
    public static int SERVER_TYPE = 0;

    /**
     * One setting, read at start, points every host above at another server, e.g. the
     * replacement server on this machine: the system property api.host or else the environment
     * variable API_HOST, such as http://127.0.0.1:8090. Without it the hosts above stay.
     */
    static {
        String host = System.getProperty("api.host", System.getenv("API_HOST"));
        if (host != null && !host.isEmpty()) {
            apiV2Host = apiTvHost = passportHost = playClientHost = mconfHost = apiTvBase = updateHost = host;
            pcApiBase = host + "/v2/tool";
            capiBase = host + "/api/v1";
            dotServerBase = dotabBase = host + "/fish3/app";
        }
    }


    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }
}
