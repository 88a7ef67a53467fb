/*
 * Builds a live diff input from one side of a diff request.
 */
package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.diff.frontend.FrontendDiffRequest
import com.intellij.diff.util.Side
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.vfs.VirtualFile

/**
 * Returns null when the side index has no content, when that content is not current, or when its
 * file is missing, invalid, a directory, or has a blank path.
 */
internal fun extractLiveDiffInput(request: FrontendDiffRequest, side: Side): CodeNotesLiveDiffInput? {
  val content = request.contents.getOrNull(side.index) ?: return null
  if (!content.isCurrent) return null
  val currentFile = content.file?.takeIf(::isValidCurrentFile) ?: return null
  return CodeNotesLiveDiffInput(currentFile.rpcId())
}

private fun isValidCurrentFile(file: VirtualFile): Boolean =
  file.isValid && !file.isDirectory && file.path.isNotBlank()
