/*
 * Carries a State for EventBus subscribers, with an optional server bean.
 */
package com.quick.quick_base

import com.quick.quick_http.ServerBean

class QuickEventMessage @JvmOverloads constructor(
    val state: State,
    val vpnModel: ServerBean.DataBean.FreeServersBean? = null

)
