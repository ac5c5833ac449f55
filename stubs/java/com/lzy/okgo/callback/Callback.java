// Stand-in for OkGo (served by no registry): hears how a request ended, after converting the raw
// OkHttp answer into the body type.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
