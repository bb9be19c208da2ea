/*
 * Drives connect, cancel, disconnect and failure from the home screen and checks the report page,
 * PtnNiceVpHelper's status and how many FirebaseAnalytics events of each kind were logged. setUp
 * brings a returning user to home, waits for a chosen server in quickBean, and only then clears
 * the events, so each count covers just the test's own taps. The helpers read from whatever
 * activity is on top at the moment, so after a connect they read the report page rather than home.
 * tearDown closes the host, which also disconnects the engine and drops its listeners.
 */
package com.quick.vpnhub

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.quick.standin.StandInServers
import com.test.fc_vp.PtnNiceVpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val host = AppHost()
    private lateinit var home: HomePageActivity

    @Before
    fun setUp() {
        StandInServers.start()
        home = host.startToHome()
        // The wait is not asserted here, so a test that needs a server fails later, at its own
        // assert.
        host.runUntil { home.quickBean != null }
        FirebaseAnalytics.events.clear()
    }

    @After
    fun tearDown() = host.close()

    private fun text(id: Int) = host.top.findViewById<TextView>(id).text.toString()

    /**
     * The number of logged events with this name, not the distinct kinds.
     */
    private fun events(name: String) = FirebaseAnalytics.events.count { it.first == name }

    /**
     * Taps connect and waits for any page to replace home, success or failure; callers check which
     * one came.
     */
    private fun connect() {
        home.findViewById<View>(R.id.lottie_connection).performClick()
        assertTrue(host.runUntil { host.top !is HomePageActivity })
    }

    @Test
    fun connectShowsConnectedReport() {
        connect()
        assertTrue(host.top is SuccessPageActivity)
        assertEquals("Connected Report", text(R.id.tv_title))
        // The report must name the same server that home had chosen.
        assertEquals(home.quickBean!!.name, text(R.id.tv_server))
        assertTrue(PtnNiceVpHelper.getCurrentVPNStatus().isActive)
        assertEquals("auto", PtnNiceVpHelper.getCurrentVPNStatus().protocol)
        assertEquals(1, events(QuickEventUtils.vpn_connection_success))
        // Home's chronometer must already be visible when the report shows.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.chronometer).visibility)
    }

    @Test
    fun cancelWhileConnectingShowsConnectCanceled() {
        // Tapped before the engine's answer is delivered, so the connect is still in progress.
        home.findViewById<View>(R.id.lottie_connection).performClick()
        // Tapping the connecting animation is the cancel.
        home.findViewById<View>(R.id.lottie_connecting).performClick()
        assertTrue(host.runUntil { host.top is FailurePageActivity })
        assertEquals("Connect Canceled", text(R.id.tv_note))
        // Two more seconds let a late answer from the engine arrive; the tunnel must still be
        // inactive after it.
        host.run(2000)
        assertFalse(PtnNiceVpHelper.getCurrentVPNStatus().isActive)
        assertEquals(0, events(QuickEventUtils.vpn_connection_success))
    }

    @Test
    fun disconnectShowsDisconnectedReportWithFrozenDuration() {
        connect()
        // The report's back returns to home while the tunnel stays up.
        host.top.findViewById<View>(R.id.iv_back).performClick()
        // Five seconds of looper clock while connected, so the frozen duration is expected between
        // 00:00:05 and 00:00:09.
        host.run(5000)
        home.findViewById<View>(R.id.lottie_connected).performClick()
        assertTrue(host.runUntil { host.top is SuccessPageActivity })
        assertEquals("Disconnected Report", text(R.id.tv_title))
        val duration = text(R.id.chronometer)
        assertTrue(duration, duration.matches(Regex("00:00:0[5-9]")))
        // Three more seconds pass; an unchanged text shows the report's duration is frozen rather
        // than still counting.
        host.run(3000)
        assertEquals(duration, text(R.id.chronometer))
        assertEquals(1, events(QuickEventUtils.vpn_disconnected_hand))
    }

    @Test
    fun unreachableServerFailsAndReconnectTriesAgain() {
        // Picked by name; this server is expected to fail to connect.
        home.quickBean = App.quickdata.getServerList()!!.first { it.name == "United Kingdom" }
        connect()
        assertEquals("Connect Failed", text(R.id.tv_note))
        host.top.findViewById<View>(R.id.reconnect).performClick()
        // Two failures are expected, the first connect and the reconnect.
        assertTrue(host.runUntil { events(QuickEventUtils.vpn_connection_fail) == 2 })
        assertTrue(host.top is FailurePageActivity)
        assertFalse(PtnNiceVpHelper.getCurrentVPNStatus().isActive)
    }

    @Test
    fun cancelWhileConnectedScreenIsHeldBackStaysCanceled() {
        home.findViewById<View>(R.id.lottie_connection).performClick()
        // Only what is due now runs, so the timer holding the connected screen back stays pending.
        val deadline = System.currentTimeMillis() + 10_000
        while (!PtnNiceVpHelper.getCurrentVPNStatus().isActive && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(PtnNiceVpHelper.getCurrentVPNStatus().isActive)
        // The engine already reports active, yet home still says Connecting, because the timer
        // holding the connected screen back is still pending.
        assertEquals("Connecting", home.findViewById<TextView>(R.id.tv_status).text.toString())
        home.findViewById<View>(R.id.lottie_connecting).performClick()
        assertTrue(host.runUntil { host.top is FailurePageActivity })
        assertEquals("Connect Canceled", text(R.id.tv_note))
        // Five seconds let that held timer fire; the canceled state must survive it, and no
        // success page may ever start.
        host.run(5000)
        assertTrue(host.top is FailurePageActivity)
        assertTrue(host.started.none { it.component?.className == SuccessPageActivity::class.java.name })
        assertEquals("Click to connect", home.findViewById<TextView>(R.id.tv_status).text.toString())
        assertFalse(PtnNiceVpHelper.getCurrentVPNStatus().isActive)
        assertEquals(0, events(QuickEventUtils.vpn_connection_success))
    }

    @Test
    fun openTabTakesTheOpenVpnCall() {
        val tabs = home.findViewById<SegmentTabLayout>(R.id.tl_5)
        ((tabs.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        connect()
        // The default tab connects with protocol auto, so openvpn shows that the tab choice
        // reached the engine.
        assertEquals("openvpn", PtnNiceVpHelper.getCurrentVPNStatus().protocol)
    }
}
