/*
 * Builds and caches one Retrofit client for each endpoint interface, each bound to a host read
 * from ApiConfig. Five clients are built while the class initializes, because their field
 * initializers call their own getters. The start-package, tab-category and recommended-category
 * clients are built on the first call to their getter. The first read of an ApiConfig host here
 * runs ApiConfig's static block, so a host override must be in place before ApiServices is first
 * used. Clients already built keep the host they were given.
 */
package app.api;

import app.api.endpoint.CaptchaApi;
import app.api.endpoint.LiveApi;
import app.api.endpoint.RecCateRoomApi;
import app.api.endpoint.ReportApi;
import app.api.endpoint.SearchApi;
import app.api.endpoint.StartPackageApi;
import app.api.endpoint.TabCateApi;

import com.evmeto.httpservice.framework.net.RetrofitManager;
import com.evmeto.httpservice.framework.net2.HttpApi;

public class ApiServices {

    /**
     * During class initialization the getter sees this field still null, builds the client and
     * stores it, and the initializer then stores the same instance again. Static fields initialize
     * in textual order.
     */
    public static HttpApi defaultApi = getDefaultApi();

    private static volatile StartPackageApi startPackageApi;

    private static volatile TabCateApi tabCateApi;
    public static CaptchaApi captchaApi = getCaptchaApi();
    private static volatile RecCateRoomApi recCateApi;
    public static ReportApi reportApi = getReportApi();
    public static SearchApi searchApi = getSearchApi();
    public static LiveApi liveApi = getLiveApi();


    public static HttpApi getDefaultApi() {
        if (defaultApi == null) {
            // Every getter locks on ApiServices.class, so while one client is being built, the
            // first build of any other client waits.
            synchronized (ApiServices.class) {
                if (defaultApi == null) {
                    // apiV2Host is also the host of the captcha and report clients.
                    defaultApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiV2Host).create(HttpApi.class);
                }
            }
        }
        return defaultApi;
    }

    public static StartPackageApi getStartPackageApi() {
        if (startPackageApi == null) {
            synchronized (ApiServices.class) {
                if (startPackageApi == null) {
                    // Only the start-package client uses mconfHost.
                    startPackageApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.mconfHost).create(StartPackageApi.class);
                }
            }
        }
        return startPackageApi;
    }

    public static TabCateApi getTabCateApi() {
        if (tabCateApi == null) {
            synchronized (ApiServices.class) {
                if (tabCateApi == null) {
                    // The tab-category, recommended-category and search clients all use apiTvBase,
                    // which by default equals apiTvHost, the live client's host.
                    tabCateApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiTvBase).create(TabCateApi.class);
                }
            }
        }
        return tabCateApi;
    }

    public static CaptchaApi getCaptchaApi() {
        if (captchaApi == null) {
            synchronized (ApiServices.class) {
                if (captchaApi == null) {
                    // separate Retrofit instance keyed by the "_fix_image" suffix
                    captchaApi = RetrofitManager.getInstance().getRetrofitWithSuffix(ApiConfig.apiV2Host, "_fix_image").create(CaptchaApi.class);
                }
            }
        }
        return captchaApi;
    }

    public static RecCateRoomApi getRecCateApi() {
        if (recCateApi == null) {
            synchronized (ApiServices.class) {
                if (recCateApi == null) {
                    recCateApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiTvBase).create(RecCateRoomApi.class);
                }
            }
        }
        return recCateApi;
    }

    public static ReportApi getReportApi() {
        if (reportApi == null) {
            synchronized (ApiServices.class) {
                if (reportApi == null) {
                    reportApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiV2Host).create(ReportApi.class);
                }
            }
        }
        return reportApi;
    }

    public static SearchApi getSearchApi() {
        if (searchApi == null) {
            synchronized (ApiServices.class) {
                if (searchApi == null) {
                    searchApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiTvBase).create(SearchApi.class);
                }
            }
        }
        return searchApi;
    }

    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            synchronized (ApiServices.class) {
                if (liveApi == null) {
                    liveApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiTvHost).create(LiveApi.class);
                }
            }
        }
        return liveApi;
    }

}
