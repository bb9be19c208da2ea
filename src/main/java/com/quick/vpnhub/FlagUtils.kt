/*
 * Decides whether the device falls in a blocked region and maps country codes to flag drawables.
 * isShield first compares the configured MCC from App.context resources against the China MCCs. It
 * then compares the upper-cased SIM country ISO against CN and IR, and either match returns true.
 * The backing lists are rebuilt from the constants on every call, so repeated calls don't grow
 * them. getNationalFlag is a plain lookup that falls back to the US flag.
 */
package com.quick.vpnhub

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object FlagUtils {

    /**
     * Reused by the two list getters, which clear and refill them on each call.
     */
    private val mccList = ArrayList<Int>()
    private val simCodeList = ArrayList<String>()

    private const val Iran_Mcc = 432
    private const val China_Mcc1 = 460
    private const val China_Mcc2 = 461

    private const val Iran_SimCode = "IR"
    private const val China_SimCode = "CN"

    /**
     * 屏蔽的mcc子网代码
     */
    private fun getMccList(): List<Int> {
        mccList.clear()
        mccList.add(China_Mcc1)
        mccList.add(China_Mcc2)

        return mccList
    }

    /**
     * 屏蔽的sim国家编码
     */
    private fun getSimCodeList(): List<String> {
        simCodeList.clear()
        simCodeList.add(China_SimCode)
        simCodeList.add(Iran_SimCode)
        return simCodeList
    }

    /**
     * Needs App.context to be set, so it can only be called after App.onCreate.
     */
    fun isShield(): Boolean {
        val simCode = getSimCountryCode()
        for (i in getMccList()) {
            // configuration.mcc is 0 when no MCC is known, and 0 matches no entry.
            if (i == App.context.resources.configuration.mcc) {
                return true
            }
        }
        for (i in getSimCodeList()) {
            // An empty ISO, as when no SIM is present, never matches. For example, a SIM ISO of
            // "cn" becomes "CN" and returns true.
            if (simCode.isNotEmpty() && i == simCode) {
                return true
            }
        }
        return false
    }

    private fun isShieldSimCode(simCode: String): Boolean {
        for (i in getSimCodeList()) {
            if (simCode.isNotEmpty() && i == simCode) {
                return true
            }
        }
        return false
    }

    private fun getSimCountryCode(): String {
        val tm: TelephonyManager =
            App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Upper-casing with Locale.ROOT gives the same result on any device locale, for example
        // "ir" becomes "IR" to match Iran_SimCode.
        return tm.simCountryIso.uppercase(Locale.ROOT)
    }


    /**
     * Null or unlisted codes return R.drawable.us. "UK" is accepted as an alias and returns the
     * same drawable as "GB".
     */
    fun getNationalFlag(country: String?): Int {


        when (country) {
            "DE" -> {
                return R.drawable.de
            }

            "US" -> {
                return R.drawable.us
            }

            "FI" -> {
                return R.drawable.fi
            }

            "FR" -> {
                return R.drawable.fr
            }

            "SG" -> {
                return R.drawable.sg
            }

            "GB" -> {
                return R.drawable.gb
            }

            "KR" -> {
                return R.drawable.kr
            }

            "DK" -> {
                return R.drawable.dk
            }

            "MY" -> {
                return R.drawable.my
            }

            "NO" -> {
                return R.drawable.no
            }

            "IT" -> {
                return R.drawable.it
            }

            "MN" -> {
                return R.drawable.mn
            }

            "RU" -> {
                return R.drawable.ru
            }

            "ES" -> {
                return R.drawable.es
            }

            "TH" -> {
                return R.drawable.th
            }

            "CA" -> {
                return R.drawable.ca
            }

            "JP" -> {
                return R.drawable.jp
            }

            "UK" -> {
                return R.drawable.gb
            }


            else -> {
                return R.drawable.us
            }
        }


    }
}
