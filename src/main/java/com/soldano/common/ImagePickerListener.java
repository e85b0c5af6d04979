/*
 * Receives the result string of a successful image pick; ImagePickerHelper keeps only the most
 * recent listener.
 */
package com.soldano.common;

public interface ImagePickerListener {
    void imagePickSuccess(String result);
}
