package com.km.common.ui.widget;

/**
 * One tag of a FlowLayout. The id becomes the tag view's tag, so FlowLayout.setSelectedByTag finds it.
 */
public class TagItem {
    private String id;
    private String name;
    private boolean selected;

    public TagItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
