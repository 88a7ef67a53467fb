package com.intellij.air.backend.airSession

import com.intellij.air.shared.airIde.NativeFileCopy
import com.intellij.air.shared.airIde.nativeCopyDirectory
import com.intellij.util.system.OS
import org.jetbrains.annotations.ApiStatus
import java.io.IOException
import java.nio.file.Path

/**
 * The air-session binary the agent hooks call, used from a named copy in [directory] rather than from [source].
 * With [runCopy] the binary is copied together with the files it needs beside it into a directory.
 */
@ApiStatus.Internal
class AirSessionHookBinary(
  private val source: Path? = airSessionSourceBinary(),
  directory: Path = nativeCopyDirectory(),
  private val runCopy: Boolean = OS.CURRENT == OS.Windows,
) {
  private val copies = NativeFileCopy("air-session-", directory = directory)

  /** The name of the copy directory (with [runCopy]) or of the copied file; `null` if there is no source or it can't be read. */
  private val copyName: String? by lazy(LazyThreadSafetyMode.PUBLICATION) {
    val source = source ?: return@lazy null
    try {
      if (runCopy) copies.directoryNameOf(runCopySources(source)) else copies.nameOf(source)
    }
    catch (e: IOException) {
      LOG.warn("Failed to read the air-session binary $source, so the agent hooks use HTTP", e)
      null
    }
  }

  /** The path the agent hooks should call, or `null` if the binary could not be placed. */
  fun place(): Path? {
    val source = source ?: return null
    val name = copyName ?: return null
    return try {
      if (runCopy) {
        // The directory is placed as a whole, and the hooks call the executable inside it under
        // its source file name.
        copies.placeDirectory(runCopySources(source), name).resolve(source.fileName.toString())
      }
      else {
        copies.place(source, name)
      }
    }
    catch (e: IOException) {
      LOG.warn("Failed to place the air-session copy $name from $source", e)
      null
    }
  }

  /** Deletes the copies that none of [references] names, keeping the current copy. */
  fun deleteUnnamedCopies(references: Collection<String>) {
    val named = HashSet<String>()
    for (reference in references) named += copies.namesIn(reference)
    // The current copy is kept even when no reference names it yet.
    copyName?.let { named += it }
    copies.deleteUnnamed(named)
  }

}
