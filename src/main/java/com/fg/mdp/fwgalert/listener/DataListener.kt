/*
 * Callback that hands one string argument to its implementer on item click.
 */
package com.fg.mdp.fwgalert.listener

interface DataListener {
    fun onItemClick(position: String)
}
