package com.fg.mdp.fwgalert.checkgenre;

import com.fg.mdp.fwgalert.model.datadetail.ProjectmemberItem;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * One project row of the admin list; its members are the child rows.
 */
public class SingleCheckGenre extends ExpandableGroup<ProjectmemberItem> {

    private int iconResId;

    public SingleCheckGenre(String title, String nameIP, String project_id, List<ProjectmemberItem> items, int iconResId) {
        super(title, nameIP, project_id, items);
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
