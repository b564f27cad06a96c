/*
 * Posts a room report with a request body built by the caller; the reply body comes back as a
 * String.
 */
package app.api.endpoint;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {
    @POST("mgapi/super/reportRoom1?auth_position=auth_position_url")
    Call<String> reportRoom(@Body RequestBody requestBody);
}
