/*
 * Shows a location report (latitude, longitude, city, region) for either the connected VPN
 * server's address or the device's public IP, with a Lottie animation standing in until the data
 * arrives. quickRequestHttp picks which lookup to start and observes the view model. A resolved IP
 * is chained into getIpInfo. A result or an error either shows an interstitial ad, for non-organic
 * users, or reveals the report directly. The ad state listener added in quickViewListener reveals
 * the report once the interstitial finishes, and onDestroy removes that listener again.
 */
package com.quick.vpnhub

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.airbnb.lottie.LottieAnimationView
import com.quick.quick_base.QuickBSActivity
import com.quick.quick_http.ServerBean
import com.test.fc_vp.PtnNiceVpHelper

class IpPageActivity : QuickBSActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView

    private lateinit var lottieIp: LottieAnimationView
    private lateinit var reportLay: NestedScrollView
    private lateinit var latitude: TextView
    private lateinit var longitude: TextView
    private lateinit var city: TextView
    private lateinit var region: TextView

    private lateinit var tvWifi:TextView
    private lateinit var tvSpeed:TextView
    override fun quickFindViewById() {
        ivBack=findViewById(R.id.iv_back)
        tvTitle=findViewById(R.id.tv_title)

        lottieIp=findViewById(R.id.lottie_ip)
        reportLay=findViewById(R.id.report_lay)
        latitude=findViewById(R.id.latitude)
        longitude=findViewById(R.id.longitude)
        city=findViewById(R.id.city)
        region=findViewById(R.id.regin)

        tvWifi=findViewById(R.id.tv_wifi)
        tvSpeed=findViewById(R.id.tv_speed)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addStateListener registration made in quickViewListener.
        AdManager.removeStateListener(listener)
    }

    override fun quickViewListener() {
        AdManager.addStateListener(listener)
        AdManager.checkNativeAdAndNotify()
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text="IP Location"

        lottieIp.playAnimation()
        QuickEventUtils.push(QuickEventUtils.view_ip, QuickEventUtils.getBaseBundle())
        QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show,"inter_ip")
        QuickEventUtils.pushShouldShow(QuickEventUtils.adn_should_show,"native_ip")

        // Both report buttons log a click event, open the other page and finish this one, so the
        // pages replace each other instead of stacking.
        tvWifi.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_wifi_report, QuickEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            finish()
        }
        tvSpeed.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_speed_test, QuickEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }
    }

    /**
     * For non-organic users this callback is the only path to showReport, so the report stays
     * hidden until the interstitial display finishes.
     */
    var listener: AdStateListener = object : AdStateListener() {
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            showReport()
        }
    }

    /**
     * Null when data has no connection server, which sends an active VPN session down the
     * getIpAddress path.
     */
    private var quickBean:ServerBean.DataBean.FreeServersBean?=null
    override fun quickRequestHttp() {

        // While connected, look up the VPN server's address instead of the device's own IP
        quickBean = data.getConnectionServer()
        // Active VPN with a server queries the server address directly and skips vm.ip. Every
        // other case resolves the public IP first.
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive) {
            if (quickBean != null) {
                vm.getIpInfo(quickBean!!.address.toString())
            } else {
                vm.getIpAddress()
            }
        } else {
            vm.getIpAddress()
        }


        // Turns the resolved IP into a geolocation request, whose answer arrives through
        // vm.ipInfo.
        vm.ip.observe(this) {
            vm.getIpInfo(it.ip.toString())
        }
        vm.ipInfo.observe(this) {
            latitude.text=it.lat
            longitude.text=it.lon
            city.text=it.city
            region.text=it.region

            if(!data.isOrganic()){
                showAd()
            }else{
                showReport()
            }
        }

        // Errors take the same ad-or-report branch as a success, so the animation does not run
        // forever.
        vm.requestError.observe(this){
            if(!data.isOrganic()){
                showAd()
            }else{
                showReport()
            }
        }
    }

    private fun showReport() {
        lottieIp.cancelAnimation()
        reportLay.visibility= View.VISIBLE
        lottieIp.visibility= View.GONE
    }

    private fun showAd() {
        // The "inter_ip" placement matches the should-show event logged in quickViewListener.
        AdManager.showInterAd("inter_ip", this,"interConnection")

    }

    override fun quickLayout(): Int {
        return R.layout.activity_ip_page
    }
}
