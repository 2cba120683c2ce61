/*
 * An OkHttp interceptor that points outgoing requests at a target chosen at runtime. Once
 * setTargetUrl has parsed a target, each request's scheme, host and port are replaced while its
 * path and query are kept. Until then, requests pass through unchanged.
 */
package com.garvanex.xindb.network;

import com.garvanex.xindb.utils.LogUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiUrlInterceptor implements Interceptor {

    private volatile String host;
    private volatile int port;
    private volatile String scheme;

    public void setTargetUrl(String targetUrl) {
        LogUtils.D("ApiURL Interceptor", "setTargetUrl", true);
        HttpUrl httpUrl = HttpUrl.parse(targetUrl);
        scheme = httpUrl.scheme();
        host = httpUrl.host();
        port = httpUrl.port();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.D("ApiURL Interceptor", "intercept URL: " + request.url(), true);
        HttpUrl newUrl;
        // A null host means no target has been set yet. Only the three fields change, so the path,
        // query and fragment still come from the original request.
        if (host != null) {
            newUrl = request.url().newBuilder()
                    .scheme(scheme)
                    .host(host)
                    .port(port)
                    .build();
            request = request.newBuilder()
                    .url(newUrl)
                    .build();
        }
        return chain.proceed(request);
    }
}
