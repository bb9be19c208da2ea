/*
 * Binds free-server entries into rows of the item_server layout, showing each server's name, its
 * country flag, its delay in ms, a signal icon chosen from the delay, and a check icon chosen from
 * the connection state.
 */
package com.quick.vpnhub

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.quick.quick_http.ServerBean
import java.util.Locale

class ListPageAdapter : BaseQuickAdapter<ServerBean.DataBean.FreeServersBean?, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ServerBean.DataBean.FreeServersBean?
    ) {
        // Entries must be non-null even though the element type allows null, because the !! here
        // throws on a null item.
        holder.setText(R.id.tv_name, item!!.name)
        // Upper-casing with Locale.ROOT keeps the flag lookup key the same on every device locale;
        // a null bigCountry passes null on to FlagUtils.
        holder.setImageResource(R.id.iv_flag, FlagUtils.getNationalFlag(item.bigCountry?.uppercase(Locale.ROOT)))
        holder.setText(R.id.tv_ping, "${item.delay}ms")
        // The threshold is strict, so a delay of 300 shows signal_f and 301 shows signal_l.
        if(item.delay > 300){
            holder.setImageResource(R.id.iv_delay, R.drawable.signal_l)
        }else{
            holder.setImageResource(R.id.iv_delay, R.drawable.signal_f)
        }
        // Both branches set the check icon, so a recycled row never keeps the icon from its
        // previous item.
        if(item.isConnected){
            holder.setImageResource(R.id.iv_check, R.drawable.selected)
        }else{
            holder.setImageResource(R.id.iv_check, R.drawable.select)
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder
    = QuickViewHolder(R.layout.item_server, parent)
}
