package com.soldano.common;

public class ImagePickerHelper {

    public static void addImagePickerListener(ImagePickerListener listener) {
        throw new UnsupportedOperationException("[widgets]");
    }
}
