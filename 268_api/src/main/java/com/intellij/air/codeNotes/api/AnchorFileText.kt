/*
 * Reads the current text of an anchor's file as a CodeNoteTextSnapshot, or returns null when it
 * cannot. The path overload resolves root and path through anchorFile, which accepts only valid
 * non-directory files, then hands off to the VirtualFile overload. That overload works inside a
 * read action and prefers the cached open document over bytes on disk.
 */
package com.intellij.air.codeNotes.api

import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public suspend fun anchorFileText(root: String, relativeOrAbsolute: String): CodeNoteTextSnapshot? {
  val file = anchorFile(root, relativeOrAbsolute) ?: return null
  return anchorFileText(file)
}

@ApiStatus.Internal
public suspend fun anchorFileText(file: VirtualFile): CodeNoteTextSnapshot? {
  return readAction {
    // A cached document is used as-is, so unsaved edits are reflected; only text read from disk
    // gets its line separators normalized.
    FileDocumentManager.getInstance().getCachedDocument(file)?.let {
      return@readAction CodeNoteTextSnapshot(it.immutableCharSequence)
    }

    // Any failure reading or decoding the bytes gives null instead of an exception.
    val text = runCatching {
      String(file.contentsToByteArray(), file.charset)
    }.getOrNull()

    text?.normalizeAnchorLineSeparators()?.let { CodeNoteTextSnapshot(it) }
  }
}

@ApiStatus.Internal
public fun anchorFile(root: String, relativeOrAbsolute: String): VirtualFile? {
  val file = CodeNoteFilePaths.locateFile(root, relativeOrAbsolute) ?: return null
  return file.takeIf { it.isValid && !it.isDirectory }
}

public fun AnchorContext.hasAnchorFile(relative: String): Boolean =
  this is ExternalFilesAnchorContext || anchorFile(root, relative) != null

private fun String.normalizeAnchorLineSeparators(): String =
  if (indexOf('\r') < 0) this else replace("\r\n", "\n").replace('\r', '\n')
