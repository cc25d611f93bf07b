// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common), which no registry serves:
// only checks that the image can be opened.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return new InputImage();
        }
    }
}
