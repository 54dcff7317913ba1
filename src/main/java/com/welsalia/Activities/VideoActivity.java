/*
 * Plays one video full screen from a URI passed in the starting intent, with the standard play,
 * pause and seek controls.
 */
package com.welsalia.Activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsalia.R;

/**
 * Plays the invite's video given in the extra video_url.
 */
public class VideoActivity extends AppCompatActivity {
    @BindView(R.id.myVideo)
    VideoView myVideo;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        myVideo.setMediaController(new MediaController(this));
        // The extra's string is parsed as given, so it must be a full URI the player can open,
        // local or remote.
        myVideo.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        // Starting from the prepared callback begins playback as soon as the media is loaded,
        // without a tap on the controls.
        myVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                myVideo.start();
            }
        });
    }
}
