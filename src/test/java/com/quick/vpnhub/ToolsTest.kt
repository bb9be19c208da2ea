/*
 * Checks the IP, Wi-Fi and speed tool pages, each reached from home or from its Setting row.
 * Robolectric shadows supply the Wi-Fi connection, the scan results and the active network,
 * StandInServers answers the IP lookup, and SystemClock follows the looper clock that host.run
 * advances. Every tap runs 100 ms of that clock, so a started page is already on top when the next
 * line reads it. tearDown closes the host, so the tunnel opened in one test is gone in the next.
 */
package com.quick.vpnhub

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quick.quick_http.API
import com.quick.standin.StandInServers
import com.test.fc_vp.PtnNiceVpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private val host = AppHost()

    @Before
    fun setUp() {
        StandInServers.start()
        FirebaseAnalytics.events.clear()
    }

    @After
    fun tearDown() = host.close()

    /**
     * Runs 100 ms after the click, so a page the tap started is on top before anything reads it.
     */
    private fun tap(id: Int) {
        host.top.findViewById<View>(id).performClick()
        host.run(100)
    }

    private fun text(id: Int) = host.top.findViewById<TextView>(id).text.toString()

    /**
     * Checks only the view's own visibility, not its parents' as isShown would.
     */
    private fun shown(id: Int) = host.top.findViewById<View>(id).visibility == View.VISIBLE

    /** Opens a tool from the Setting rows; returns the clock just before the tap. */
    private fun openFromSetting(row: Int): Long {
        host.startToHome()
        tap(R.id.iv_back)
        // From home, iv_back must open Setting; otherwise screen() becomes the failure message.
        check(host.top is SettingPageActivity) { host.screen() }
        val start = SystemClock.elapsedRealtime()
        tap(row)
        return start
    }

    @Test
    fun ipPageShowsTheRowOfThisMachinesAddress() {
        App.quickdata.setOrganic(true)
        host.startToHome()
        // From home, iv_more opens the IP page.
        tap(R.id.iv_more)
        assertTrue(host.top is IpPageActivity)
        assertTrue(host.screen(), host.runUntil { shown(R.id.report_lay) })
        // The lookup for this machine's address is expected to fill these four fields.
        assertEquals("37.7749", text(R.id.latitude))
        assertEquals("-122.4194", text(R.id.longitude))
        assertEquals("San Francisco", text(R.id.city))
        assertEquals("CA", text(R.id.regin))
        assertEquals(View.GONE, host.top.findViewById<View>(R.id.lottie_ip).visibility)
    }

    @Test
    fun serverAddressMissingFromTheTableStillRevealsTheReportAfterTheInterstitial() {
        val home = host.startToHome()
        assertTrue(host.runUntil { home.quickBean != null })
        tap(R.id.lin_server)
        val list = host.top as ListPageActivity
        assertTrue(host.runUntil { list.recyclerView.childCount == 5 })
        val row = list.adapter.items.indexOfFirst { it?.address == "127.0.0.5" }
        list.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertTrue(host.screen(), host.runUntil { host.top is SuccessPageActivity })
        assertTrue(PtnNiceVpHelper.getCurrentVPNStatus().isActive)
        tap(R.id.iv_back)
        assertTrue(host.screen(), host.top === home)
        // Cleared so that only the IP page's events are checked below.
        FirebaseAnalytics.events.clear()

        tap(R.id.iv_more)
        val page = host.top as IpPageActivity
        assertTrue(host.screen(), host.runUntil { shown(R.id.report_lay) })
        // A failed lookup sets requestError, leaves the fields empty, and still shows the report
        // after the inter_ip interstitial.
        assertEquals(API.IpInfo_Error, page.vm.requestError.value)
        assertEquals("", text(R.id.latitude))
        assertEquals("", text(R.id.city))
        assertTrue(FirebaseAnalytics.events.any {
            it.first == QuickEventUtils.adi_show_suc && it.second.getString(QuickEventUtils.show_scene) == "inter_ip"
        })
    }

    @Test
    fun wifiPageShowsTheConnectedWifi() {
        App.quickdata.setOrganic(true)
        val app = RuntimeEnvironment.getApplication()
        val info = ShadowWifiInfo.newInstance()
        // The connection's RSSI and BSSID match the home scan result below, which carries WPA2
        // capabilities, while the other result carries SAE; the page is expected to report -58 dBm
        // and WPA2.
        shadowOf(info).setRssi(-58)
        shadowOf(info).setBSSID("02:00:00:00:00:01")
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(info)
        wifi.setScanResults(listOf(
            ShadowScanResult.newInstance("other", "02:00:00:00:00:02", "[RSN-SAE-CCMP][ESS]", -70, 5180),
            ShadowScanResult.newInstance("home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -58, 2412)
        ))
        // An active, connected Wi-Fi network, so the page reports the type as wifi.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )

        openFromSetting(R.id.tv_wifi)
        assertTrue(host.top is WifiPageActivity)
        assertTrue(host.screen(), host.runUntil { shown(R.id.report_lay) })
        val lottie = host.top.findViewById<LottieAnimationView>(R.id.lottie_wifi)
        assertEquals(View.GONE, lottie.visibility)
        // The animation is hidden but left at its end, progress 1.
        assertEquals(1f, lottie.progress, 0f)
        assertEquals("wifi", text(R.id.type))
        assertEquals("-58 dBm", text(R.id.signal))
        assertEquals("WPA2", text(R.id.security))
        // The IP may arrive after the report shows, so the test waits for it.
        assertTrue(host.runUntil { text(R.id.ip) == "127.0.0.1" })
    }

    @Test
    fun speedPageReportsAfterItsTwoCountdowns() {
        App.quickdata.setOrganic(true)
        val start = openFromSetting(R.id.tv_speed)
        val page = host.top as SpeedPageActivity
        assertTrue(host.screen(), host.runUntil { shown(R.id.lay_report) })
        // At least 6000 ms of clock must pass before the report shows, across the page's two
        // countdowns.
        assertTrue(SystemClock.elapsedRealtime() - start >= 6000)
        assertEquals(View.GONE, page.lin_loading.visibility)

        val down = page.tv_down2.text.toString().toDouble()
        val up = page.tv_up2.text.toString().toDouble()
        // Download is expected between 100 and 400 KB/s and upload between 100 and 200.
        assertTrue("$down", down in 100.0..400.0)
        assertTrue("$up", up in 100.0..200.0)
        // The report repeats the numbers shown while testing.
        assertEquals(page.num_download.text.toString(), page.tv_down2.text.toString())
        assertEquals(page.num_upload.text.toString(), page.tv_up2.text.toString())
        assertEquals("KB/s", page.down_unit2.text.toString())
        assertEquals("KB/s", page.up_unit2.text.toString())
    }

    @Test
    fun leavingTheSpeedTestEarlyShowsNoAdLater() {
        openFromSetting(R.id.tv_speed)
        // Leaving before the countdowns end and then running 7 s must never try to show the
        // inter_speed interstitial.
        tap(R.id.iv_back)
        host.run(7000)
        assertTrue(FirebaseAnalytics.events.none { it.first == QuickEventUtils.adi_try_show && it.second.getString(QuickEventUtils.show_scene) == "inter_speed" })
    }
}
