/*
 * Identifies the current file shown on a live diff side.
 */
package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.ide.vfs.VirtualFileId

internal data class CodeNotesLiveDiffInput(
  val currentFileId: VirtualFileId,
)
