// Stand-in for the nguyenhoanglam ImagePicker library, which no registry here serves: the builder
// the screens chain; start() opens ImagePickerActivity, which lets the device pick one image.
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    private final Activity activity;
    private String imageTitle;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    // Choices of the original's own gallery screen; the device's picker here always picks one image.
    public ImagePicker folderMode(boolean folderMode) { return this; }
    public ImagePicker folderTitle(String title) { return this; }
    public ImagePicker single() { return this; }
    public ImagePicker showCamera(boolean showCamera) { return this; }
    public ImagePicker imageDirectory(String directory) { return this; }

    public ImagePicker imageTitle(String title) {
        imageTitle = title;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, imageTitle);
        activity.startActivityForResult(intent, requestCode);
    }
}
