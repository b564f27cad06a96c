/*
 * Fetches a captcha as a raw response body; the fixed query parameters in the path stay, and token
 * is appended to them.
 */
package app.api.endpoint;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CaptchaApi {
    @GET("mgapi/super/report/captcha?auth_position=auth_position_url&response_type=byte")
    Call<ResponseBody> fetchCaptcha(@Query("token") String token);
}
