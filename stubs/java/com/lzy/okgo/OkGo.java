// Stand-in for OkGo (com.lzy.net:okgo, served by no registry): starts requests that OkHttp carries
// out with one shared client.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkGo() {
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url, CLIENT);
    }
}
