package com.quick.vpnhub

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.library.vpncore.base.VPN
import com.test.fc_vp.PtnNiceVpHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Plays the Android host's part under Robolectric: launches activities, runs the main looper while
 * background threads get real time, starts the activities the app asks for, and pauses, resumes and
 * destroys them as a task's back stack would.
 */
class AppHost {
    private val stack = mutableListOf<ActivityController<out Activity>>()

    /** Every intent the app started, in order (also those that name no activity, like a share). */
    val started = mutableListOf<Intent>()

    val top: Activity get() = stack.last().get()

    fun launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), StartPageActivity::class.java)): Activity {
        stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.lastOrNull()?.stop()
        stack += controller
        return controller.get()
    }

    /** A returning user's start: the splash, its ad steps, then home with its server list. */
    fun startToHome(): HomePageActivity {
        App.quickdata.setOldUser()
        launch()
        check(runUntil { top is HomePageActivity }) { screen() }
        return top as HomePageActivity
    }

    /** Runs the main looper for [millis] of its clock, in 50 ms steps. */
    fun run(millis: Long) {
        var left = millis
        while (left > 0) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle()
            left -= 50
        }
    }

    /** Runs until [done] holds, for at most [millis]; true if it held. */
    fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        var left = millis
        while (!done() && left > 0) {
            run(50)
            left -= 50
        }
        return done()
    }

    private fun settle() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            started += intent
            if (intent.component != null) launch(intent)
        }
        for (controller in stack.filter { it.get().isFinishing }) {
            val wasTop = controller === stack.last()
            stack.remove(controller)
            if (wasTop) {
                controller.pause()
                stack.lastOrNull()?.restart()?.resume()
                controller.stop()
            }
            controller.destroy()
        }
    }

    /** Destroys whatever is still open, so no listener of a past test stays registered. */
    fun close() {
        // The engine outlives a test's activities; a new process would start with no tunnel and
        // no listeners.
        PtnNiceVpHelper.disconnect(true, VPN.VPNState.NOT_CONNECTED)
        val listeners = PtnNiceVpHelper::class.java.getDeclaredField("listeners")
        listeners.isAccessible = true
        (listeners.get(null) as MutableList<*>).clear()
        stack.reversed().forEachIndexed { i, controller ->
            if (i == 0) controller.pause().stop()
            controller.destroy()
        }
        stack.clear()
    }

    /** The top activity's name and its visible texts. */
    fun screen(): String {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(top.window.decorView)
        return "${top.javaClass.simpleName}: ${texts.joinToString(" | ")}"
    }
}
