package com.intellij.air.codeNotes.data.backend

import com.intellij.air.shared.core.toAirVfsPath
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import kotlin.time.Duration.Companion.milliseconds

private val MAINTENANCE_DEBOUNCE = 400.milliseconds

private val LOG = logger<CodeNotesAnchorTrackerImpl>()

/** The file backing [document], or null when it can't be anchored. */
private fun anchorableFile(document: Document): VirtualFile? {
  // Documents with no backing file, such as purely in-memory text, yield null and get no anchor.
  val file = FileDocumentManager.getInstance().getFile(document) ?: return null
  // Only valid, non-directory files can be anchored, and only when they are local or have
  // an Air VFS path distinct from their plain path.
  return file.takeIf {
    // Local files pass without computing the Air VFS path, since || short-circuits. A non-local
    // file whose Air VFS path equals its plain path is rejected.
    it.isValid && !it.isDirectory && (
      it.isInLocalFileSystem || it.toAirVfsPath() != it.path)
  }
}

/** The live range of this marker as an offset range, or null once it is no longer valid. */
private fun RangeMarker.liveRange(): TextRange? =
  if (isValid) TextRange(startOffset, endOffset) else null
