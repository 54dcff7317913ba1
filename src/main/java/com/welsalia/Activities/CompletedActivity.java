/*
 * Plays one of two bundled raw videos, chosen by the boolean "completed" extra, then returns to
 * MainActivity in a fresh task. onCreate binds the VideoView and builds an android.resource URI
 * for the chosen clip. Playback starts once the player reports it is prepared. Each completion is
 * counted against end, and because end is 1 on both branches, the first completion stops playback
 * and leaves.
 */
package com.welsalia.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsalia.R;

public class CompletedActivity extends AppCompatActivity {
    @BindView(R.id.video)
    VideoView video;
    private boolean completed = false;
    private String path = "";
    private int end = 0, plays = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(CompletedActivity.this);
        // getExtras() returns null when the intent carries no extras, and calling getBoolean on it
        // then throws a NullPointerException. A bundle without the key yields false, which selects
        // the not-completed clip.
        completed = getIntent().getExtras().getBoolean("completed");
        if (completed) {
            path = "android.resource://" + getPackageName() + "/" + R.raw.completed_video;
            end = 1;
        } else {
            path = "android.resource://" + getPackageName() + "/" + R.raw.not_completed_video;
            end = 1;
        }
        video.setVideoURI(Uri.parse(path));
        // Starting is deferred to onPrepared because calling start before the media is prepared
        // would not play. Any exception is only printed.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    video.requestFocus();
                    video.start();
                } catch (Exception e) {
                    System.out.printf("Error playing video %s\n", e);
                }
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // plays counts finished plays. With end = 1 the first completion goes straight to
                // the else branch.
                plays++;
                if (plays < end) {
                    video.start();
                } else {
                    video.stopPlayback();
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                    // MainActivity cannot return here. finish() then ends this activity.
                    startActivity(new Intent(CompletedActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        });
    }
}
