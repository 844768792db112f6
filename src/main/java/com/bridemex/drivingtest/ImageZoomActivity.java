package com.bridemex.drivingtest;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * The question image named by "Image_Zoom", filling the screen.
 */
public class ImageZoomActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // The shared-element name of the test screen's transition.
        image.setTransitionName("image");
        image.setImageBitmap(GlobalHelper.loadBitmapFromAssets(getIntent().getStringExtra("Image_Zoom")));
        setContentView(image);
    }
}
