package com.quick.quick_http

import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * Key, hex and RSA helpers for the request protocol.
 */
object HoolUtil {

    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    // PKCS#1 v1.5 padding takes 11 bytes of every block.
    private const val PADDING_SIZE = 11

    /**
     * X.509 public key of the algorithm named before the first '/' of the transformation.
     */
    fun generatePublicKey(transformation: String, key: ByteArray): PublicKey {
        return KeyFactory.getInstance(transformation.substringBefore('/'))
            .generatePublic(X509EncodedKeySpec(key))
    }

    // Base64; line breaks in the text are skipped.
    fun decodeKey(key: String): ByteArray = Base64.getMimeDecoder().decode(key)

    fun encodeHexStr(data: ByteArray): String = data.joinToString("") { "%02x".format(it) }

    fun decodeHex(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "odd hex length" }
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun encrypt(data: ByteArray, key: Key): ByteArray = doFinalInBlocks(Cipher.ENCRYPT_MODE, data, key, keySize(key) - PADDING_SIZE)

    fun decrypt(data: ByteArray, key: Key): ByteArray = doFinalInBlocks(Cipher.DECRYPT_MODE, data, key, keySize(key))

    // Modulus length in bytes.
    private fun keySize(key: Key): Int = ((key as RSAKey).modulus.bitLength() + 7) / 8

    // RSA handles one block per call, so longer data goes through block by block.
    private fun doFinalInBlocks(mode: Int, data: ByteArray, key: Key, blockSize: Int): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, key)
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val length = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }
}
