/*
 * Expandable multi-check group of Artist items that also keeps an icon resource id, passing the
 * title, nameIP, project_id and items to the library base class.
 */
package com.fg.mdp.fwgalert.checkgenre;

import com.fg.mdp.fwgalert.util.Artist;
import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

public class MultiCheckGenre extends MultiCheckExpandableGroup {

    private int iconResId;

    public MultiCheckGenre(String title, String nameIP, String project_id,List<Artist> items,int iconResId) {
        super(title, nameIP, project_id,items);
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
