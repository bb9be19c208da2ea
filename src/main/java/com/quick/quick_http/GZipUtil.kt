/*
 * Gzips UTF-8 text to bytes and back, so unCompressToString(compress(s)) returns s.
 */
package com.quick.quick_http

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GZipUtil {

    fun compress(str: String): ByteArray {
        val out = ByteArrayOutputStream()
        // use closes the stream, which writes the gzip trailer before the bytes are read.
        GZIPOutputStream(out).use { it.write(str.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }

    fun unCompressToString(bytes: ByteArray): String {
        return GZIPInputStream(ByteArrayInputStream(bytes)).use { String(it.readBytes(), Charsets.UTF_8) }
    }
}
