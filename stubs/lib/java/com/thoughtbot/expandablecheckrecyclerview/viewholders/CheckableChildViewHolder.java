// Stand-in for com.thoughtbot's checkable child row holder (expandablecheckrecyclerview).
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * Unlike the library's holder, a tap here toggles nothing.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder {
    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
