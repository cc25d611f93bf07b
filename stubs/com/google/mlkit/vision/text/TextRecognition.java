// Stand-in for ML Kit text recognition (com.google.mlkit.vision.text.TextRecognition), which no registry
// serves: hands the picture on to Debian's tesseract OCR (packages tesseract-ocr and tesseract-ocr-chi-sim,
// simplified Chinese as the app's only options ask) off the main thread. The task succeeds with the text
// tesseract printed, or fails with its error.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class TextRecognition {
    private static final Executor WORKER = command -> new Thread(command, "tesseract").start();

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                return Tasks.call(WORKER, () -> recognize(image));
            }

            @Override
            public void close() {
                // each process call runs and ends its own tesseract, so nothing stays open
            }
        };
    }

    private static Text recognize(InputImage image) throws IOException, InterruptedException {
        Process tesseract = new ProcessBuilder("tesseract", image.getFile().getPath(), "stdout", "-l", "chi_sim").start();
        String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String error = new String(tesseract.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        if (tesseract.waitFor() != 0) {
            throw new IOException("tesseract: " + error.trim());
        }
        return new Text(text);
    }
}
