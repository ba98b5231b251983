// Stand-in for the expandable group of com.thoughtbot's expandable RecyclerView library, which no
// registry serves; the app's variant also carries a project id and an IP name.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableGroup<T> {
    private final String title;
    private final String nameIp;
    private final String projectId;
    private final List<T> items;

    public ExpandableGroup(String title, String nameIp, String projectId, List<T> items) {
        this.title = title;
        this.nameIp = nameIp;
        this.projectId = projectId;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getNameIp() {
        return nameIp;
    }

    public String getProjectId() {
        return projectId;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
