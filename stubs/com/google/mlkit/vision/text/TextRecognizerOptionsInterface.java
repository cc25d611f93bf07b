// Stand-in for ML Kit's TextRecognizerOptionsInterface (com.google.mlkit.vision.text), which no registry serves.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
