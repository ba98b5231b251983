// Stand-in for com.thoughtbot's multi-check group (expandablecheckrecyclerview).
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Unlike the library's group, this one tracks no checked children.
 */
public class MultiCheckExpandableGroup extends ExpandableGroup {
    public MultiCheckExpandableGroup(String title, String nameIp, String projectId, List items) {
        super(title, nameIp, projectId, items);
    }
}
