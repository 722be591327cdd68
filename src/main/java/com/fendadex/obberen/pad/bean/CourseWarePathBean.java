/*
 * A mutable holder for a single path string; it is null until setPath is called.
 */
package com.fendadex.obberen.pad.bean;

/**
 * A stored courseware path; CourseWarePathBeanDoKV keeps it in the cache.
 */
public class CourseWarePathBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
