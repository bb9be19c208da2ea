/*
 * Lazily builds one Retrofit service for the IP-address host and exposes the address lookup. The
 * underlying client has no interceptors, so traffic is plain and unlogged.
 */
package com.quick.quick_http

import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object IpPostsClient {
    private val postInterface: ApiService

    init {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(API.BASE_IP_URL)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        postInterface = retrofit.create(ApiService::class.java)
    }

    fun ipAddress(): Observable<IpBean?>? {
        // The full URL goes through @Url; because the property is reread here, it can differ from
        // the base URL captured at init.
        return postInterface.getAddress(API.BASE_IP_URL + API.GET_IP)
    }
}
