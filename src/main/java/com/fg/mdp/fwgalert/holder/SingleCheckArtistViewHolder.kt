/*
 * Binds a single-choice child row: getCheckable hands the row's CheckedTextView to the library's
 * checkable child holder, so the checked state it manages is shown on that view, and setArtistName
 * only changes the text.
 */
package com.fg.mdp.fwgalert.holder

import android.view.View
import android.widget.Checkable
import android.widget.CheckedTextView
import com.fg.mdp.fwgalert.R
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder

class SingleCheckArtistViewHolder(itemView: View) : CheckableChildViewHolder(itemView) {
    private val childCheckedTextView: CheckedTextView

    init {
        childCheckedTextView = itemView.findViewById(R.id.list_item_singlecheck_artist_name) as CheckedTextView
    }

    override fun getCheckable(): Checkable {
        return childCheckedTextView
    }

    fun setArtistName(artistName: String) {
        childCheckedTextView.text = artistName
    }

}
