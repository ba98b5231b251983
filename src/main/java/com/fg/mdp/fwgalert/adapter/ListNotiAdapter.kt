/*
 * Shows a list of ListNotiModel entries in a RecyclerView, one row_list_noti row per entry showing
 * its comment and date. onCreateViewHolder inflates a row and caches its two TextViews in
 * ViewHolder, and onBindViewHolder fills them from arr by position.
 */
package com.fg.mdp.fwgalert.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.model.ListNotiModel

import java.util.ArrayList

class ListNotiAdapter(var arr : ArrayList<ListNotiModel>) : RecyclerView.Adapter<ListNotiAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val txtConmment = v.findViewById<TextView>(R.id.txt_conmment)
        val txtDate = v.findViewById<TextView>(R.id.txt_date)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var m = arr[position]
        holder.txtConmment.setText(m.comment)
        holder.txtDate.setText(m.date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_list_noti, parent, false)
        val holder = ViewHolder(v)
        return holder
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    /**
     * Replaces the whole list and redraws every row, because no finer change notification is sent.
     */
    fun updateList(_arr : ArrayList<ListNotiModel>){
        arr = _arr
        notifyDataSetChanged()
    }
}
