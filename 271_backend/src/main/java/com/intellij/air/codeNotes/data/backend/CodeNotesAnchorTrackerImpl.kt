/*
 * Ties code notes to a tracked file by running two concurrent coroutines: one collects notes the
 * facade reports for the file, the other follows its document changes.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.shared.core.toAirVfsFile
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CodeNotesAnchorTrackerImpl(
  val facade: CodeNotesFacade
) {

  private inner class TrackedDocument(val file: VirtualFile) {
    /**
     * Suspends until both launches finish.
     */
    suspend fun run(): Job = coroutineScope {
      launch {
        // A null toAirVfsFile result skips observing.
        file
          .toAirVfsFile()
          ?.let { facade.observe(CodeNotesQuery.ByFile(it)) }
          ?.collect(createCollector(this@TrackedDocument))
      }
      launch {
        trackDocumentChanges(this@TrackedDocument)
      }
    }

  }
}
