/*
 * A base screen that sets itself up in a fixed order in onCreate: it inflates the layout from
 * quickLayout(), registers with the default EventBus, obtains the shared QuickBSViewModel and
 * opens QuickBSData on the QuickConstant.DATA_KEY preferences file. It then styles the status bar
 * and calls quickFindViewById, quickRequestHttp and quickViewListener, in that order.
 * QuickEventMessage posts reach eventCallback from the time of registration until onDestroy
 * unregisters.
 */
package com.quick.quick_base

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class QuickBSActivity : AppCompatActivity() {

    lateinit var vm: QuickBSViewModel

    lateinit var data:QuickBSData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before quickFindViewById runs, or lookups in that hook find no
        // views.
        setContentView(quickLayout())
        // Registration succeeds because onEventMainThread carries @Subscribe, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        vm = ViewModelProvider(this).get(QuickBSViewModel::class.java)

        data = QuickBSData(this, QuickConstant.DATA_KEY)

        val  immersionBar = ImmersionBar.with(this,false)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.color_bg)
        immersionBar.init()

        quickFindViewById()
        quickRequestHttp()
        quickViewListener()
    }

    abstract fun quickLayout():Int

    abstract fun quickFindViewById()

    abstract fun quickRequestHttp()

    abstract fun quickViewListener()

    @JvmOverloads
    open fun jumpToNext(cls: Class<*>?, bundle: Bundle? = null) {
        val intent = Intent()
        intent.setClass(this, cls!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * With no threadMode given, delivery runs on the thread that posted the message.
     */
    @Subscribe
    fun onEventMainThread(msg: QuickEventMessage) {
        eventCallback(msg)
    }

    open fun eventCallback(msg: QuickEventMessage){}

}
