// Stand-in for ML Kit text recognition (com.google.mlkit.vision.text.TextRecognition), which no registry
// serves and no served package can replace: recognition succeeds with empty text.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                return Tasks.forResult(new Text(""));
            }
        };
    }
}
