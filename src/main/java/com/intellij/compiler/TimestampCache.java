/*
 * Records file timestamps for a project and returns them on request. saveTimestamps merges new
 * entries into the loaded map and rewrites the whole file. getTimestamp answers from the map or
 * returns -1. refresh drops the map when the output root or its file changes, which forces a
 * reload on the next use.
 */
package com.intellij.compiler;

import com.intellij.project.Project;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.vfs.VirtualFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Per-project map from file URL to its timestamp, kept in "timestamp.inf" in the output-path root.
 * It is loaded on first use, and a null map means not loaded.
 */
class TimestampCache {
    private Project project;
    private HashMap timestamps = null;
    /**
     * Path seen by the last refresh. It is assigned only in refresh, so the first refresh after a
     * load finds it different and discards the map.
     */
    private String timestampFile = null;

    public TimestampCache(Project project) {
        this.project = project;
    }

    /**
     * An empty array returns before anything is loaded or written. Existing entries are loaded
     * first so entries of other files survive the rewrite, and an entry for the same URL is
     * replaced.
     */
    public void saveTimestamps(VirtualFile[] files) {
        if (files.length == 0) return;
        if (!loadTimestamps()) return;
        for(int i=0; i<files.length; i++) {
            VirtualFile file = files [i];
            String url = file.getUrl();
            long timestamp = file.getTimeStamp(this);
            timestamps.put(url, new Long(timestamp));
        }
        storeTimestamps();
    }

    /**
     * Does nothing while no map is loaded. Clearing the map when the output root is gone or moved,
     * or its file no longer exists, makes the next call reload from disk.
     */
    public void refresh() {
        if (timestamps == null) return;
        String path = computeTimestampFilePath();
        if (path == null || !path.equals(timestampFile) || !(new File(path)).exists()) {
            timestamps = null;
        }
        timestampFile = path;
    }

    /**
     * Returns -1 when there is no output-path root or no entry for the file's URL.
     */
    public long getTimestamp(VirtualFile file) {
        if (!loadTimestamps()) return -1;
        Long timestamp = (Long) timestamps.get(file.getUrl());
        if (timestamp == null) return -1;
        return timestamp.longValue();
    }

    /**
     * Returns false only when no output-path root exists, and the map then stays null.
     */
    private boolean loadTimestamps() {
        if (timestamps == null) {
            String path = computeTimestampFilePath();
            if (path == null) return false;
            // The map is created before reading, so a failure midway keeps the entries already
            // read and returns true. Such a failure is not retried until refresh clears the map.
            timestamps = new HashMap();
            if ((new File(path)).exists()) {
                try {
                    InputStream stream = new BufferedInputStream(new FileInputStream(path));
                    DataInputStream dataStream = new DataInputStream(stream);
                    try {
                        // File format: an int count, then count pairs of a modified-UTF URL and a
                        // long time, as written by storeTimestamps.
                        int count = dataStream.readInt();
                        for (int i=0; i<count; i++) {
                            String name = dataStream.readUTF();
                            long time = dataStream.readLong();
                            timestamps.put(name, new Long(time));
                        }
                    }
                    finally {
                        stream.close();
                    }
                }
                catch(IOException e) {
                    // ignore if cannot read timestamps
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Writes the whole map in the format loadTimestamps reads; closing the buffered stream flushes
     * it. A write failure shows a warning dialog instead of throwing.
     */
    private void storeTimestamps() {
        String path = computeTimestampFilePath();
        if (path == null) return;
        try {
            OutputStream stream = new BufferedOutputStream(new FileOutputStream(path));
            try {
                DataOutputStream dataStream = new DataOutputStream(stream);
                dataStream.writeInt(timestamps.size());

                Set keys = timestamps.keySet();
                for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                    String name = (String) iterator.next();
                    long time = ((Long) timestamps.get(name)).longValue();
                    dataStream.writeUTF(name);
                    dataStream.writeLong(time);
                }
            }
            finally {
                stream.close();
            }
        }
        catch(IOException e) {
            JOptionPane.showMessageDialog(
                null, "Error storing timestamp information to " + path + ".\n" + e.getMessage(),
                "Warning", JOptionPane.WARNING_MESSAGE
            );
        }
    }

    /**
     * Recomputed on each call from the first root whose "type" property is "outputPath", with '/'
     * turned into the platform separator. For a root at /out on a '/' system the result is
     * /out/timestamp.inf. Returns null when no such root exists.
     */
    private String computeTimestampFilePath() {
        ProjectRootContainer rootContainer = (ProjectRootContainer) project.getComponent(ProjectRootContainer.class);
        ProjectRoot[] roots = rootContainer.getAllRoots();
        String dir = null;
        for (int i=0; i<roots.length; i++) {
            ProjectRoot root = roots [i];
            if ("outputPath".equals(root.getProperties().getProperty("type"))) {
                dir = root.getFile().getPath().replace('/', File.separatorChar);
                break;
            }
        }
        if (dir == null) return null;
        return (dir + File.separatorChar + "timestamp.inf");
    }
}
