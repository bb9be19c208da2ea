/*
 * Shows a Wi-Fi security screen where a Lottie animation plays first and is then replaced by a
 * report panel, either directly or after an interstitial ad finishes. quickViewListener uses the
 * views bound in quickFindViewById, so it must run after it. It registers adStateListener, logs
 * view and should-show events, starts the animation, asks vm for Wi-Fi and IP data, and copies the
 * LiveData results into the text views. The listener is removed again in onDestroy. The speed and
 * IP buttons open their screens and close this one.
 */
package com.quick.vpnhub

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.airbnb.lottie.LottieAnimationView
import com.quick.quick_base.QuickBSActivity
import com.test.fc_vp.PtnNiceVpHelper

class WifiPageActivity : QuickBSActivity() {
    /**
     * Bound in quickFindViewById; accessing any of these lateinit views before then throws.
     */
    lateinit var ivmore: ImageView
    lateinit var tvSpeed: TextView
    lateinit var tvIp: TextView

    private lateinit var ip: TextView
    private lateinit var type: TextView
    private lateinit var signal: TextView
    private lateinit var security: TextView
    lateinit var linReport: NestedScrollView

    lateinit var tvTitle: TextView

    lateinit var ivBack: ImageView

    lateinit var wifiLottie: LottieAnimationView

    override fun quickFindViewById() {
        tvSpeed = findViewById(R.id.tv_speed)
        tvIp = findViewById(R.id.tv_ip)
        wifiLottie = findViewById(R.id.lottie_wifi)
        linReport = findViewById(R.id.report_lay)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "WiFi Security"
        ivBack.setOnClickListener {
            finish()
        }

        type = findViewById(R.id.type)
        signal = findViewById(R.id.signal)
        security = findViewById(R.id.security)
        ip = findViewById(R.id.ip)
    }

    override fun quickRequestHttp() {

    }


    override fun quickLayout() = R.layout.activity_wifi_page

    override fun quickViewListener() {
        AdManager.checkNativeAdAndNotify()
        AdManager.addStateListener(adStateListener)
        QuickEventUtils.push(QuickEventUtils.view_wifi, QuickEventUtils.getBaseBundle())
        // The "native_wifi" and "inter_wifi" tags name the ad slots for this screen, and
        // "inter_wifi" is the same tag that showAd uses.
        QuickEventUtils.pushShouldShow(QuickEventUtils.adn_should_show, "native_wifi")
        QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show, "inter_wifi")
        wifiLottie.playAnimation()
        // The listener is attached after playAnimation, which still works because only the end
        // callback matters and it fires when the run completes.
        wifiLottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Organic users get the report directly; others see an interstitial first
            override fun onAnimationEnd(animation: Animator) {
                if (data.isOrganic()) {
                    showReport()
                } else {
                    // The report is not shown here; it appears once adStateListener gets
                    // onInterAdDisplayFinished.
                    showAd()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        vm.getWifiInfo(this)

        // While the VPN is active, the connected server's address is shown in place of a lookup. A
        // lookup is requested only when there is no such server or the VPN is off.
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()) {
            val connectionServer = data.getConnectionServer()
            if (connectionServer != null) {
                ip.text = connectionServer.address
            } else {
                vm.getIpAddress()
            }
        } else {
            vm.getIpAddress()
        }

        // Both observers are tied to this activity's lifecycle, so updates land only while it is
        // active and stop after it is destroyed.
        vm.ip.observe(this) {
            ip.text = it.ip
        }
        vm.wifiData.observe(this) { wifiBean ->
            type.text = wifiBean.type
            signal.text = wifiBean.signal
            security.text = wifiBean.security
        }

        ivBack.setOnClickListener {
            finish()
        }

        tvSpeed.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_speed_test, QuickEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            // Finishing after the jump means Back from the next screen skips this one.
            finish()
        }

        tvIp.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_ip_location, QuickEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()
        }
    }

    private fun showAd() {
        AdManager.showInterAd("inter_wifi", this, "interConnection")
    }


    private fun showReport() {
        wifiLottie.visibility = View.GONE
        linReport.visibility = View.VISIBLE
    }

    /**
     * Created with the activity, so it already exists when quickViewListener registers it. Its
     * only job is to reveal the report once an interstitial has finished displaying.
     */
    private val adStateListener = object : AdStateListener() {
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            showReport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the listener from calling showReport on this screen after it
        // has been destroyed.
        AdManager.removeStateListener(adStateListener)
    }
}
