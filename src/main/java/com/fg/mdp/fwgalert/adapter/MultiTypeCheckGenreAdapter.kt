/*
 * Flattens a list of SingleCheckGenre groups into one RecyclerView list in which each group row is
 * followed by one row per item, but only while that group is expanded. Every position lookup goes
 * through locate, which walks the groups counting each header plus its visible children taken from
 * the shared expanded set. Taps on a group row reach toggle, which flips the group's membership in
 * that set and announces the inserted or removed range, so the adapter's counts stay in step with
 * getItemCount. onSaveInstanceState writes the indices of the expanded groups into a Bundle.
 */
package com.fg.mdp.fwgalert.adapter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.checkgenre.SingleCheckGenre
import com.fg.mdp.fwgalert.holder.ArtistViewHolder
import com.fg.mdp.fwgalert.holder.GenreViewHolder

/**
 * Project rows (GenreViewHolder) each followed, while expanded, by their member rows
 * (ArtistViewHolder). positionIconUser gets the row icon taps.
 */
class MultiTypeCheckGenreAdapter(private val groups: List<SingleCheckGenre>, private val positionIconUser: (Int, String) -> Any) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Membership uses the groups' equals and hashCode, and all groups start collapsed because the
     * set starts empty.
     */
    private val expanded = HashSet<SingleCheckGenre>()

    private fun childCount(group: SingleCheckGenre) = if (group in expanded) group.itemCount else 0

    /** Group index and child index (-1 for the group row) of a flat position. */
    private fun locate(flatPosition: Int): Pair<Int, Int> {
        var position = flatPosition
        // Example with group A of two items (expanded) and group B: flat 0 gives (0, -1), 1 gives
        // (0, 0), 2 gives (0, 1) and 3 gives (1, -1). A position at or past the total throws.
        groups.forEachIndexed { index, group ->
            if (position == 0) return Pair(index, -1)
            position--
            if (position < childCount(group)) return Pair(index, position)
            position -= childCount(group)
        }
        throw IndexOutOfBoundsException(flatPosition.toString())
    }

    /**
     * For the example above this is (1 + 2) + (1 + 0) = 4.
     */
    override fun getItemCount() = groups.sumOf { 1 + childCount(it) }

    override fun getItemViewType(position: Int) = if (locate(position).second < 0) GROUP else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == CHILD) {
            return ArtistViewHolder(inflater.inflate(R.layout.list_item_artist, parent, false))
        }
        val holder = GenreViewHolder(inflater.inflate(R.layout.list_item_genre, parent, false), positionIconUser)
        // The holder passes its flat position, so toggle can find which group was tapped.
        holder.setOnGroupClickListener { toggle(holder, it) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (groupIndex, childIndex) = locate(position)
        val group = groups[groupIndex]
        if (holder is GenreViewHolder) {
            holder.setGenreTitle(group, position)
            holder.setCheckDropDown(group, position)
        } else if (holder is ArtistViewHolder) {
            // A member with a null name is shown as an empty string.
            holder.setArtistName(group.projectId, group.items[childIndex].name ?: "", childIndex)
        }
    }

    private fun toggle(holder: GenreViewHolder, flatPosition: Int) {
        val group = groups[locate(flatPosition).first]
        // The set is changed before each notify call, so getItemCount already matches the
        // announced range.
        if (expanded.remove(group)) {
            // Children sit right after the group row, so the range starts at flatPosition + 1.
            notifyItemRangeRemoved(flatPosition + 1, group.itemCount)
            holder.collapse()
        } else {
            expanded.add(group)
            notifyItemRangeInserted(flatPosition + 1, group.itemCount)
            holder.expand()
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Stores indices rather than groups, in group order.
        outState.putIntegerArrayList(EXPANDED_GROUPS, ArrayList(groups.indices.filter { groups[it] in expanded }))
    }

    companion object {
        private const val GROUP = 1
        private const val CHILD = 2
        private const val EXPANDED_GROUPS = "expanded_groups"
    }
}
