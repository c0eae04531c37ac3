/*
 * Carries one on-demand item as a plain mutable bean: an int id and six strings, each with a
 * getter and a setter that store or return the value as given, with no checks or conversion. The
 * fields have package access, so code in the same package can also read and write them directly.
 * toString prints all seven fields for logging.
 */
package com.evretix.live.mobile.bean;

public class OnDemand {

    /**
     * Defaults to 0 until setObj_id is called.
     */
    int obj_id;
    String obj_type;
    String orientation;
    String pic;
    String summary;
    String title;
    /**
     * Kept as one string; nothing here splits or parses it.
     */
    String urls;

    public int getObj_id() {
        return obj_id;
    }

    public String getObj_type() {
        return obj_type;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUrls() {
        return urls;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "OnDemand [obj_type=" + obj_type + ", obj_id=" + obj_id + ", title=" + title + ", pic=" + pic + ", summary=" + summary + ", orientation=" + orientation
                + ", urls=" + urls + "]";
    }

}
