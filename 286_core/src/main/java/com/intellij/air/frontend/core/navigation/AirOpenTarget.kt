package com.intellij.air.frontend.core.navigation

import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.annotations.ApiStatus

/**
 * What a request asks to open.
 */
@ApiStatus.Internal
sealed interface AirOpenTarget {
  /**
   * A file. [file] is the VFS handle to open; [position] is an optional position within it.
   */
  data class File(
    val file: VirtualFile,
    val position: AirFilePosition? = null,
  ) : AirOpenTarget

  /**
   * A page identified by its [url].
   */
  data class Page(val url: String) : AirOpenTarget
}
