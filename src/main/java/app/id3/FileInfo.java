package app.id3;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Provides reading of base file informations and attributes of a file
 */
public abstract class FileInfo {

    protected Path path;
    protected long size;
    protected long lastModified;

    /**
     * Create a new FileInfo from a filename and load all attributes based on this file.
     *
     * @param filename Name of the file to open
     * @throws IOException
     */
    public FileInfo(String filename) throws IOException {
        // Attributes are read once here, so later changes to the file do not update size or
        // lastModified.
        path = Paths.get(filename);
        loadAttributes();
    }

    /**
     * Load the file attributes, such as File Size and Last Modified Time
     *
     * @throws IOException
     */
    private void loadAttributes() throws IOException {
        // A missing file raises FileNotFoundException, a subclass of IOException, so callers can
        // tell it apart from an unreadable one.
        if (!Files.exists(path)) {
            throw new FileNotFoundException("File not found " + path);
        }

        if (!Files.isReadable(path)) {
            throw new IOException("File not readable");
        }

        size = Files.size(path);
        // Stored as epoch milliseconds.
        lastModified = Files.getLastModifiedTime(path).to(TimeUnit.MILLISECONDS);
    }

    public long getSize() {
        return size;
    }



}
