/*
 * Shows a full-screen VideoView with standard media controls and starts playback at once.
 */
package com.bridemex.drivingtest;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the question video named by "VideoName", a raw resource.
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        // The android.resource URI resolves raw/<name> in this package, so "VideoName" must be the
        // raw resource name.
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + getIntent().getStringExtra("VideoName")));
        video.start();
    }
}
