// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common), which no registry serves:
// keeps the picture's file for the OCR engine that TextRecognition hands on to.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class InputImage {
    private final File file;

    private InputImage(File file) {
        this.file = file;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        // Only file URIs work; ML Kit also opens content URIs.
        File file = new File(uri.getPath());
        if (!file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return new InputImage(file);
    }

    public File getFile() {
        return file;
    }
}
