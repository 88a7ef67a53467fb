/*
 * Opens a zip archive at the given path as a JBZipFile, fixing UTF-8 as its charset and passing
 * the read-only flag through.
 */
package com.intellij.indexing.shared.util.zipFs;

import com.intellij.util.ThreeState;
import com.intellij.util.io.zip.JBZipFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public final class Zip64Util {
  /**
   * Failures while opening the file propagate to the caller as IOException.
   */
  public static @NotNull JBZipFile openZip64File(@NotNull Path path, boolean readOnly) throws IOException {
    return new JBZipFile(path, StandardCharsets.UTF_8, readOnly, ThreeState.YES);
  }
}
