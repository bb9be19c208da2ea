/*
 * Rewrites a Retrofit request body into compressed, RSA-encrypted text before it is sent. The
 * interceptor finds the calling interface method through the Invocation tag and acts only when
 * that method carries Encrypt with value true and the request has a body.
 */
package com.quick.quick_http

import java.io.IOException
import kotlin.text.Charsets
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import retrofit2.Invocation

class EncryptInterceptor : Interceptor {

    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Requests not built by Retrofit have no Invocation tag and pass through untouched.
        val invocation = originalRequest.tag(Invocation::class.java) ?: return chain.proceed(originalRequest)
        try {
            val encrypt = invocation.method().getAnnotation(Encrypt::class.java)
            val body = originalRequest.body

            if (encrypt != null && encrypt.value && body != null) {
                // Writes the body into a buffer so it can be read as text in its declared charset,
                // with UTF-8 as the fallback.
                val buffer = Buffer().also { body.writeTo(it) }
                val charset = body.contentType()?.charset(null) ?: Charsets.UTF_8
                val compressed = GZipUtil.compress(buffer.readString(charset))
                val data = RSAUtil.encryptData(compressed)
                // Sends the encrypted string as a POST body, so the method becomes POST whatever
                // the original was.
                val request = originalRequest.newBuilder().post(data.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())).build();
                return chain.proceed(request)
            }
        } catch (e: Exception) {
            // If compression or encryption throws, the trace is printed and the original,
            // unencrypted request is sent.
            e.printStackTrace()
        }
        return chain.proceed(originalRequest)
    }
}
