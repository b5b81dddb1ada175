/*
 * Adds fixed client headers to every OkHttp request and watches authenticated responses for a
 * specific error code. If a stored token exists and the URL contains none of the listed path
 * fragments, the token goes in Authorization. The response body is then peeked as JSON. Error code
 * 10000 starts a chain: runOnUiThread, then a Handler delayed by 300 ms, then redirectToMain,
 * which clears login data, finishes all activities and opens MainActivity.
 */
package com.solrono.ck.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrono.ck.activity.main.view.MainActivity;
import com.solrono.ck.mode.ResponseWrapper;
import com.solrono.ck.util.ActivityStack;
import com.solrono.ck.util.PrefsManager;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // With a null default, TextUtils.isEmpty treats both a missing and an empty token as
        // absent, so no Authorization header is added.
        String token = PrefsManager.getInstance().getString("token", null);
        //登入、验证码等接口不需要，其余都需要带上token
        if (!TextUtils.isEmpty(token) &&
                !original.url().toString().contains("tcdc/app/login") &&
                !original.url().toString().contains("tcdc/app/captcha") &&
                !original.url().toString().contains("tcdc/app/apk/query-fresh")&&
                !original.url().toString().contains("tcdc/app/apk/query-fresh/v1")&&
                !original.url().toString().contains("tcdc/app/captcha-destroy")&&
                !original.url().toString().contains("tcdc/app/lock-phone")&&
                !original.url().toString().contains("tcdc/app/login-check-code")) {
            // Accept-Encoding set to identity keeps the body uncompressed, so handleErrorCode can
            // read it directly as UTF-8 text.
            Request request = original.newBuilder()
                    .addHeader("from", "2")
                    .addHeader("version" , "1.1.7")
                    .addHeader("Accept-Encoding" , "identity")
                    .addHeader("appChannel" , "huawei")
                    .addHeader("sourceType" , "android")
                    .addHeader("Authorization", token)
                    .build();
            Response response= chain.proceed(request);
            // Only token-bearing responses are inspected; requests without a token, or to the
            // listed paths, pass straight through below.
            handleErrorCode(response);
            return response;
        }
        return chain.proceed(original.newBuilder()
                .addHeader("from", "2")
                .addHeader("version" , "1.1.7")
                .addHeader("appChannel" , "huawei")
                .addHeader("sourceType" , "android")
                .addHeader("Accept-Encoding" , "identity")
                .build());
    }

    private void handleErrorCode(Response response) {
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.getBuffer();
            Charset charset = Charset.forName("UTF-8");
            // Reading from a clone leaves the buffered bytes in place, so the caller can still
            // consume the response body afterwards.
            String result = buffer.clone().readString(charset);
            Gson gson = new Gson();
            // Gson returns null for an empty body, which the null check below handles; text that
            // is not JSON throws JsonSyntaxException, caught at the end.
            ResponseWrapper wrapper = gson.fromJson(result, ResponseWrapper.class);
            if (wrapper != null && wrapper.getErrorCode() == 10000) {
                Activity act = ActivityStack.getInstance().getTopActivity();
                // intercept runs on an OkHttp worker thread, and new Handler() in scheduleRedirect
                // needs a Looper, so it is moved to the UI thread first. With no top activity
                // nothing is scheduled.
                if (act != null) act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduleRedirect();
                    }
                });

            }
        } catch (IOException | JsonSyntaxException e) {
            // Read or parse failures are only printed, and the response is still returned
            // unchanged.
            e.printStackTrace();
        }
    }

    //清除登录信息并跳往主界面
    private void redirectToMain() {
        // The top activity is taken before finishAll so that a Context remains to start
        // MainActivity from.
        Activity act = ActivityStack.getInstance().getTopActivity();
        PrefsManager.getInstance().clearLoginInfo();
        ActivityStack.getInstance().finishAll();
        if (act != null) {
            Intent intent = new Intent(act, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
            act.finish();
        }
    }

    private void scheduleRedirect() {
        // Binds to the current thread's Looper, which is the main thread here because
        // handleErrorCode posts through runOnUiThread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectToMain();
            }
        }, 300);
    }
}
