package com.intellij.air.frontend.prompt.ui.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.context.ManualPathSelectionEntry
import com.intellij.air.frontend.prompt.context.buildManualPathContextItem
import com.intellij.air.frontend.prompt.image.AgentPromptImageContextItems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import java.nio.file.Path

private const val EXTERNAL_FILES_SOURCE_ID = "manual.external.files"

/**
 * Splits selected external files into path-backed context items and image paths for ingestion.
 *
 * Readable images keep their original file paths for later decode; all other selected files remain
 * `path` references.
 */
internal fun splitExternalFilesSelection(files: List<VirtualFile>): ExternalFilesSelection {
  val pathItems = ArrayList<AgentPromptContextItem>()
  val imagePaths = ArrayList<Path>()

  for (file in files) {
    val filePath = file.toNioPathOrNull()
    // A file with no NIO path never goes to image decoding; it falls back to a path item built
    // from its VFS path.
    if (filePath != null && AgentPromptImageContextItems.isReadableImageFile(filePath)) {
      imagePaths += filePath
    }
    else {
      val path = file.path
      // Directories are passed with isDirectory so the item can be built as a directory reference.
      pathItems += buildManualPathContextItem(ManualPathSelectionEntry(path = path, isDirectory = file.isDirectory))
    }
  }

  return ExternalFilesSelection(
    pathItems = pathItems,
    imagePaths = imagePaths,
  )
}
