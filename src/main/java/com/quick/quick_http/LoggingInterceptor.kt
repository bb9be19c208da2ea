/*
 * Builds an OkHttp logging interceptor at BODY level, which logs headers and full bodies of every
 * request and response.
 */
package com.quick.quick_http

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptor {
    fun init(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }
}
