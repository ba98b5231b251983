/*
 * Turns touches on a RecyclerView into ClickListener calls. Taps are checked in
 * onInterceptTouchEvent through the GestureDetector, and long presses are reported from the
 * detector's own callback. It never intercepts, so the list keeps scrolling and child views still
 * get their events.
 */
package com.fg.mdp.fwgalert.util

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecyclerTouchListener(context: Context, recycleView: RecyclerView, var clicklistener: ClickListener?) : RecyclerView.OnItemTouchListener {


    /**
     * Because onSingleTapUp returns true, onTouchEvent reports true only for the up event of a
     * tap. That result gates onClick below.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child that is
            // not bound, and that value is passed on unchanged.
            val child = recycleView.findChildViewUnder(e.x, e.y)
            if (child != null && clicklistener != null) {
                clicklistener!!.onLongClick(child, recycleView.getChildAdapterPosition(child))
                Log.e("dataPosition", recycleView.getChildAdapterPosition(child).toString())
            }
        }
    })


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        val child = rv.findChildViewUnder(e.x, e.y)

        if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
            clicklistener!!.onClick(child, rv.getChildAdapterPosition(child))

        }

        // Returning false leaves every event, including taps, to the RecyclerView and its
        // children.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }


}
