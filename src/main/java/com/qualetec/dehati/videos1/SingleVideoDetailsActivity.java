/*
 * Shows the image, title and description stored in UserPrefs, and opens the YouTube watch page for
 * the stored video id when the thumbnail is tapped. Nothing is read from the starting intent.
 */
package com.qualetec.dehati.videos1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the video chosen in AllVideoListActivity, read from UserPrefs. Tapping the thumbnail plays
 * it.
 */
public class SingleVideoDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_video_details);
        // Final because the click listener reads the video id from it only when tapped, so it sees
        // whatever is stored at that moment.
        final UserPrefs videoStore = new UserPrefs(this);

        ImageView thumbnail = (ImageView) findViewById(R.id.img_thumbnail);
        Picasso.with(this).load(videoStore.getProfileImage()).into(thumbnail);
        ((TextView) findViewById(R.id.txt_title)).setText(videoStore.getTitle());
        ((TextView) findViewById(R.id.txt_description)).setText(videoStore.getDescription());

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + videoStore.getVideoId())));
            }
        });
    }
}
