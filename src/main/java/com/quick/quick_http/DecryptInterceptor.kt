/*
 * Replaces the body of each successful response with decrypted, gunzipped text from RSAUtil and
 * GZipUtil. Unsuccessful or bodiless responses, and any failure during decryption, return the
 * original response unchanged.
 */
package com.quick.quick_http

import java.io.IOException
import kotlin.text.Charsets
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class DecryptInterceptor : Interceptor {

    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (!response.isSuccessful) return response
        val body = response.body ?: return response
        try {
            val source = body.source()
            // Requests the whole body into the source buffer; reading from a clone leaves that
            // buffer unconsumed, so the original body can still be returned.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val responseBody = buffer.clone()
            val charset = body.contentType()?.charset(null) ?: Charsets.UTF_8
            val bodyString = responseBody.readString(charset)
            // Decrypts the text, then decompresses it; if either step throws, the empty catch
            // keeps the original response.
            val data = GZipUtil.unCompressToString(RSAUtil.decryptData(bodyString))
            // A null media type gives the new body no Content-Type.
            val newResponseBody = data.toResponseBody(null);
            response = response.newBuilder().body(newResponseBody).build()
        } catch (ignored: Exception) {

        }
        return response
    }
}
