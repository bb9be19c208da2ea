/*
 * Sets up process-wide state when the application starts. It publishes the application context and
 * a QuickBSData store through the companion object and initializes MMKV. It then configures
 * PtnNiceVpHelper with a logo, the start activity, and OpenVPN and IKEv2 settings read from
 * CertUtils. Last, it starts an install referrer lookup whose result is stored only while no
 * non-empty referrer URL is saved yet.
 */
package com.quick.vpnhub

import android.app.Application
import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.quick.quick_base.QuickBSData
import com.quick.quick_base.QuickConstant
import com.quick.quick_base.QuickEvent
import com.quick.quick_base.QuickEventMessage
import com.tencent.mmkv.MMKV
import com.test.fc_vp.PtnNiceVpHelper

class App : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var quickdata: QuickBSData
        lateinit var context: Context
        /**
         * Forwards an event to the shared QuickEvent instance; FailurePageActivity uses it to post
         * State.FAIL_RECONNECT.
         */
        fun post(eventMessage: QuickEventMessage){
            QuickEvent.instance.post(eventMessage)
        }
        var referrerClient: InstallReferrerClient? = null

    }


    override fun onCreate() {
        super.onCreate()
        // The context must be set first, because QuickBSData is built from it and FlagUtils later
        // reads App.context.
        context = this
        quickdata= QuickBSData(context,QuickConstant.DATA_KEY)
        MMKV.initialize(this)
        PtnNiceVpHelper.init(this, R.mipmap.logo, StartPageActivity::class.java)
        PtnNiceVpHelper.setOpenVpnConfig(CertUtils().getOpenCert())
        PtnNiceVpHelper.setIkevConfig(
            CertUtils().getikev2UserName(),
            CertUtils().getikev2Password(),
            CertUtils().getikev2Cert()
        )

        initInstallReferrer()

    }

    private fun initInstallReferrer() {
        try {
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient?.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // 连接成功，获取安装来源
                            try {
                                // The referrer is fetched only while the stored URL is empty. Any
                                // exception here, including from the !! checks, is swallowed and
                                // nothing is stored.
                                var referrerUrl = quickdata.getReferrerUrl()!!
                                if (referrerUrl.isEmpty()){
                                    val response: ReferrerDetails? = referrerClient?.installReferrer
                                    referrerUrl = response!!.installReferrer
                                    // The install is marked organic when the referrer text
                                    // contains utm_medium=organic, for example a referrer ending
                                    // in "&utm_medium=organic".
                                    quickdata.setOrganic(referrerUrl.contains("utm_medium=organic"))
                                    quickdata.setReferrerUrl(referrerUrl)
                                }

                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Ends the connection after every response code, not only OK, so the client is
                    // released after a single attempt.
                    referrerClient?.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (e: Exception) {
        }
    }
}
