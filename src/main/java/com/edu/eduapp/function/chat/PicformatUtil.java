package com.edu.eduapp.function.chat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture formats told by a file's content rather than its name.
 */
public class PicformatUtil {

    /** Whether the file at path starts as a GIF ("GIF8"); false if it cannot be read. */
    public static boolean isGif(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // Fewer than 4 bytes read, as with an empty file, counts as not a GIF. An unreadable
            // or missing file also gives false through the catch.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        }
    }
}
