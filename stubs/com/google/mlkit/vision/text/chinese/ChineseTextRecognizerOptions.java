// Stand-in for ML Kit's ChineseTextRecognizerOptions (com.google.mlkit.vision.text.chinese), which no registry serves.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {

    public static class Builder {

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
