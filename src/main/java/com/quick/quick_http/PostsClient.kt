/*
 * Builds the encrypted Retrofit client for the server-list call and exposes it. A JSON object
 * becomes a JSON request body, EncryptInterceptor replaces that body with encrypted text on the
 * way out, and DecryptInterceptor restores the reply before Gson parses it into a ServerBean. The
 * service is built once, on first access to the object.
 */
package com.quick.quick_http

import com.quick.vpnhub.BuildConfig
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object PostsClient {

    private val postInterface: ApiService

    init {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(API.BASE_URL)
            .client(mOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        postInterface = retrofit.create(ApiService::class.java)
    }


    fun getServerList(jsonObject: JSONObject): Observable<ServerBean> {
        // The plain JSON body built here is replaced by EncryptInterceptor, because getServerList
        // is marked Encrypt.
        val recordData = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return postInterface.getServerList(recordData)
    }

    private fun mOkHttpClient(): OkHttpClient {
        // Only connect and write timeouts are set; the read timeout keeps the OkHttp default.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
        val logging = HttpLoggingInterceptor()
        // Bodies are logged only in debug builds; release builds log nothing.
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)

        // Interceptors run in the order added, so logging shows the plaintext request and the
        // decrypted response. Encrypt sits nearest the network, and Decrypt sees the raw reply
        // first; swapping them would change what each one receives.
        return builder
            .addInterceptor(DecryptInterceptor())
            .addInterceptor(EncryptInterceptor())
            .build()
    }
}
