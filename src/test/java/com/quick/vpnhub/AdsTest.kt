/*
 * Exercises the app's ad flow under Robolectric through an AppHost and reads every outcome from
 * FirebaseAnalytics.events, a shared list of (event name, Bundle) pairs. Because AdManager is a
 * singleton object and the event list and AdRequest.failNextLoads are shared statics, setUp resets
 * all three before each test, and tearDown closes the host so activities and engine listeners do
 * not outlive it. Each test then moves the main looper's clock with run or runUntil and checks
 * which events were logged, in what order, and with which scene, unit id and result code.
 */
package com.quick.vpnhub

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.ad.admob.bean.AdConstants
import com.ad.admob.custom.MyNativeView
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quick.standin.StandInServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val host = AppHost()

    @Before
    fun setUp() {
        StandInServers.start()
        // Reset to 0 so a count left by an earlier test cannot fail this test's loads; tests that
        // need failures set it again after setUp.
        AdRequest.failNextLoads = 0
        // The list is static, so without this named() and indexOf() would also see events from
        // earlier tests.
        FirebaseAnalytics.events.clear()
        // Ads loaded in an earlier test of this JVM must not decide this one's path.
        for (name in listOf("pool", "loadedAt")) {
            // get(AdManager) reads the singleton's own maps, so renaming either field in AdManager
            // makes this throw NoSuchFieldException before any test runs.
            val field = AdManager::class.java.getDeclaredField(name).apply { isAccessible = true }
            (field.get(AdManager) as MutableMap<*, *>).clear()
        }
    }

    @After
    fun tearDown() = host.close()

    /**
     * Bundles of every event with this name, in the order they were logged.
     */
    private fun named(name: String): List<Bundle> =
        FirebaseAnalytics.events.filter { it.first == name }.map { it.second }

    /**
     * Position in the whole event list, or -1, so a test can check that one event directly follows
     * another.
     */
    private fun indexOf(name: String, key: String, value: String): Int =
        FirebaseAnalytics.events.indexOfFirst { it.first == name && it.second.getString(key) == value }

    @Test
    fun splashShowsOpenAdThenHome() {
        // startToHome marks the user as returning, so the splash skips consent and runs its ad
        // steps.
        host.startToHome()

        assertTrue(host.top is HomePageActivity)
        // With loads succeeding, the splash must take the quick path exactly once and never the
        // slow one.
        assertEquals(1, named("fastvpn_view_splash_progress_quick").size)
        assertEquals(0, named("fastvpn_view_splash_progress_slow").size)
        // single() fails if the open ad was shown zero times or more than once.
        val shown = named("fastvpn_ado_show_suc").single()
        assertEquals("open_splash", shown.getString("ad_show_scene"))
        assertEquals("200", shown.getString("ad_show_resultcode"))
    }

    @Test
    fun failedLoadsAreRetriedAndSplashStillReachesHome() {
        // 100 queued failures outlast every retry in the test, so no ad ever loads.
        AdRequest.failNextLoads = 100
        host.startToHome()

        assertTrue(host.top is HomePageActivity)
        // With no ad available, only the slow progress path may be logged.
        assertEquals(1, named("fastvpn_view_splash_progress_slow").size)
        assertEquals(0, named("fastvpn_view_splash_progress_quick").size)
        assertEquals("inter_splash", named("fastvpn_adi_try_show").single().getString("ad_show_scene"))
        // Of the interstitial's request_finish events, exactly one may carry 306.
        val unloaded = named("fastvpn_adi_request_finish").single { it.getString("ad_request_respcode") == "306" }
        assertEquals("ad_unLoadedinter_splash", unloaded.getString("ad_id"))
        val unit = "YOUR_OPEN_SPLASH_AD_UNIT_ID"
        // One first request plus FAIL_MAX_COUNT retries; with FAIL_MAX_COUNT = 2, three requests
        // for this unit are expected.
        assertEquals(1 + AdConstants.FAIL_MAX_COUNT, named("fastvpn_ado_request").count { it.getString("ad_id") == unit })
        val finished = named("fastvpn_ado_request_finish").filter { it.getString("ad_id") == unit }
        // Each attempt, the first and every retry, must finish with 303.
        assertEquals(List(1 + AdConstants.FAIL_MAX_COUNT) { "303" }, finished.map { it.getString("ad_request_respcode") })
    }

    @Test
    fun anOpenAdThatLoadsAfterANewUserAgreesStillEndsTheSplash() {
        // Animation frames follow the looper's clock, so the countdown runs while the test waits.
        ShadowChoreographer.setPaused(true)
        AdRequest.failNextLoads = 100
        // No setOldUser here, so the new-user consent screen comes first and the countdown starts
        // only after agreeing.
        host.launch()
        host.top.findViewById<View>(R.id.tv_agree).performClick()
        // One second of looper clock passes with every load failing, so no ad is ready yet.
        host.run(1000)
        AdRequest.failNextLoads = 0
        // Loads now succeed and the splash interstitial is loaded by hand; the splash must still
        // reach home and log the quick path.
        AdManager.startLoadAd(AdConstants.PLACEMENT_INTER_SPLASH)
        assertTrue(host.runUntil { host.top is HomePageActivity })
        assertEquals(1, named("fastvpn_view_splash_progress_quick").size)
    }

    @Test
    fun leavingTheSplashStopsItsCountdown() {
        ShadowChoreographer.setPaused(true)
        AdRequest.failNextLoads = 100
        App.quickdata.setOrganic(true)
        // An organic returning user goes straight into the countdown, with no consent step.
        App.quickdata.setOldUser()
        host.launch()
        host.run(1000)
        (host.top as StartPageActivity).onBackPressedDispatcher.onBackPressed()
        host.run(5000)
        // host.started holds every intent the app started, so this also catches a home screen that
        // started and then closed.
        assertTrue(host.started.none { it.component?.className == HomePageActivity::class.java.name })
        assertEquals(0, named("fastvpn_view_splash_progress_slow").size)
    }

    @Test
    fun overdueAdIsDroppedAndLoadedAgainOnConnect() {
        val home = host.startToHome()
        // The connect tap needs a chosen server, so the test waits for quickBean first.
        assertTrue(host.runUntil { home.quickBean != null })
        val unit = "YOUR_INTER_AD_UNIT_ID"
        // No 304 may be logged before the clock jump.
        assertEquals(-1, indexOf("fastvpn_adi_request_finish", "ad_request_respcode", "304"))
        // Moves the looper clock one second past OVERDUE_TIME, so the interstitial cached at
        // startup is older than that limit when the connect asks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdConstants.OVERDUE_TIME + 1000))

        home.findViewById<View>(R.id.lottie_connection).performClick()
        // screen() becomes the failure message; the connect gets up to 20 s.
        assertTrue(host.screen(), host.runUntil(20_000) { host.top is SuccessPageActivity })

        val overdue = indexOf("fastvpn_adi_request_finish", "ad_request_respcode", "304")
        assertTrue(overdue >= 0)
        assertEquals(unit, FirebaseAnalytics.events[overdue].second.getString("ad_id"))
        // The event right after the 304 must be a new request for the same unit, so the reload
        // follows the drop with nothing logged between them.
        val reload = FirebaseAnalytics.events[overdue + 1]
        assertEquals("fastvpn_adi_request", reload.first)
        assertEquals(unit, reload.second.getString("ad_id"))
    }

    @Test
    fun unknownPlacementAndWrongTypeReportErrorsAndFinish() {
        val home = host.startToHome()
        // Cleared after startup so only the two show calls below are counted.
        FirebaseAnalytics.events.clear()
        var finished = 0
        // Counts finish callbacks; the asserts run right after each call with no looper run, so
        // the callback is expected synchronously.
        val waiting = object : AdStateListener() {
            override fun onInterAdDisplayFinished() {
                finished++
            }
        }
        AdManager.addStateListener(waiting)

        // An unknown placement name is expected to fail with 307 and still report the display as
        // finished.
        AdManager.showInterAd("inter_ip", home, "noSuchPlacement")
        assertEquals(1, finished)
        // The splash placement asked through showInterAd is expected to fail with 308.
        AdManager.showInterAd("inter_splash", home, AdConstants.PLACEMENT_INTER_SPLASH)
        assertEquals(2, finished)
        // The manager outlives the test, so a listener left registered would hear later tests.
        AdManager.removeStateListener(waiting)

        val fails = named("fastvpn_adi_show_fail")
        // The fails are expected in call order, each with the scene passed to its call.
        assertEquals(listOf("307", "308"), fails.map { it.getString("ad_show_resultcode") })
        assertEquals(listOf("inter_ip", "inter_splash"), fails.map { it.getString("ad_show_scene") })
        assertEquals(listOf("inter_ip", "inter_splash"), named("fastvpn_adi_try_show").map { it.getString("ad_show_scene") })
    }

    @Test
    fun homeShowsNativeAd() {
        val home = host.startToHome()
        // The native ad loads asynchronously, so the test waits for its show event.
        assertTrue(host.runUntil { named("fastvpn_adn_show_suc").isNotEmpty() })

        val nativeView = home.findViewById<MyNativeView>(R.id.my_native_view)
        // The native view must hold exactly one child, and it must be a NativeAdView.
        assertEquals(1, nativeView.childCount)
        assertTrue(nativeView.getChildAt(0) is NativeAdView)
        val shown = named("fastvpn_adn_show_suc").single()
        assertEquals("native_home", shown.getString("ad_show_scene"))
        assertEquals("200", shown.getString("ad_show_resultcode"))
    }
}
