/*
 * Shows a centered XPopup dialog from the pop_tip layout. Tapping its Cancel image dismisses the
 * dialog and then ends the whole app process.
 */
package com.quick.vpnhub

import android.content.Context
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView
import kotlin.system.exitProcess

class QuickPolicyPop(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_tip
    }

    lateinit var cancel:ImageView
    override fun onCreate() {
        super.onCreate()
        cancel = findViewById(R.id.Cancel)
        cancel.setOnClickListener {
            // This dismisses the popup through onDismiss, which also calls dismiss().
            // exitProcess(0) then ends the process with status 0, so no code after it runs.
            this.onDismiss()
            exitProcess(0)
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        dismiss()
    }

}
