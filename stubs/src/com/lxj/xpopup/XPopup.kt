// Stand-in for XPopup's entry point (XPopup is not served here): the builder that sets a popup's
// options before it is shown.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

class XPopup private constructor() {

    // The popup takes its context from its own constructor, as in XPopup.
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var dismissOnBackPressed = true
        private var dismissOnTouchOutside = true
        private var hasShadowBg = true

        fun dismissOnBackPressed(value: Boolean): Builder {
            dismissOnBackPressed = value
            return this
        }

        fun dismissOnTouchOutside(value: Boolean): Builder {
            dismissOnTouchOutside = value
            return this
        }

        fun hasShadowBg(value: Boolean): Builder {
            hasShadowBg = value
            return this
        }

        fun <T : CenterPopupView> asCustom(popup: T): T {
            popup.dismissOnBackPressed = dismissOnBackPressed
            popup.dismissOnTouchOutside = dismissOnTouchOutside
            popup.hasShadowBg = hasShadowBg
            return popup
        }
    }
}
