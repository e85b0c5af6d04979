package com.soldano.common;

/**
 * Keeps the listener of the page that asked for an image; the newest page replaces it.
 */
public class ImagePickerHelper {
    private static ImagePickerListener sListener;

    public static void addImagePickerListener(ImagePickerListener listener) {
        sListener = listener;
    }
}
