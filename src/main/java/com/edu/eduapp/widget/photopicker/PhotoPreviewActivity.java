/*
 * Wraps each incoming path in an unchanged PhotoPagerAdapter.Item and pages through them, starting
 * at the requested index. The right button returns the whole list as JSON with RESULT_OK.
 */
package com.edu.eduapp.widget.photopicker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo preview (started by PhotoPreviewIntent): pages through the photos from the given one;
 * "done" returns them in "preview_result" as a JSON list of PhotoPagerAdapter.Item (unchanged:
 * there is no photo editor).
 */
public class PhotoPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_RESULT = "preview_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // The same list backs both the adapter and the result, so the returned JSON matches the
        // pages shown.
        List<PhotoPagerAdapter.Item> items = new ArrayList<>();
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing path list gives an empty pager rather than a crash.
        if (paths != null) {
            for (String path : paths) {
                PhotoPagerAdapter.Item item = new PhotoPagerAdapter.Item();
                item.path = path;
                items.add(item);
            }
        }
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new PhotoPagerAdapter(items));
        // Defaults to the first page when no index was passed.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
        findViewById(R.id.right_btn).setOnClickListener(v -> {
            // Each item is serialised with changed false and resultPath unset, since nothing here
            // edits a photo.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, JSON.toJSONString(items)));
            finish();
        });
    }
}
