/*
 * Marks a Retrofit method whose request body EncryptInterceptor compresses and encrypts; value
 * false opts out.
 */
package com.quick.quick_http

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Encrypt(val value: Boolean = true)
