/*
 * Supplies OpenVPN and IKEv2 configuration strings from the native vpn_cert library; each getter
 * just forwards to its external JNI function.
 */
package com.quick.vpnhub

class CertUtils {

    companion object {
        /**
         * Runs once when the class is first initialized, so the library is loaded before any
         * instance's external call resolves.
         */
        init {
            System.loadLibrary("vpn_cert")
        }
    }

    fun getOpenCert(): String {
        return openCertFromJNI()
    }

    external fun openCertFromJNI(): String

    fun getikev2Cert(): String {
        return ikev2CertFromJNI()
    }

    external fun ikev2CertFromJNI(): String

    fun getikev2UserName(): String {
        return ikev2UserNameFromJNI()
    }

    external fun ikev2UserNameFromJNI(): String

    fun getikev2Password(): String {
        return ikev2PasswordFromJNI()
    }

    external fun ikev2PasswordFromJNI(): String
}
