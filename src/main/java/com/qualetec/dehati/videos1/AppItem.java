/*
 * Immutable record of one app in the more-apps grid. AppListAdapter reads its name for the label,
 * its image as the picture URL and its link as the address opened on tap.
 */
package com.qualetec.dehati.videos1;

public class AppItem {
    private final String id, name, packageName, link, image, live;

    public AppItem(String id, String name, String packageName, String link, String image, String live) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.link = link;
        this.image = image;
        this.live = live;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
