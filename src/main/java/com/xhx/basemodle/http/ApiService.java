/*
 * Retrofit call that GETs whatever URL the caller passes.
 */
package com.xhx.basemodle.http;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<ResponseBody> getMyWebViewData(@Url String url);
}
