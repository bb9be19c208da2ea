// Stand-in for XPopup's CenterPopupView (XPopup is not served here): a full-screen overlay added to
// the activity's content, with the subclass's layout centred in it.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

open class CenterPopupView(context: Context) : FrameLayout(context) {

    // Set by XPopup.Builder; the defaults are XPopup's.
    internal var dismissOnBackPressed = true
    internal var dismissOnTouchOutside = true
    internal var hasShadowBg = true

    private var created = false
    private var showing = false
    private var backCallback: OnBackPressedCallback? = null

    open fun getImplLayoutId(): Int = 0

    // Called once, when the impl layout has been inflated and added, so findViewById works here.
    open fun onCreate() {}

    // Called after the popup has been taken off the screen.
    open fun onDismiss() {}

    fun show(): CenterPopupView {
        if (showing) return this
        val activity = activityOf(context)
        if (!created) {
            val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            (content.layoutParams as LayoutParams).gravity = Gravity.CENTER
            // Taps on the content itself are not taps outside.
            content.isClickable = true
            addView(content)
        }
        setBackgroundColor(if (hasShadowBg) SHADOW_COLOR else Color.TRANSPARENT)
        setOnClickListener { if (dismissOnTouchOutside) dismiss() }
        val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
        root.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showing = true

        // Back is taken by the popup while it shows; it closes it only when allowed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (dismissOnBackPressed) dismiss()
            }
        }
        (activity as ComponentActivity).onBackPressedDispatcher.addCallback(callback)
        backCallback = callback

        if (!created) {
            created = true
            onCreate()
        }
        return this
    }

    // Safe to call again (subclasses call it from onDismiss): only the first call per show acts.
    fun dismiss() {
        if (!showing) return
        showing = false
        backCallback?.remove()
        backCallback = null
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
    }

    private fun activityOf(context: Context): Activity {
        var c = context
        while (c !is Activity) c = (c as ContextWrapper).baseContext
        return c
    }

    private companion object {
        const val SHADOW_COLOR = 0x7F000000
    }
}
