// Stand-in for the PhotoPicker library (no registry serves it): a builder that starts PhotoPickerActivity for a result.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PhotoPicker {
    /** The chosen paths, an ArrayList<String> in the result. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String MAX_COUNT = "MAX_COUNT";
    static final String SHOW_CAMERA = "SHOW_CAMERA";
    static final String SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Bundle options = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int count) {
            options.putInt(MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean show) {
            options.putBoolean(SHOW_CAMERA, show);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean show) {
            options.putBoolean(SHOW_GIF, show);
            return this;
        }

        /** This stand-in has no preview screen: a tap picks the picture. */
        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class).putExtras(options), requestCode);
        }
    }
}
