/*
 * Sums the sizes of the regular files met during a file-tree walk, and logs and skips entries that
 * fail so the walk goes on.
 */
package com.intellij.air.backend.session.log

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

internal class FileSizeVisitor : SimpleFileVisitor<Path>() {
  var bytes: Long = 0L
    private set

  override fun visitFile(file: Path, attributes: BasicFileAttributes): FileVisitResult {
    // Directories and other non-regular entries add nothing to the total.
    if (attributes.isRegularFile) {
      bytes += attributes.size()
    }
    return FileVisitResult.CONTINUE
  }

  override fun visitFileFailed(file: Path, error: IOException): FileVisitResult {
    LOG.debug("Cannot measure the session file $file", error)
    return FileVisitResult.CONTINUE
  }
}
