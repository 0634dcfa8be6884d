package com.alretec.reader.entities;

/** One row of a space setting list: what it is (desc) and whether it is ticked. */
public class SpaceSetting {

    private String desc;
    private boolean checkbox;

    public SpaceSetting(String desc, boolean checkbox) {
        this.desc = desc;
        this.checkbox = checkbox;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isCheckbox() {
        return checkbox;
    }
}
