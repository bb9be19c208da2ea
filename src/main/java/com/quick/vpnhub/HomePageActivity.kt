/*
 * Runs the home screen that picks a server and protocol, starts and stops the VPN through
 * PtnNiceVpHelper, and redraws itself from connection state callbacks. quickRequestHttp loads the
 * server list, the view model pings it, and the first-rated server becomes quickBean, which is
 * shown and saved as the default. Taps on the connect, connecting and connected animations start,
 * cancel or drop the link. onStateChange is the VPN listener: it switches on the main thread to
 * one of the quick_*UI methods, which show or hide the views and open the success or failure page.
 * On CONNECTED, a 4-second CountDownTimer waits for an interstitial to load before
 * quick_toConnected shows the connected layout; isLoad and the connection timestamps are shared
 * between these steps.
 */
package com.quick.vpnhub

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ad.admob.bean.AdConstants
import com.ad.admob.custom.MyNativeView
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.ad.admob.model.MyAdModel
import com.airbnb.lottie.LottieAnimationView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.library.vpncore.base.VPN
import com.lxj.xpopup.XPopup
import com.quick.quick_base.QuickBSActivity
import com.quick.quick_base.QuickBSUtils
import com.quick.quick_base.QuickEventMessage
import com.quick.quick_base.State
import com.quick.quick_http.ServerBean
import com.test.fc_vp.PtnNiceVpHelper
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered as a VPN.VPNStateListener in quickViewListener via
 * PtnNiceVpHelper.addVpStatusListener, so VPN state changes reach onStateChange.
 */
class HomePageActivity : QuickBSActivity(), VPN.VPNStateListener {
    /**
     * Tab labels whose index becomes quickPosition; in quick_start_connection, 0 calls
     * connectAuto, 1 calls connectOpenVPN and 2 calls connectStrongWan.
     */
    private val type = arrayOf("Auto", "Open", "IKEv2")
    /**
     * Stays 0 (Auto) until a tab is selected; it is read only when a connection starts.
     */
    private var quickPosition: Int = 0
    /**
     * Current server; stays null until the bestList observer or a CHANGE_SEVER event sets it, and
     * the connection start and event pushes skip their work while it is null.
     */
    var quickBean: ServerBean.DataBean.FreeServersBean? = null

    private lateinit var iv_back: ImageView
    private lateinit var iv_more: ImageView
    private lateinit var tv_title: TextView
    private lateinit var lin_server: LinearLayout
    private lateinit var nativeView: MyNativeView
    private lateinit var server_guoqi: ImageView
    private lateinit var server_name: TextView
    private lateinit var lottie_connection: LottieAnimationView
    private lateinit var tv_status: TextView
    private lateinit var lottie_connected: LottieAnimationView
    private lateinit var chronometer: Chronometer
    private lateinit var lottie_connecting: LottieAnimationView
    private lateinit var lottie_guide: LottieAnimationView
    private lateinit var tl_5: SegmentTabLayout
    // --------------------------------------------------------
    //开始连接时间
    private var beginConnectionTime: Long = 0
    //连接成功时间
    private var successConnectionTime: Long = 0
    //连接成功时间
    private var startConnectionTime: Long = 0

    /**
     * Set true by adStateListener when an interstitial loads during the wait after CONNECTED, read
     * on each timer tick, and cleared again by quick_toConnected.
     */
    private var isLoad = false

    /**
     * Attached in quick_connectedUI and detached in quick_toConnected, so it only reacts to ads
     * during the post-connect wait.
     */
    private val adStateListener = object : AdStateListener() {

        override fun adHasLoaded(adModel: MyAdModel) {
            super.adHasLoaded(adModel)
            // Only interstitials count; loads of other types leave isLoad unchanged.
            if (adModel.adInfo.leixing != AdConstants.AD_TYPE_INTER) {
                return
            }
            isLoad = true
        }

        // Unlike adHasLoaded, this does not check the ad type, so a failed load of any type clears
        // the flag.
        override fun onAdLoadFailed(adModel: MyAdModel) {
            super.onAdLoadFailed(adModel)
            isLoad = false
        }
    }

    /**
     * Counts down 4000 ms and asks for a tick every 1 ms. quick_toConnected cancels the timer, so
     * after an early switch on a tick, onFinish never runs, and the connected layout is set up at
     * most once per countdown.
     */
    var timer: CountDownTimer = object : CountDownTimer(4000, 1) {
        override fun onTick(millisUntilFinished: Long) {
            // Switches early once an interstitial has loaded, without waiting for the full 4
            // seconds.
            if (isLoad) quick_toConnected()
        }

        // Fallback when no interstitial has loaded within the 4 seconds.
        override fun onFinish() {
            quick_toConnected()
        }
    }

    override fun quickLayout(): Int {
        return R.layout.activity_home_page
    }


    override fun quickFindViewById() {
        iv_back = findViewById(R.id.iv_back)
        iv_more = findViewById(R.id.iv_more)
        tv_title = findViewById(R.id.tv_title)
        lin_server = findViewById(R.id.lin_server)
        nativeView = findViewById(R.id.my_native_view)

        server_guoqi = findViewById(R.id.server_guoqi)
        server_name = findViewById(R.id.server_name)
        lottie_connection = findViewById(R.id.lottie_connection)
        tv_status = findViewById(R.id.tv_status)
        lottie_connected = findViewById(R.id.lottie_connected)
        chronometer = findViewById(R.id.chronometer)
        lottie_connecting = findViewById(R.id.lottie_connecting)
        lottie_guide = findViewById(R.id.lottie_guide)
        tl_5 = findViewById(R.id.tl_5)

        // Both header icons are reused: iv_back shows the "more" drawable and opens settings, and
        // iv_more shows the location icon and opens the IP page.
        iv_back.visibility = View.VISIBLE
        iv_more.visibility = View.VISIBLE

        iv_back.setImageResource(R.drawable.more)
        iv_more.setImageResource(R.drawable.ic_location)
    }

    /**
     * Sets up ad resources, registers this activity for VPN state callbacks, fills the protocol
     * tabs and attaches every click handler; these must be in place before any connection state
     * arrives.
     */
    override fun quickViewListener() {
        AdManager.setResource(this)
        AdManager.checkNativeAdAndNotify()
        PtnNiceVpHelper.addVpStatusListener(this)

        tl_5.setTabData(type)

        chronometer.setFormat("%s")
        // Replaces the default chronometer text with elapsed time since base; for example, a base
        // 65,000 ms in the past passes 65000 to QuickBSUtils.getHHmmssTimeStr on each tick.
        chronometer.setOnChronometerTickListener {
            val time = SystemClock.elapsedRealtime() - it.base
            it.text = QuickBSUtils.getHHmmssTimeStr(time)
        }

        //IP
        iv_more.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_ip_location, QuickEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
        }

        //设置
        iv_back.setOnClickListener {
            jumpToNext(SettingPageActivity::class.java)
        }

        //服务器列表
        lin_server.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_server_list, QuickEventUtils.getBaseBundle())
            jumpToNext(ListPageActivity::class.java)
        }

        //开始连接
        lottie_connection.setOnClickListener {
            quick_start_connection()
        }

        //主动断开
        lottie_connected.setOnClickListener {
            // Sends VPN.VPNState.HAND, which is the value onStateChange maps to
            // quick_disconnectionUI.
            lifecycleScope.launch {
                //事件统计
                quickBean?.run {
                    QuickEventUtils.pushUser(QuickEventUtils.click_disconnect,
                        QuickEventUtils.getUserAndVpnBundle(this.name), data.getNewUserUsedOneDay(), data.getUserUserSource()
                    )
                }
                PtnNiceVpHelper.disconnect(true, VPN.VPNState.HAND)
            }
        }
        //取消连接
        lottie_connecting.setOnClickListener {
            // Sends VPN.VPNState.CANCEL, which is the value onStateChange maps to quick_cancelUI.
            lifecycleScope.launch {
                //事件统计
                quickBean?.run {
                    QuickEventUtils.pushUser(QuickEventUtils.click_connection_cancel,
                        QuickEventUtils.getUserAndVpnBundle(this.name), data.getNewUserUsedOneDay(), data.getUserUserSource()
                    )
                }
                PtnNiceVpHelper.disconnect(true, VPN.VPNState.CANCEL)
            }
        }

        //tabLayout选择
        tl_5.setOnTabSelectListener(object : OnTabSelectListener {
            // Only stores the index; a running connection keeps its protocol until the next
            // quick_start_connection.
            override fun onTabSelect(position: Int) {
                quickPosition = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * Called by the connect tap, by CHANGE_SEVER and by FAIL_RECONNECT events. It does nothing
     * without a server, and a quickPosition outside 0..2 matches no branch. beginConnectionTime is
     * stored here so quick_toConnected can report how long the connection took.
     */
    private fun quick_start_connection() {
        if (quickBean != null) {
            //事件统计 -- 点击连接
            QuickEventUtils.pushUser(QuickEventUtils.click_connection_start,
                QuickEventUtils.getUserAndVpnTypeBundle(quickBean?.name, quickPosition), data.getNewUserUsedOneDay(), data.getUserUserSource()
            )
            //开始时间
            beginConnectionTime = System.currentTimeMillis()
            when (quickPosition) {
                // Each branch starts the connect call in lifecycleScope, so the coroutine is
                // cancelled if the activity is destroyed.
                0 -> lifecycleScope.launch { PtnNiceVpHelper.connectAuto(this@HomePageActivity, quickBean!!.name.toString(), quickBean!!.address.toString(), quickPort()) }
                1 -> lifecycleScope.launch { PtnNiceVpHelper.connectOpenVPN(this@HomePageActivity, quickBean!!.name.toString(), quickBean!!.address.toString(), quickPort(), true) }
                2 -> lifecycleScope.launch { PtnNiceVpHelper.connectStrongWan(this@HomePageActivity, quickBean!!.name.toString(), quickBean!!.address.toString(), quickPort()) }
            }
        }
    }

    //拼接端口列表，末尾固定加 4500
    private fun quickPort(): String {
        var ports = ""
        if (quickBean?.uPort!!.isNotEmpty()) {
            ports = ports.plus(quickBean?.uPort)
            ports = ports.plus(",")
        }
        if (quickBean?.tPort!!.isNotEmpty()) {
            ports = ports.plus(quickBean?.tPort)
            ports = ports.plus(",")
        }
        ports += "4500"
        return ports
    }

    /**
     * When FlagUtils.isShield() is true, a policy popup that back or outside taps cannot dismiss
     * is shown and no server request is made. The observers below are registered in both cases.
     */
    override fun quickRequestHttp() {
        if (FlagUtils.isShield()) {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(QuickPolicyPop(this)).show()
        } else {
            vm.getServer(this)
        }

        vm.serverBeanData.observe(this) {
            PtnNiceVpHelper.setBlackMeByInter(this, it.data!!.useLocalTunnel)
            // Passes the free servers to the view model for pinging; the result comes back through
            // bestList.
            vm.startPingBest(it.data!!.freeServers as ArrayList<ServerBean.DataBean.FreeServersBean>)
        }
        //经过ping后的服务器列表
        vm.bestList.observe(this) {
            data.saveServerList(it)
            // Whatever getFirstRate returns becomes the active server, replacing any earlier
            // choice.
            quickBean = vm.getFirstRate(it as ArrayList<ServerBean.DataBean.FreeServersBean>)
            quickShowServerInfo()
        }
    }

    /**
     * Saves the current server as the default and shows its name and flag. Locale.ROOT keeps
     * locale-specific case rules, such as Turkish dotted and dotless i, from changing the country
     * code passed to FlagUtils.getNationalFlag. bigCountry must be non-null.
     */
    private fun quickShowServerInfo() {
        quickBean?.run {
            //保存默认服务器
            data.saveDefaultServer(this)
            server_name.text = this.name
            val upperCase = this.bigCountry!!.toUpperCase(Locale.ROOT)
            val flag = FlagUtils.getNationalFlag(upperCase)
            server_guoqi.setImageResource(flag)
        }
    }

    /**
     * The switch runs on Dispatchers.Main, so the view updates happen on the UI thread whichever
     * thread reports the state. AdManager.setConnection runs after the UI method and is true only
     * for CONNECTED. States not listed fall into the empty else branch and change no views.
     */
    override fun onStateChange(state: VPN.VPNState) {
        try {
            CoroutineScope(Dispatchers.Main).launch {
                when (state) {
                    VPN.VPNState.CONNECTING -> quick_startUI()//连接中....
                    VPN.VPNState.NOT_CONNECTED -> quick_initUI()//未连接
                    VPN.VPNState.CONNECTED -> quick_connectedUI()//已连接
                    VPN.VPNState.CONNECT_FAIL -> quick_failUI()//连接失败
                    VPN.VPNState.DISCONNECTING -> quick_disconnectionUI()//断开中
                    VPN.VPNState.CONNECT_CANCEL -> quick_cancelUI()//连接取消
                    VPN.VPNState.TOTAL_TIME_OUT -> quick_failUI()//总体超时 -》 连接失败
                    VPN.VPNState.TIMEOUT -> quick_failUI()
                    VPN.VPNState.CANCEL -> quick_cancelUI()
                    VPN.VPNState.REFRESH -> quick_initUI()
                    VPN.VPNState.HAND -> quick_disconnectionUI()
                    VPN.VPNState.CHANGE_SERVER -> quick_initUI()
                    else -> {}
                }
                AdManager.setConnection(state == VPN.VPNState.CONNECTED)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Idle layout: the connect and guide animations play and the others stop. The chronometer is
     * set INVISIBLE and then GONE, so GONE is what remains.
     */
    fun quick_initUI() {
        lottie_connection.visibility = View.VISIBLE
        lottie_connection.playAnimation()

        lottie_guide.visibility = View.VISIBLE
        lottie_guide.playAnimation()

        chronometer.visibility = View.INVISIBLE
        lottie_connected.visibility = View.GONE
        lottie_connected.cancelAnimation()
        lottie_connecting.visibility = View.GONE
        lottie_connecting.cancelAnimation()

        tv_status.visibility = View.VISIBLE
        chronometer.visibility = View.GONE
        tv_status.text = "Click to connect"
    }

    /**
     * Connecting layout: only the connecting animation plays, and the status reads "Connecting".
     */
    fun quick_startUI() {
        lottie_connection.visibility = View.GONE
        lottie_connection.cancelAnimation()

        lottie_guide.visibility = View.GONE
        lottie_guide.cancelAnimation()

        chronometer.visibility = View.INVISIBLE
        lottie_connected.visibility = View.GONE
        lottie_connected.cancelAnimation()
        lottie_connecting.visibility = View.VISIBLE
        lottie_connecting.playAnimation()

        tv_status.visibility = View.VISIBLE
        chronometer.visibility = View.GONE
        tv_status.text = "Connecting"
    }

    /**
     * Leaves the views alone and starts the wait. The timer and adStateListener decide when
     * quick_toConnected shows the connected layout. checkAllHighOverdue runs after the listener is
     * added, so loads it starts can set isLoad.
     */
    fun quick_connectedUI() {
        timer.start()
        AdManager.addStateListener(adStateListener)
        AdManager.checkAllHighOverdue()
    }

    /**
     * Clears isLoad, cancels the timer and removes the listener first, so no later tick or
     * onFinish calls this again. It then shows the connected layout, stores timestamps, saves the
     * server, starts the chronometer, logs the event and opens the success page.
     */
    private fun quick_toConnected() {
        isLoad = false
        timer.cancel()
        AdManager.removeStateListener(adStateListener)

        lottie_connection.visibility = View.GONE
        lottie_connection.cancelAnimation()

        lottie_guide.visibility = View.GONE
        lottie_guide.cancelAnimation()

        chronometer.visibility = View.VISIBLE
        lottie_connected.visibility = View.VISIBLE
        lottie_connected.playAnimation()
        lottie_connecting.visibility = View.GONE
        lottie_connecting.cancelAnimation()

        tv_status.visibility = View.GONE

        successConnectionTime = System.currentTimeMillis()

        // connSuccessTime and the chronometer base both use elapsedRealtime, the same clock the
        // tick listener subtracts from, so the display starts at zero.
        startConnectionTime = SystemClock.elapsedRealtime()
        //保存连接的服务器
        quickBean?.let {
            it.connSuccessTime = startConnectionTime
            data.saveConnectionServer(it)
        }

        // Integer division truncates: 4,999 ms since beginConnectionTime is reported as "4s".
        val timeSecond = (System.currentTimeMillis() - beginConnectionTime) / 1000
        chronometer.base = if (startConnectionTime > 0) startConnectionTime else SystemClock.elapsedRealtime()
        chronometer.start()

        if (quickBean != null) {
            //事件统计
            QuickEventUtils.push(QuickEventUtils.vpn_connection_success,
                QuickEventUtils.getUserAndUsedTimeBundle(
                    data.getNewUserUsedOneDay(),
                    data.getUserUserSource(), quickBean?.name, "${timeSecond}s")
            )
        }
        jumpToNext(SuccessPageActivity::class.java)
    }

    /**
     * Restores the idle layout, stops the chronometer, logs seconds since successConnectionTime
     * (for example, 125,000 ms gives "125s"), and then opens the success page, not the failure
     * page.
     */
    fun quick_disconnectionUI() {
        lottie_connection.visibility = View.VISIBLE
        lottie_connection.playAnimation()

        lottie_guide.visibility = View.VISIBLE
        lottie_guide.playAnimation()

        chronometer.visibility = View.INVISIBLE
        lottie_connected.visibility = View.GONE
        lottie_connected.cancelAnimation()
        lottie_connecting.visibility = View.GONE
        lottie_connecting.cancelAnimation()

        chronometer.stop()
        val usedSeconds = ((System.currentTimeMillis() - successConnectionTime) / 1000).toInt()

        tv_status.visibility = View.VISIBLE
        chronometer.visibility = View.GONE
        tv_status.text = "Click to connect"

        if (quickBean != null) {
            //事件统计
            QuickEventUtils.push(QuickEventUtils.vpn_disconnected_hand, QuickEventUtils.getUserAndUsedTimeBundle(
                data.getNewUserUsedOneDay(), data.getUserUserSource(), quickBean?.name, "${usedSeconds}s")
            )
        }

        //跳转页面
        jumpToNext(SuccessPageActivity::class.java)
    }

    /**
     * Cancels the timer in case a cancel arrives during the 4-second wait after CONNECTED. It then
     * restores the idle layout and opens the failure page with tag 0.
     */
    fun quick_cancelUI() {
        timer.cancel()
        lottie_connection.visibility = View.VISIBLE
        lottie_connection.playAnimation()

        lottie_guide.visibility = View.VISIBLE
        lottie_guide.playAnimation()

        chronometer.visibility = View.INVISIBLE
        lottie_connected.visibility = View.GONE
        lottie_connected.cancelAnimation()
        lottie_connecting.visibility = View.GONE
        lottie_connecting.cancelAnimation()

        tv_status.visibility = View.VISIBLE
        chronometer.visibility = View.GONE
        tv_status.text = "Click to connect"

        val bundle = Bundle()
        bundle.putInt("tag", 0)
        jumpToNext(FailurePageActivity::class.java, bundle)
    }

    /**
     * Reached from CONNECT_FAIL, TOTAL_TIME_OUT and TIMEOUT. It restores the idle layout, logs the
     * failure only when a server is set, and opens the failure page with tag 1, while
     * quick_cancelUI uses tag 0.
     */
    fun quick_failUI() {
        lottie_connection.visibility = View.VISIBLE
        lottie_connection.playAnimation()

        lottie_guide.visibility = View.VISIBLE
        lottie_guide.playAnimation()

        chronometer.visibility = View.INVISIBLE
        lottie_connected.visibility = View.GONE
        lottie_connected.cancelAnimation()
        lottie_connecting.visibility = View.GONE
        lottie_connecting.cancelAnimation()

        tv_status.visibility = View.VISIBLE
        chronometer.visibility = View.GONE
        tv_status.text = "Click to connect"
        if (quickBean != null) {
            //事件统计
            QuickEventUtils.push(QuickEventUtils.vpn_connection_fail, QuickEventUtils.getVpnBundle(quickBean?.name))
        }

        val bundle = Bundle()
        bundle.putInt("tag", 1)
        jumpToNext(FailurePageActivity::class.java, bundle)
    }

    /**
     * CHANGE_SEVER swaps in the message's server, shows and saves it, and connects at once with
     * the current tab. FAIL_RECONNECT retries with the unchanged server and tab.
     */
    override fun eventCallback(msg: QuickEventMessage) {
        super.eventCallback(msg)
        when (msg.state) {
            State.CHANGE_SEVER -> {
                quickBean = msg.vpnModel
                quickShowServerInfo()
                quick_start_connection()
            }

            State.FAIL_RECONNECT -> {
                quick_start_connection()
            }

            else -> {}
        }
    }

    /**
     * Runs on every return to the screen, so the events are pushed and the native ad is replaced
     * each time, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        QuickEventUtils.pushShouldShow(QuickEventUtils.adn_should_show, "native_home")
        QuickEventUtils.pushUser(QuickEventUtils.view_home, QuickEventUtils.getBaseBundle(), data.getNewUserUsedOneDay(), data.getUserUserSource())
        nativeView.replaceNativeAd()
    }
}
