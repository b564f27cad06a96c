/*
 * Turns OkHttp's raw callbacks into onSuccess and onFailure with a code and message by parsing the
 * body as a JSON object with "error" and "msg" fields. Failure codes: -1 for an IOException, -2
 * for an empty body, -3 for unparsable or incomplete JSON, and otherwise the server's nonzero
 * error value.
 */
package com.evmeto.sdk.dot2.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class ApiCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(-1, "" + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is kept here for the parse and the -3 message.
        String body = response.body().string();
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // getInt and getString throw when the field is missing or of the wrong type, which
                // sends the response to the -3 branch.
                int code = jsonObject.getInt("error");
                String msg = jsonObject.getString("msg");
                if (code != 0) {
                    onFailure(code, msg);
                } else {
                    // optString yields an empty string when "data" is absent.
                    onSuccess(jsonObject.optString("data"));
                }

            } catch (Exception e) {
                onFailure(-3, "数据解析错误，稍后重试!:" + body);
            }
        } else {
            onFailure(-2, "服务器数据错误，稍后重试!");
        }
    }


    public abstract void onFailure(int errorCode, String msg);



    public abstract void onSuccess(String data);


}
