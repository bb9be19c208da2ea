/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable; only getServerList carries
 * the Encrypt marker that EncryptInterceptor checks before rewriting a body.
 */
package com.quick.quick_http

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @Encrypt
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST(API.GET_VPN_LIST)
    fun getServerList(@Body postBody: RequestBody): Observable<ServerBean>

    @GET
    fun getAddress(@Url url: String?): Observable<IpBean?>?


    @GET(API.GET_IP_INFO)
    fun getIpInfo(@Path("ip") ip: String?, @Query("lang") lang: String?): Observable<IpInfoBean>?
}
