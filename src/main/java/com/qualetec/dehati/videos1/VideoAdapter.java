/*
 * Inflates video_item rows or reuses recycled ones, then sets the title text and starts a Picasso
 * load of the thumbnail URL into the row's image. No click listener is set on rows, so taps reach
 * the list's own item-click handling.
 */
package com.qualetec.dehati.videos1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row for a video: its thumbnail and title. It shows the caller's list itself, so rows added to
 * it appear after notifyDataSetChanged.
 */
public class VideoAdapter extends ArrayAdapter<Video> {

    public VideoAdapter(Context context, ArrayList<Video> videos) {
        super(context, 0, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On a recycled row the title is overwritten, and Picasso retargets the image view,
        // cancelling any load still pending for its earlier position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.video_item, parent, false);
        Video video = getItem(position);
        ((TextView) row.findViewById(R.id.txt_title)).setText(video.getTitle());
        Picasso.with(getContext()).load(video.getThumbnail()).into((ImageView) row.findViewById(R.id.img_thumbnail));
        return row;
    }
}
