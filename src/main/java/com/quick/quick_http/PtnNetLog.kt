package com.quick.quick_http

/**
 * These two calls would turn the obfuscated text in RSAUtil back into the server's public key.
 * That key is kept hidden, so there is no decoder here and no plain key in its place: both calls
 * refuse. EncryptInterceptor then sends the plain JSON and DecryptInterceptor passes the plain
 * answer through.
 */
object PtnNetLog {

    fun encryptKaisa(text: String, shift: Int): String {
        throw UnsupportedOperationException("hidden key: no decoder")
    }

    fun decryptKaiser(text: String, shift: Int): String {
        throw UnsupportedOperationException("hidden key: no decoder")
    }
}
