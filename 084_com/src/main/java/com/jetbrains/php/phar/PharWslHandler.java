/*
 * Serves entry contents of an uncompressed PHAR archive by reading the whole archive file into
 * memory once and slicing entries out of that buffer. The buffer is held through a soft reference,
 * so the garbage collector may drop it and the next read loads it again. Loading is locked so that
 * concurrent readers load it only once.
 */
package com.jetbrains.php.phar;

import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.impl.ArchiveHandler;
import com.intellij.openapi.vfs.limits.FileSizeLimit;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtilRt;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.file.Path;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

final class PharWslHandler extends PharHandler {

  private static final byte[] EMPTY_BYTES = {};

  private volatile SoftReference<byte[]> myBytesRef;
  private final Object myBytesLock = new Object();

  PharWslHandler(@NotNull String path) {
    super(path, PharCompression.NONE);
  }

  @Override
  public byte @NotNull [] contentsToByteArray(@NotNull String relativePath) throws IOException {
    byte[] bytes = getCachedBytes();
    ArchiveHandler.EntryInfo entry = getEntryInfo(relativePath);
    // An entry whose stored range reaches past the buffer, as after a failed or oversized read
    // that left it empty, yields an empty array. Example: offset 100 and raw length 50 copy bytes
    // 100 to 149.
    if (entry instanceof PharEntryInfo pharEntry && bytes.length >= pharEntry.offset + pharEntry.rawLength) {
      return pharEntry.format.unpack(Arrays.copyOfRange(
        bytes, (int)pharEntry.offset, (int)pharEntry.offset + (int)pharEntry.rawLength), entry.length);
    }
    return ArrayUtil.EMPTY_BYTE_ARRAY;
  }

  private byte @NotNull [] getCachedBytes() {
    SoftReference<byte[]> ref = myBytesRef;
    byte[] bytes = ref != null ? ref.get() : null;
    if (bytes == null) {
      synchronized (myBytesLock) {
        // Checked again under the lock so that a thread that waited does not reload bytes another
        // thread has just stored.
        ref = myBytesRef;
        bytes = ref != null ? ref.get() : null;
        if (bytes == null) {
          try {
            bytes = getBytes();
          }
          catch (IOException ex) {
            // A failed read caches the shared static empty array; that array stays strongly
            // reachable, so the soft reference is never cleared and the failure persists for this
            // handler.
            bytes = EMPTY_BYTES;
          }
          myBytesRef = new SoftReference<>(bytes);
        }
      }
    }
    return bytes;
  }

  private byte @NotNull [] getBytes() throws IOException {
    Path file = getPath();
    boolean allowReadingLargeFiles = Registry.is("php.phar.wsl.allowLargeFiles");
    if (allowReadingLargeFiles) {
      try (InputStream is = createPharFileStream()) {
        return is.readAllBytes();
      }
    }

    int limit = FileSizeLimit.getContentLoadLimit(PathUtilRt.getFileExtension(file.getFileName().toString()));
    try (InputStream is = createPharFileStream()) {
      // Reading one byte past the limit detects oversized files: with a limit of 10, getting 11
      // bytes means the file is too large, and nothing is returned.
      byte[] bytes = is.readNBytes(limit + 1);
      if (bytes.length > limit) {
        return EMPTY_BYTES;
      }
      return bytes;
    }
  }
}
