package com.intellij.air.acp.runtime.registry

import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.writeText

/**
 * Marks a version directory as fully installed.
 * Presence of the marker file means installation completed successfully.
 */
object AcpInstallMarker {
  const val FILE_NAME = ".installed"

  fun isComplete(versionDir: Path): Boolean = versionDir.resolve(FILE_NAME).exists()

  /**
   * Call only after every file is in place, since isComplete checks existence alone and never
   * reads the written text.
   */
  fun markComplete(versionDir: Path, installed: String) {
    versionDir.resolve(FILE_NAME).writeText(installed)
  }
}
