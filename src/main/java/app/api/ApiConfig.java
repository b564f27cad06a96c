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
