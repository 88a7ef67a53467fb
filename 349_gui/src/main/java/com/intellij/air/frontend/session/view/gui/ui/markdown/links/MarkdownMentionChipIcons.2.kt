/*
 * Resolves a file reference for a thread through the thread GUI API and keeps each candidate whose
 * file id maps to a VirtualFile.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFile

private val LOG = logger<MarkdownMentionChipIcons>()

/**
 * Suspends until the API answers and keeps the candidates' order; an empty list means either no
 * candidates or none that mapped to a file.
 */
suspend fun resolvedFiles(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): List<VirtualFile> {
  return ThreadGuiApi.getInstance().resolveFileReference(ref, request)
    .mapNotNull { candidate ->
      candidate.fileId.virtualFile()
    }
}
