/*
 * Immutable value for one video of the list. All five fields are set once in the constructor, and
 * VideoAdapter reads the title and thumbnail for each row.
 */
package com.qualetec.dehati.videos1;

public class Video {
    private final String id, title, description, thumbnail, videoId;

    public Video(String id, String title, String description, String thumbnail, String videoId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }
}
