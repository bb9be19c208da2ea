/*
 * Checks the server list that the app fetches from the StandInServers backend, saves in
 * App.quickdata, and shows on home and on the list page, including a change of the list page's
 * LiveData and a backend that is down. One test captures OkHttp's log output, and one builds its
 * own OkHttp client to show that DecryptInterceptor passes a plain body through unchanged.
 * tearDown clears backendDown before closing the host, because that flag is shared and would
 * otherwise break later tests.
 */
package com.quick.vpnhub

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quick.quick_http.DecryptInterceptor
import com.quick.standin.StandInServers
import java.io.File
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    private val host = AppHost()

    @Before
    fun setUp() {
        StandInServers.start()
    }

    @After
    fun tearDown() {
        StandInServers.backendDown = false
        host.close()
    }

    /**
     * The resource id the ImageView's drawable was made from, read through its Robolectric shadow,
     * so resources are compared by id rather than by Drawable objects.
     */
    private fun drawableOf(view: View, id: Int) = shadowOf((view.findViewById<ImageView>(id)).drawable).createdFromResId

    @Test
    fun homeShowsTheBestServerOfTheBackendList() {
        val logged = mutableListOf<String>()
        // OkHttp logs through java.util.logging under this name, and the handler collects every
        // message logged while home loads.
        val okhttpLog = Logger.getLogger("okhttp3.OkHttpClient")
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        okhttpLog.addHandler(handler)
        val home = host.startToHome()
        assertTrue(host.runUntil { home.quickBean != null })
        // The logger is global, so the handler is removed right away.
        okhttpLog.removeHandler(handler)
        // A release build writes no request or answer body to the log.
        assertTrue(logged.none { "freeServers" in it || "pkg" in it })
        val saved = App.quickdata.getServerList()!!
        // Five servers are saved, only United Kingdom has a delay over 300 ms, it is the last
        // entry, and home shows the first.
        assertEquals(5, saved.size)
        assertEquals(listOf("United Kingdom"), saved.filter { it.delay > 300 }.map { it.name })
        assertEquals("United Kingdom", saved.last().name)
        assertEquals(saved.first().name, home.findViewById<TextView>(R.id.server_name).text)
        assertEquals(FlagUtils.getNationalFlag(saved.first().bigCountry), drawableOf(home.window.decorView, R.id.server_guoqi))
    }

    /** Home with its best server, then the list page opened from it; returns home. */
    private fun openListPage(): HomePageActivity {
        val home = host.startToHome()
        host.runUntil { home.quickBean != null }
        home.findViewById<View>(R.id.lin_server).performClick()
        // Half a second lets the list page start and lay out its rows.
        host.run(500)
        return home
    }

    @Test
    fun listPageShowsSavedServersAndATapConnectsHomeToIt() {
        val home = openListPage()
        val list = host.top.findViewById<RecyclerView>(R.id.recyclerView)
        // childCount counts the rows laid out, so all five must fit on screen.
        assertEquals(5, list.childCount)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // zip pairs row i with saved entry i, so the rows must follow the saved order.
        for ((row, bean) in rows.zip(App.quickdata.getServerList()!!)) {
            assertEquals(bean.name, row.findViewById<TextView>(R.id.tv_name).text)
            assertEquals("${bean.delay}ms", row.findViewById<TextView>(R.id.tv_ping).text)
            // The cutoff is strict: a delay of 301 shows signal_l and 300 shows signal_f.
            assertEquals(if (bean.delay > 300) R.drawable.signal_l else R.drawable.signal_f, drawableOf(row, R.id.iv_delay))
            assertEquals(FlagUtils.getNationalFlag(bean.bigCountry), drawableOf(row, R.id.iv_flag))
            val current = bean.name == home.quickBean!!.name
            assertEquals(if (current) R.drawable.selected else R.drawable.select, drawableOf(row, R.id.iv_check))
        }
        // Picks a fast row that is not the current server, so the tap switches servers and is
        // expected to connect.
        val other = rows.first { it.findViewById<TextView>(R.id.tv_name).text != home.quickBean!!.name && drawableOf(it, R.id.iv_delay) == R.drawable.signal_f }
        val name = other.findViewById<TextView>(R.id.tv_name).text.toString()
        other.performClick()
        // The tap makes home the chosen server and connects, which ends on the success page.
        assertTrue(host.runUntil { host.top is SuccessPageActivity })
        assertEquals(name, home.findViewById<TextView>(R.id.server_name).text)
        assertEquals(name, host.top.findViewById<TextView>(R.id.tv_server).text)
    }

    @Test
    fun newLocalDataChangesTheRowsOnlyOnTheMainThread() {
        openListPage()
        val page = host.top as ListPageActivity
        assertEquals(5, page.adapter.itemCount)
        page.vm.localData.value = App.quickdata.getServerList()!!.take(2)
        // The rows the RecyclerView laid out stay until the main looper runs the refresh.
        Thread.sleep(500)
        // The Thread.sleep above ran only real time, not the looper, so the adapter still holds
        // five items.
        assertEquals(5, page.adapter.itemCount)
        host.run(100)
        assertEquals(2, page.adapter.itemCount)
    }

    @Test
    fun withTheBackendDownHomeHasNoServerAndConnectDoesNothing() {
        // Set before startToHome so the very first list fetch fails.
        StandInServers.backendDown = true
        val home = host.startToHome()
        host.run(3000)
        assertNull(home.quickBean)
        assertEquals("Choose Server", home.findViewById<TextView>(R.id.server_name).text.toString())
        // With no server chosen, the connect tap must leave home on top with its status unchanged.
        home.findViewById<View>(R.id.lottie_connection).performClick()
        host.run(1000)
        assertEquals("Click to connect", home.findViewById<TextView>(R.id.tv_status).text)
        assertTrue(host.top is HomePageActivity)
    }

    @Test
    fun aPlainAnswerPassesThroughDecryptInterceptorUnchanged() {
        // A bare client with only DecryptInterceptor.
        val client = OkHttpClient.Builder().addInterceptor(DecryptInterceptor()).build()
        // start() returns the base URL that the path is appended to.
        val request = Request.Builder().url(StandInServers.start() + "getVpsListV2")
            .post(okhttp3.RequestBody.create(null, "{}")).build()
        val body = client.newCall(request).execute().body!!.string()
        // The expected text is read from the stub file, relative to the working directory the
        // tests run in.
        assertEquals(File("stubs/data/servers.json").readText(), body)
    }
}
