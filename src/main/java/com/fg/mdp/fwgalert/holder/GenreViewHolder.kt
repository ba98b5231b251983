/*
 * Binds a group header row of an expandable list and turns its three icon taps into calls of the
 * optional callback with the row's flat position and an action string. setGenreTitle records that
 * position and fills in the title and project id text, while setCheckDropDown records the group
 * that expand and collapse later inspect. When that group has no items the arrow is hidden;
 * otherwise the arrow turns half a circle in the direction of the change.
 */
package com.fg.mdp.fwgalert.holder

import android.util.Log
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class GenreViewHolder(itemView: View, positionIconUser: ((Int, String) -> Any)?) :
    GroupViewHolder(itemView) {
    private var genre: ExpandableGroup<*>? = null
    private val genreName: TextView
    private val genreProjectId: TextView
    private val arrow: ImageView
    private val iconUser: ImageView
    private val textItemEdit: ImageView
    private val textItemDelete: ImageView

    /**
     * Set by setGenreTitle and passed to the callback; it stays 0 until the first bind.
     */
    var flatPosition = 0

    init {
        genreName = itemView.findViewById(R.id.list_item_genre_name) as TextView
        genreProjectId = itemView.findViewById(R.id.list_item_project_id) as TextView

        textItemEdit = itemView.findViewById(R.id.list_item_genre_edit) as ImageView
        textItemDelete = itemView.findViewById(R.id.list_item_genre_delete) as ImageView
        arrow = itemView.findViewById(R.id.list_item_genre_arrow) as ImageView
        iconUser = itemView.findViewById(R.id.list_item_genre_icon) as ImageView


        // The callback tells the actions apart only by the strings "ADD", "EDIT" and "DEL"; with a
        // null callback a tap just logs.
        iconUser.setOnClickListener {
            positionIconUser?.invoke(flatPosition, "ADD")
            Log.e("getAdapterPosition() iconUser ", adapterPosition.toString())
        }
        textItemEdit.setOnClickListener {
            positionIconUser?.invoke(flatPosition, "EDIT")
            Log.e("getAdapterPosition() genreName ", adapterPosition.toString())
        }
        textItemDelete.setOnClickListener {
            positionIconUser?.invoke(flatPosition, "DEL")
            Log.e("getAdapterPosition() Delete ", adapterPosition.toString())
        }
    }

    fun setGenreTitle(genre: ExpandableGroup<*>, flatPosition: Int) {
        this.flatPosition = flatPosition
        genreName.text = genre.title
        genreProjectId.text = genre.projectId.toString()
    }

    fun setCheckDropDown(genre: ExpandableGroup<*>, flatPosition: Int) {
        this.genre = genre
    }

    override fun expand() {
        genre?.title?.let { Log.e("genre?.expand?.size", it) }
        // If setCheckDropDown was never called, genre is null and the arrow animates as it would
        // for a non-empty group.
        if (genre != null && genre!!.items != null && genre!!.items.size == 0) {
            arrow.visibility = View.INVISIBLE
        } else {
            animateExpand()
            arrow.visibility = View.VISIBLE
        }
    }

    override fun collapse() {
        Log.e("genre?.collapse?.size", genre?.items?.size.toString())
        if (genre != null && genre!!.items != null && genre!!.items.size == 0) {
            arrow.visibility = View.INVISIBLE
        } else {
            animateCollapse()
            arrow.visibility = View.VISIBLE
        }
    }

    /**
     * Rotates about the arrow's centre from 360 to 180 degrees over 300 ms; fillAfter keeps it at
     * 180 afterwards, so animateCollapse, going 180 to 360, starts where this one ends.
     */
    private fun animateExpand() {
        val rotate = RotateAnimation(
            360f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        arrow.animation = rotate
    }

    private fun animateCollapse() {
        val rotate = RotateAnimation(
            180f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        arrow.animation = rotate
    }
}
