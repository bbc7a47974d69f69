/*
 * Plain mutable holder: four string fields set and read back unchanged, plus a boolean tick that
 * starts false until setChecked is called.
 */
package com.raldaro.finquest.models;

/**
 * One category of the filter list: its server fields plus the tick the user sets.
 */
public class Employee {
    /**
     * All four stay null until their setters run, and each setter takes any value, null included,
     * without checks.
     */
    private String id, name, images, active_Status;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getActive_Status() {
        return active_Status;
    }

    public void setActive_Status(String active_Status) {
        this.active_Status = active_Status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
