// Stand-in for the PhotoPicker library's picker screen: lists the pictures in the device's storage,
// newest first (a camera row first when asked), and answers RESULT_OK with the chosen paths.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    private static final String CAMERA = "拍照";
    private final List<File> pictures = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.MAX_COUNT, 9);
        boolean camera = getIntent().getBooleanExtra(PhotoPicker.SHOW_CAMERA, true);
        // Pictures are found by walking every folder under external storage, skipping hidden ones,
        // rather than by querying the media store as the library does, and are listed as paths,
        // not thumbnails.
        collect(Environment.getExternalStorageDirectory(), getIntent().getBooleanExtra(PhotoPicker.SHOW_GIF, false));
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final List<String> rows = new ArrayList<>();
        if (camera) {
            rows.add(CAMERA);
        }
        for (File f : pictures) {
            rows.add(f.getPath());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rows.get(position).equals(CAMERA)) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                } else if (!selected.remove(rows.get(position))) {
                    pick(rows.get(position));
                }
            }
        });
        setContentView(list);
    }

    private void collect(File dir, boolean gif) {
        File[] files = dir == null ? null : dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && !name.startsWith(".")) {
                collect(f, gif);
            } else if (name.matches(".*\\.(jpe?g|png|webp|bmp)") || gif && name.endsWith(".gif")) {
                pictures.add(f);
            }
        }
    }

    /** Adds a path; once maxCount are chosen, answers with them. */
    private void pick(String path) {
        selected.add(path);
        // There is no done button as in the library: the screen answers only once maxCount
        // pictures are chosen, or is left by Back without them.
        if (selected.size() >= maxCount) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        }
    }

    /** The camera's answer: its picture (the thumbnail in "data") saved as a JPEG file. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object shot = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (resultCode != RESULT_OK || !(shot instanceof Bitmap)) {
            return;
        }
        File file = new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        pick(file.getPath());
    }
}
