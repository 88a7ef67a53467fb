package com.intellij.vfs.local;

import com.intellij.application.ComponentRegistry;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The files of the machine's disks, protocol "file". Paths use '/' as separator. One VirtualFile
 * object stands for each path that was looked up, so files compare by identity; doRefresh tells
 * the listeners about changes made outside the program.
 */
public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";

  // path -> LocalFile
  private final HashMap files = new HashMap();

  public static LocalFileSystem getInstance() {
    return (LocalFileSystem)ComponentRegistry.getInstance().getComponent(LocalFileSystem.class);
  }

  public String getProtocol() {
    return PROTOCOL;
  }

  /**
   * Accepts '/' or the platform separator; null when no such file exists.
   */
  public VirtualFile findFileByPath(String path) {
    File ioFile = new File(path.replace('/', File.separatorChar)).getAbsoluteFile();
    if (!ioFile.exists()) return null;
    return getFile(toPath(ioFile.toPath().normalize().toFile()));
  }

  /**
   * Reports the files that changed, appeared or vanished on disk since they were last seen.
   */
  public void doRefresh() {
    LocalFile[] known;
    synchronized (this) {
      known = (LocalFile[])files.values().toArray(new LocalFile[files.size()]);
    }
    // a file comes before the directory that holds it, whose deletion forgets what is under it
    Arrays.sort(known, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((LocalFile)o2).path.compareTo(((LocalFile)o1).path);
      }
    });
    for (int i = 0; i < known.length; i++) {
      LocalFile file = known[i];
      synchronized (this) {
        // already dropped with a vanished directory
        if (files.get(file.path) != file) continue;
      }
      if (!file.ioFile.exists()) {
        if (file.directory) fireBeforeFileFolderDeletion(file, this);
        else fireBeforeFileDataDeletion(file, this);
        forget(file.path);
        LocalFile parent = (LocalFile)file.getParent();
        if (file.directory) fireFileFolderDeleted(file, parent, this);
        else fireFileDeleted(file, parent, this);
        continue;
      }
      long stamp = file.ioFile.lastModified();
      if (!file.directory && stamp != file.timeStamp) {
        fireBeforeContentsChange(file, this);
        file.timeStamp = stamp;
        fireContentsChanged(file, this);
      }
      if (file.directory && file.childNames != null) {
        String[] names = file.listNames();
        for (int j = 0; j < names.length; j++) {
          if (Arrays.binarySearch(file.childNames, names[j]) < 0) {
            LocalFile child = getFile(file.childPath(names[j]));
            if (child.directory) fireFileFolderCreated(child, this);
            else fireFileDataCreated(child, this);
          }
        }
        file.childNames = names;
      }
    }
  }

  synchronized LocalFile getFile(String path) {
    LocalFile file = (LocalFile)files.get(path);
    if (file == null) {
      file = new LocalFile(this, path);
      // a path gone from disk, such as the folder of a deleted file, is not kept for doRefresh
      if (file.ioFile.exists()) files.put(path, file);
    }
    return file;
  }

  /**
   * Drops the file and, for a directory, everything under it.
   */
  synchronized void forget(String path) {
    files.remove(path);
    String prefix = path.endsWith("/") ? path : path + "/";
    for (Iterator i = files.keySet().iterator(); i.hasNext();) {
      if (((String)i.next()).startsWith(prefix)) i.remove();
    }
  }

  static String toPath(File ioFile) {
    return ioFile.getPath().replace(File.separatorChar, '/');
  }

  static class LocalFile extends VirtualFile {
    private final LocalFileSystem fileSystem;
    private String path;
    private File ioFile;
    private final boolean directory;
    private long timeStamp;
    // sorted names of the children seen last; null until the children are read
    private String[] childNames;

    LocalFile(LocalFileSystem fileSystem, String path) {
      this.fileSystem = fileSystem;
      this.path = path;
      this.ioFile = new File(path.replace('/', File.separatorChar));
      this.directory = ioFile.isDirectory();
      this.timeStamp = ioFile.lastModified();
    }

    public VirtualFileSystem getFileSystem() {
      return fileSystem;
    }

    public String getPath() {
      return path;
    }

    public String getName() {
      String name = ioFile.getName();
      // a root ("/" or "C:/") has no name of its own
      return name.length() > 0 ? name : path;
    }

    public boolean isValid() {
      return ioFile.exists();
    }

    public void rename(Object requestor, String newName) throws IOException {
      String oldName = getName();
      if (oldName.equals(newName)) return;
      File newFile = new File(ioFile.getParentFile(), newName);
      fileSystem.fireBeforePropertyChange(this, requestor, NAME_KEY, oldName, newName);
      if (!ioFile.renameTo(newFile)) {
        throw new IOException("Cannot rename " + getSystemDependentPath() + " to " + newName + ".");
      }
      String oldPath = path;
      path = toPath(newFile);
      ioFile = newFile;
      // a directory keeps its children's announced names, so that doRefresh still announces one
      // new on disk
      ((LocalFile)getParent()).noteChild(oldName, newName);
      synchronized (fileSystem) {
        LocalFile[] known = (LocalFile[])fileSystem.files.values().toArray(new LocalFile[0]);
        fileSystem.forget(oldPath);
        fileSystem.files.put(path, this);
        // the files under a renamed directory follow it, so that their PSI files and documents
        // stay theirs
        for (int i = 0; i < known.length; i++) {
          if (!known[i].path.startsWith(oldPath + "/")) continue;
          known[i].path = path + known[i].path.substring(oldPath.length());
          known[i].ioFile = new File(known[i].path.replace('/', File.separatorChar));
          fileSystem.files.put(known[i].path, known[i]);
        }
      }
      fileSystem.firePropertyChanged(this, requestor, NAME_KEY, oldName, newName);
    }

    public boolean isWritable() {
      return ioFile.canWrite();
    }

    public boolean isDirectory() {
      return directory;
    }

    public boolean isFile() {
      return !directory;
    }

    public boolean isHidden() {
      return ioFile.isHidden();
    }

    public VirtualFile getParent() {
      File parent = ioFile.getParentFile();
      return parent != null ? fileSystem.getFile(toPath(parent)) : null;
    }

    /**
     * Null for a data file and for a directory that can't be read.
     */
    public VirtualFile[] getChildren() {
      if (!directory) return null;
      String[] names = ioFile.list();
      if (names == null) return null;
      Arrays.sort(names);
      // the names seen last stay until doRefresh has told the listeners of the new ones, which are
      // not listed before, so that a listing and the events never hand on a file twice
      if (childNames == null) childNames = names;
      ArrayList children = new ArrayList();
      for (int i = 0; i < names.length; i++) {
        if (Arrays.binarySearch(childNames, names[i]) >= 0) children.add(fileSystem.getFile(childPath(names[i])));
      }
      return (VirtualFile[])children.toArray(new VirtualFile[children.size()]);
    }

    /**
     * Also the children that doRefresh has not yet announced, which getChildren leaves out.
     */
    public VirtualFile[] getChildrenOnDisk() {
      if (!directory) return null;
      String[] names = listNames();
      VirtualFile[] children = new VirtualFile[names.length];
      for (int i = 0; i < names.length; i++) children[i] = fileSystem.getFile(childPath(names[i]));
      return children;
    }

    /**
     * The child if it exists on disk, also one that doRefresh has not yet listed, so that a name in
     * use is never taken.
     */
    public VirtualFile findChild(String name) {
      return directory && new File(ioFile, name).exists() ? fileSystem.getFile(childPath(name)) : null;
    }

    String[] listNames() {
      String[] names = ioFile.list();
      if (names == null) names = new String[0];
      Arrays.sort(names);
      return names;
    }

    String childPath(String name) {
      return path.endsWith("/") ? path + name : path + "/" + name;
    }

    public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
      File child = new File(ioFile, name);
      if (!child.mkdir()) {
        throw new IOException("Cannot create directory " + child.getPath() + ".");
      }
      LocalFile file = fileSystem.getFile(childPath(name));
      noteChild(null, name);
      fileSystem.fireFileFolderCreated(file, requestor);
      return file;
    }

    public VirtualFile createChildData(Object requestor, String name) throws IOException {
      File child = new File(ioFile, name);
      if (!child.createNewFile()) {
        throw new IOException("Cannot create file " + child.getPath() + ".");
      }
      LocalFile file = fileSystem.getFile(childPath(name));
      noteChild(null, name);
      fileSystem.fireFileDataCreated(file, requestor);
      return file;
    }

    // so that a refresh does not report a child the program made or renamed itself, and reports a
    // name it deleted if a file of that name comes back
    private void noteChild(String oldName, String name) {
      if (childNames == null) return;
      ArrayList names = new ArrayList(Arrays.asList(childNames));
      names.remove(oldName);
      if (name != null) names.add(name);
      childNames = (String[])names.toArray(new String[names.size()]);
      Arrays.sort(childNames);
    }

    public void delete(Object requestor) throws IOException {
      LocalFile parent = (LocalFile)getParent();
      if (directory) fileSystem.fireBeforeFileFolderDeletion(this, requestor);
      else fileSystem.fireBeforeFileDataDeletion(this, requestor);
      if (!deleteRecursively(ioFile)) {
        throw new IOException("Cannot delete " + getSystemDependentPath() + ".");
      }
      fileSystem.forget(path);
      if (parent != null) parent.noteChild(getName(), null);
      if (directory) fileSystem.fireFileFolderDeleted(this, parent, requestor);
      else fileSystem.fireFileDeleted(this, parent, requestor);
    }

    private static boolean deleteRecursively(File file) {
      File[] children = file.listFiles();
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          if (!deleteRecursively(children[i])) return false;
        }
      }
      return file.delete();
    }

    public InputStream getInputStream(Object requestor) throws IOException {
      return new FileInputStream(ioFile);
    }

    /**
     * The listeners hear of the new content when the stream is closed.
     */
    public OutputStream getOutputStream(final Object requestor) throws IOException {
      fileSystem.fireBeforeContentsChange(this, requestor);
      return new FilterOutputStream(new FileOutputStream(ioFile)) {
        public void write(byte[] b, int off, int len) throws IOException {
          out.write(b, off, len);
        }

        public void close() throws IOException {
          super.close();
          timeStamp = ioFile.lastModified();
          fileSystem.fireContentsChanged(LocalFile.this, requestor);
        }
      };
    }

    public byte[] contentsToByteArray(Object requestor) throws IOException {
      InputStream stream = getInputStream(requestor);
      try {
        return stream.readAllBytes();
      }
      finally {
        stream.close();
      }
    }

    public char[] contentsToCharArray(Object requestor) throws IOException {
      return new String(contentsToByteArray(requestor)).toCharArray();
    }

    public long getTimeStamp(Object requestor) {
      return ioFile.lastModified();
    }

    public long getLength(Object requestor) {
      return ioFile.length();
    }
  }
}
