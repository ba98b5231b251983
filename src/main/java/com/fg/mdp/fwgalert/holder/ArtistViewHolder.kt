/*
 * Binds one child row of an expandable list: setArtistName shows the name and stores it with the
 * project id, and a tap on the row's delete icon constructs Dialog_custom_user with that name, id
 * and the view's context.
 */
package com.fg.mdp.fwgalert.holder

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.extension.Dialog_custom_user
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder

class ArtistViewHolder(itemView: View) : ChildViewHolder(itemView) {

    private val childTextView: TextView
    private val deleteIconChild: ImageView

    private var nameChild: String? = null
    private var childIndex: Int = 0
    private var project_id: String? = null

    init {
        childTextView = itemView.findViewById(R.id.list_item_artist_name) as TextView
        deleteIconChild = itemView.findViewById(R.id.list_item_delete_icon_child) as ImageView

        // The listener reads the fields at tap time, so it uses whatever the latest setArtistName
        // call stored; project_id must already be set, since the !! throws on null.
        deleteIconChild.setOnClickListener {
            Dialog_custom_user(
                    "ยืนยันทำรายการ",
                    " คุณแน่ใจที่ต้องการลบ ${nameChild}",
                    nameChild,
                    project_id!!,
                    itemView.context
            )
            Log.e("getAdapterPosition() deleteIconChild ", nameChild + project_id)
        }
    }

    fun setArtistName(project_id: String, name: String, childIndex: Int) {
        childTextView.text = name
        nameChild = name
        this.childIndex = childIndex
        this.project_id = project_id
    }
}
