/*
 * Lists device images from MediaStore in a three-column grid, optionally preceded by a camera
 * cell, and finishes with the chosen path as its result. The photo list is filled once in initView
 * before the adapter is attached; the adapter maps grid positions onto that list, shifting by one
 * when the camera cell is shown. Taking a photo stores the target Uri, and onActivityResult passes
 * its path to the same choose step that a tapped picture uses.
 */
package com.edu.eduapp.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.xmpp.util.CameraUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：the pictures on the device (newest first), after a camera cell when "show_camera" is
 * set. Choosing one (or taking one) ends with RESULT_OK and its path in "select_result", after the
 * paths passed in as selected in MULTI mode (one more per visit). GIFs are
 * left out unless "supportGif" is set.
 */
public class PhotoPickerActivity extends BaseActivity {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request code for the camera capture, checked in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;

    private final List<String> photos = new ArrayList<>();
    private boolean showCamera;
    /**
     * Output Uri of the current camera capture, set just before the camera is started.
     */
    private Uri cameraUri;

    @Override
    protected int setLayout() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.c_photo_album);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        loadPhotos(getIntent().getBooleanExtra("supportGif", false));
        RecyclerView grid = findViewById(R.id.recyclerview);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PhotoAdapter());
    }

    private void loadPhotos(boolean supportGif) {
        // Without GIF support, the query keeps only rows whose MIME type is not image/gif.
        String selection = supportGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = supportGif ? null : new String[]{"image/gif"};
        // try-with-resources closes the cursor, and a null cursor leaves the list empty. Rows come
        // newest first, ordered by DATE_ADDED.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
        }
    }

    private void choose(String path) {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Earlier selections are kept only in MULTI mode and only when a list was passed. With [a,
        // b] passed and c chosen, MULTI mode returns [a, b, c]; any other mode returns [c].
        if (SelectModel.MULTI.name().equals(getIntent().getStringExtra(EXTRA_SELECT_MODE)) && selected != null) {
            result.addAll(selected);
        }
        result.add(path);
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }

    private void takePhoto() {
        cameraUri = CameraUtil.getMediaFileCacheUri(this);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is asked to write the picture to this Uri through EXTRA_OUTPUT.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with a Uri set counts as a choice; a cancelled camera leaves
        // the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraUri != null) {
            choose(cameraUri.getPath());
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView photo = holder.itemView.findViewById(R.id.photo);
            TextView camera = holder.itemView.findViewById(R.id.camera);
            if (showCamera && position == 0) {
                camera.setVisibility(View.VISIBLE);
                // Holders are recycled, so the camera cell clears any picture left over from an
                // earlier binding.
                photo.setImageDrawable(null);
                holder.itemView.setOnClickListener(v -> takePhoto());
            } else {
                // With the camera cell shown, grid position 3 displays photos[2]; without it,
                // position 3 displays photos[3].
                String path = photos.get(position - (showCamera ? 1 : 0));
                camera.setVisibility(View.GONE);
                GlideUtil.localPicture(photo, PhotoPickerActivity.this, path);
                holder.itemView.setOnClickListener(v -> choose(path));
            }
        }

        @Override
        public int getItemCount() {
            // The extra cell for the camera keeps the offset above within range.
            return photos.size() + (showCamera ? 1 : 0);
        }
    }
}
