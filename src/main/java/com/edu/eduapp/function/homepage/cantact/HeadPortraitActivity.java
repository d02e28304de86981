/*
 * Uses Glide to load the URL from the intent straight into the PhotoView, whose photo-tap listener
 * finishes the activity.
 */
package com.edu.eduapp.function.homepage.cantact;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.edu.eduapp.R;

import uk.co.senab.photoview.PhotoView;

/**
 * An avatar full size (extra "picture", its URL), zoomable; a tap closes it.
 */
public class HeadPortraitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_portrait);
        PhotoView picture = findViewById(R.id.picture);
        Glide.with(this).load(getIntent().getStringExtra("picture")).into(picture);
        picture.setOnPhotoTapListener((view, x, y) -> finish());
    }
}
