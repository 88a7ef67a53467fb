/*
 * Keeps a data file's bytes in memory: reads stream over the current array, while writes collect
 * in a separate buffer that replaces the content and takes a new stamp only when the stream is
 * closed. Stamps come from one counter shared by all data files, so each creation or closed write
 * gets a larger value than any given before.
 */
package com.intellij.vfs.dummy;

import com.intellij.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * In-memory data file of the dummy file system.
 */
class DummyDataFile extends DummyFileBase {
  byte [] content = new byte[0];

  /**
   * Next stamp to hand out; it starts at 1, so the first file created gets stamp 1 and leaves the
   * counter at 2.
   */
  static long modificationCounter = 1;
  long modificationStamp;

  public DummyDataFile(DummyFileSystem fileSystem, DummyDirectory parent, String name) {
    super(fileSystem, parent, name);
    modificationStamp = modificationCounter++;
  }

  public boolean isDirectory() {
    return false;
  }

  public boolean isFile() {
    return true;
  }

  public VirtualFile[] getChildren() {
    return null;
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    throw new IOException();
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    throw new IOException();
  }

  public InputStream getInputStream(Object requestor) throws IOException {
    return new ByteArrayInputStream(content);
  }

  public OutputStream getOutputStream(Object requestor) throws IOException {
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    // content and stamp are replaced when the stream is closed
    return new OutputStream() {
        public void write(int b) throws IOException { bos.write(b); }
        public void write(byte[] b) throws IOException { bos.write(b); }
        public void write(byte[] b, int off, int len) throws IOException { bos.write(b, off, len); }
        public void flush() throws IOException { bos.flush(); }
        // Until close runs, readers still see the old content; closing twice stores the same bytes
        // again and uses up another stamp.
        public void close() throws IOException {
          bos.close();
          content = bos.toByteArray();
          modificationStamp = modificationCounter++;
        }
    };
  }

  public byte[] contentsToByteArray(Object requestor) throws IOException {
    return content;
  }

  public char[] contentsToCharArray(Object requestor) throws IOException {
    Reader r = getReader(requestor);
    // Sized by the byte count; when characters take more than one byte, fewer are read and the
    // result is trimmed into a new array below.
    char[] buffer = new char[content.length];
    int len = r.read(buffer, 0, buffer.length);
    r.close();
    if (len == buffer.length) return buffer;
    char[] res = new char[len];
    System.arraycopy(buffer, 0, res, 0, len);
    return res;

  }

  public long getTimeStamp(Object requestor) {
    return modificationStamp;

  }
}
