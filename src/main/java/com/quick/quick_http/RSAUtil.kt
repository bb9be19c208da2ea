/*
 * Wraps the RSA operations used by the two interceptors. A stored key string is transformed
 * through PtnNetLog and HoolUtil into one public key, built lazily on first use. That key encrypts
 * outgoing bytes into a string and decrypts incoming strings back into bytes.
 */
package com.quick.quick_http

import java.security.Security
import kotlin.random.Random
import org.bouncycastle.jce.provider.BouncyCastleProvider

object RSAUtil {
    /**
     * Random(100) is seeded, so this value is the same on every run; both key transforms derive
     * their shift from it.
     */
    internal val random by lazy {
        Random(100).nextInt()
    }

    internal val publicKey by lazy {
        PtnNetLog.encryptKaisa(
            "@<:Y@4#:6Fd:F<U&7D854DH44':A4765\\D>5ZD7;c,Z;FZ_Zj]'mgef6gfi\\^%''$]8+%FfJG_>fLY\\X?+ja\\`\$\\)'h(C'=%\"T=ki5+\\U94WE=f7&hd:<,G[\"+ThlEhJXEaTF(UM[G8IFEaY=AcHGK5++6(\$Bf>_M@i\u001E<FEif4M;l:X#46`75]\\EZMa+&\u001EZ7ll54m\"kTFHA@4_%5ZD<74D45",
            random + 14
        )
    }
    /**
     * Builds the key once, on the first encryptData or decryptData call, undoing the stored
     * transform with shift random + 1.
     */
    private val realPublicKey by lazy {
        HoolUtil.generatePublicKey(
            "RSA/ECB/PKCS1Padding",
            HoolUtil.decodeKey(PtnNetLog.decryptKaiser(publicKey, random + 1))
        )
    }

    fun encryptData(value: ByteArray): String {
        return HoolUtil.encodeHexStr(HoolUtil.encrypt(value, realPublicKey))
    }

    fun decryptData(value: String): ByteArray {
        // Decryption also uses the public key, the same key that encryptData uses.
        return HoolUtil.decrypt(HoolUtil.decodeHex(value), realPublicKey)
    }

    /**
     * Registers BouncyCastle as a JCA provider for the whole process.
     */
    fun setupBouncyCastle() {
        Security.addProvider(BouncyCastleProvider())
    }

}
