package com.quick.vpnhub

import com.quick.standin.StandInServers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its launcher would, with the stand-in servers running, runs it for
 * -Dstart.seconds (default 5) and prints the screen it shows. Run by the README's start command,
 * not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandInServers.start()
        val host = AppHost()
        host.launch()
        host.run(System.getProperty("start.seconds", "5").toLong() * 1000)
        println("SCREEN " + host.screen())
    }
}
