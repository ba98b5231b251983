/*
 * Callback for item taps and long presses, given the adapter position.
 */
package com.fg.mdp.fwgalert.util

import android.view.View

interface ClickListener {
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View?, position: Int)
    }
