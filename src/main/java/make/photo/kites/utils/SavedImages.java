/*
 * Holds static state for saved pictures. folderName names the folder under /mnt/sdcard/ where
 * pictures are saved, and collectImages fills imagePaths with the image files found there.
 */
package make.photo.kites.utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folder under /mnt/sdcard/ and the paths of the images found in it.
 */
public class SavedImages {
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static String folderName = "Kite Photo Editor";

    /**
     * Adds the path of each image file in the folder; a missing folder adds nothing.
     */
    public static void collectImages(File dir) {
        // listFiles gives null when the folder is missing or can't be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing lets .PNG or .JPG match too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                // Paths are appended, so a caller must clear imagePaths before scanning again or
                // entries repeat. The order is whatever listFiles returns.
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }
}
