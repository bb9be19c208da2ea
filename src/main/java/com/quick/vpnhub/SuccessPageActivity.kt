/*
 * Displays a report after a VPN connect or disconnect. It chooses its title, interstitial ad
 * placement and visible controls from whether the VPN is active at setup. quickFindViewById binds
 * views, logs analytics events, registers click handlers, stores the connection server in
 * quickBean and, when connected, opens a speed-test popup. quickRequestHttp then fills in the
 * server name, flag and session timer from quickBean, so it depends on quickFindViewById having
 * run first. Each click handler finishes this page, and all but the back button first log an
 * analytics event.
 */
package com.quick.vpnhub

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ad.admob.manager.manager.AdManager
import com.lxj.xpopup.XPopup
import com.quick.quick_base.QuickBSActivity
import com.quick.quick_base.QuickBSUtils
import com.quick.quick_base.QuickEventMessage
import com.quick.quick_base.State
import com.quick.quick_http.ServerBean
import com.test.fc_vp.PtnNiceVpHelper
import java.util.Locale

class SuccessPageActivity : QuickBSActivity() {


    lateinit var ivServer: ImageView
    lateinit var tvServer: TextView
    lateinit var chronometer: Chronometer
    lateinit var tvWifi: TextView
    lateinit var tvIp: TextView
    lateinit var tvSpeed: TextView
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    /**
     * Stays null until quickFindViewById reads the connection server; while it is null,
     * quickRequestHttp leaves the server name, flag and timer untouched.
     */
    var quickBean: ServerBean.DataBean.FreeServersBean?=null
    lateinit var dis_lay:LinearLayout
    lateinit var switch:TextView
    lateinit var reconnect:TextView

    override fun quickLayout(): Int {
        return R.layout.activity_success_page
    }

    override fun quickFindViewById() {
        ivServer = findViewById(R.id.iv_server)
        tvServer = findViewById(R.id.tv_server)
        chronometer = findViewById(R.id.chronometer)
        tvWifi = findViewById(R.id.tv_wifi)
        tvIp = findViewById(R.id.tv_ip)
        tvSpeed = findViewById(R.id.tv_speed)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        dis_lay = findViewById(R.id.dis_lay)
        switch = findViewById(R.id.switch_node)
        reconnect = findViewById(R.id.reconnect)
        QuickEventUtils.pushShouldShow(QuickEventUtils.adn_should_show,"native_connection")
        AdManager.checkNativeAdAndNotify()
        chronometer.setFormat("%s")
        // Replaces the default chronometer text on every tick with elapsed = now - base, so a base
        // set 65,000 ms earlier passes 65000 to getHHmmssTimeStr.
        chronometer.setOnChronometerTickListener {
            val elapsed = SystemClock.elapsedRealtime()-it.base
            it.setText(QuickBSUtils.getHHmmssTimeStr(elapsed))
        }
        switch.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_dis_result_server,QuickEventUtils.getBaseBundle())
            jumpToNext(ListPageActivity::class.java)
            finish()
        }
        reconnect.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_dis_result_connect,QuickEventUtils.getBaseBundle())
            // Reconnecting opens no page: it posts a FAIL_RECONNECT message through App, and then
            // this page closes.
            App.post(QuickEventMessage(State.FAIL_RECONNECT))
            finish()
        }
        quickBean=data.getConnectionServer()
        // The VPN status is checked only once, here. When the VPN is active, dis_lay is hidden and
        // a speed-test popup appears. Otherwise dis_lay is shown under the disconnected title. The
        // two branches use different interstitial placements.
        if(PtnNiceVpHelper.getCurrentVPNStatus().isActive) {
            dis_lay.visibility=View.GONE
            QuickEventUtils.pushUser(QuickEventUtils.view_result_success,QuickEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),
                data.getUserUserSource())
            QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show,"inter_success_connect")
            tvTitle.text="Connected Report"
            AdManager.showInterAd("inter_success_connect",this, "interConnection")
            // The popup is built right after the interstitial request. Its confirm logs the same
            // speed-test event as tvSpeed and leaves for SpeedPageActivity.
            XPopup.Builder(this)
                .dismissOnBackPressed(true) // 按返回键是否关闭弹窗
                .dismissOnTouchOutside(true) // 点击外部是否关闭弹窗
                .hasShadowBg(true) // 是否显示阴影背景
                .asCustom(SpeedPop(this, object : Callback{
                    override fun confirm() {
                        QuickEventUtils.push(QuickEventUtils.click_speed_test,QuickEventUtils.getBaseBundle())
                        jumpToNext(SpeedPageActivity::class.java)
                        finish()
                    }
                }))
                .show()
        }else{
            dis_lay.visibility=View.VISIBLE
            QuickEventUtils.pushUser(QuickEventUtils.view_result_success,QuickEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),
                data.getUserUserSource())
            QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show,"inter_disconnect_connect")
            tvTitle.text="Disconnected Report"
            AdManager.showInterAd("inter_disconnect_connect",this, "interConnection")
        }

    }

    override fun quickViewListener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvWifi.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_wifi_report,QuickEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            finish()
        }
        tvSpeed.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_speed_test,QuickEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }
        tvIp.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_ip_location,QuickEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()
        }
    }

    override fun quickRequestHttp() {

        quickBean?.let {
            tvServer.text=it.name
            // bigCountry must be non-null here, or the call throws. Upper-casing with Locale.ROOT
            // keeps the flag lookup key independent of the device language.
            ivServer.setImageResource(FlagUtils.getNationalFlag(it.bigCountry!!.uppercase(Locale.ROOT)))
            val connSuccessTime = it.connSuccessTime
            // A non-positive connSuccessTime means no connect time is recorded, so the base
            // becomes now and the timer starts from zero. Otherwise that value is used directly as
            // the elapsedRealtime base.
            val bTime = if (connSuccessTime <= 0) SystemClock.elapsedRealtime() else connSuccessTime
            chronometer.base =bTime
            if(PtnNiceVpHelper.getCurrentVPNStatus().isActive) {
                chronometer.start()
            }else{
                chronometer.stop()
                val elapsed = SystemClock.elapsedRealtime()-chronometer.base
                chronometer.setText(QuickBSUtils.getHHmmssTimeStr(elapsed))
            }
        }
    }
}
