/*
 * Keeps one string key per field in the private preferences file "video". Each setter writes only
 * its own key with apply. Each getter returns the empty string for a key that was never written.
 */
package com.qualetec.dehati.videos1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen video in SharedPreferences, the only way it reaches SingleVideoDetailsActivity.
 */
public class UserPrefs {
    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        // getSharedPreferences gives the same object for the same name within the process. Every
        // UserPrefs instance therefore shares one in-memory map. Because apply updates that map at
        // once and writes the file later, a value set in one activity is readable right away in
        // the next.
        prefs = context.getSharedPreferences("video", Context.MODE_PRIVATE);
    }

    public void setId(String id) {
        prefs.edit().putString("id", id).apply();
    }

    public void setProfileImage(String profileImage) {
        prefs.edit().putString("profileImage", profileImage).apply();
    }

    public String getProfileImage() {
        return prefs.getString("profileImage", "");
    }

    public void setTitle(String title) {
        prefs.edit().putString("title", title).apply();
    }

    public String getTitle() {
        return prefs.getString("title", "");
    }

    public void setDescription(String description) {
        prefs.edit().putString("description", description).apply();
    }

    public String getDescription() {
        return prefs.getString("description", "");
    }

    public void setVideoId(String videoId) {
        prefs.edit().putString("videoId", videoId).apply();
    }

    public String getVideoId() {
        return prefs.getString("videoId", "");
    }
}
