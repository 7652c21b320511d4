/*
 * Reads a whole stream into memory, decodes it as UTF-8 and keeps the text only if it passes an
 * M3U header check.
 */
package cg;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an M3U playlist.
 */
public class ConfigDecoder {

    /** The playlist's text when the stream holds one (#EXTM3U first), "" otherwise. */
    public String parse(InputStream inputStream, Context context) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the caller's stream here, so it can't be read again after
        // parse returns.
        try (InputStream in = inputStream) {
            in.transferTo(bytes);
        }
        String text = bytes.toString(StandardCharsets.UTF_8.name());
        return text.replace("\uFEFF", "").trim().startsWith("#EXTM3U") ? text : "";
    }
}
