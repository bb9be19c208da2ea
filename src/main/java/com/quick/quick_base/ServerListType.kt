/*
 * Supplies the generic list type that Gson needs to read the server list.
 */
package com.quick.quick_base

import com.google.gson.reflect.TypeToken
import com.quick.quick_http.ServerBean

internal class ServerListType : TypeToken<List<ServerBean.DataBean.FreeServersBean>>()
