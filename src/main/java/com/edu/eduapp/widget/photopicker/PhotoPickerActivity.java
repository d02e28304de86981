package com.edu.eduapp.widget.photopicker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker (started by PhotoPickerIntent): it asks the system's picker for images (several
 * in MULTI mode), copies each one picked into the app's cache and returns their paths in
 * "select_result", after the paths passed in as selected, nine at most; "select_result_Original"
 * is false (the copies are sent compressed). No camera entry: taking a photo is the system
 * picker's.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_RESULT_ORIGINAL = "select_result_Original";
    private static final int MAX = 9;
    private static final int REQUEST_PICK = 1;

    private boolean multi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multi = SelectModel.MULTI.name().equals(getIntent().getStringExtra(EXTRA_SELECT_MODE));
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (multi && selected != null) {
            paths.addAll(selected);
        }
        int max = multi ? MAX : 1;
        for (Uri uri : picked(data)) {
            if (paths.size() >= max) {
                break;
            }
            File copy = copy(uri, paths.size());
            if (copy != null) {
                paths.add(copy.getPath());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths).putExtra(EXTRA_RESULT_ORIGINAL, false));
        finish();
    }

    private static List<Uri> picked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The picture behind uri as a file in the cache; null if it cannot be read. */
    private File copy(Uri uri, int index) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "picker");
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            Log.e("PhotoPickerActivity", "copy " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
