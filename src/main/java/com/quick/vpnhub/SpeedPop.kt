/*
 * Shows a centered popup from the pop_speed layout; tapping its speed view dismisses the popup and
 * then calls callback.confirm().
 */
package com.quick.vpnhub

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

class SpeedPop(context: Context, val callback: Callback) : CenterPopupView(context) {
    lateinit var speed: TextView
    override fun onCreate() {
        super.onCreate()
        speed = findViewById(R.id.speed)
        speed.setOnClickListener {
            // Dismissal runs before confirm, so the popup is already closing when the callback
            // acts.
            onDismiss()
            callback.confirm()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_speed
    }

    override fun onDismiss() {
        super.onDismiss()
        dismiss()
    }
}
