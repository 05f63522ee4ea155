package com.jalralin.collagemaker.appdata;

/**
 * One row of the font file lists: a file or folder with its path and name. Folders also carry the
 * counts the browser shows under their name.
 */
public class FileItem {
    /** Absolute path of the file or folder. */
    public String path;
    /** The last path segment, as shown in the list. */
    public String name;
    public boolean isDirectory;
    /** A file whose name ends in a font extension. */
    public boolean isFont;
    /** A folder with no entries at all. */
    public boolean isEmpty;
    /** Visible subfolders of a folder. */
    public int dirCount;
    /** Font files directly inside a folder. */
    public int fontCount;
}
