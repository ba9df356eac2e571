/*
 * Plain holder that pairs an app's display name and package name with its icon; it is filled
 * through setters, and every field starts null.
 */
package com.zalmenia.cglrbkyrk.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app of the games list.
 */
public class AppInfo {
    private String name;
    private String packageName;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
