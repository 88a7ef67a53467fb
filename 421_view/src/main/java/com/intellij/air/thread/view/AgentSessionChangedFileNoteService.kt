/*
 * Declares a service that exposes notes as an observable map of lists. It can navigate to a note,
 * scroll a diff to one, and attach notes to a session.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionChangedFileNoteService {
  /**
   * As a StateFlow it always holds a current map, so new collectors get the latest value at once.
   */
  val notes: StateFlow<Map<String, List<AgentSessionChangedFileNote>>>

  fun goTo(note: AgentSessionChangedFileNoteId)

  /**
   * Must run on the event dispatch thread, which goTo does not require.
   */
  @RequiresEdt
  fun scrollToNote(note: AgentSessionChangedFileNoteId, diffFile: VirtualFile)

  fun attach(
    notes: Collection<AgentSessionChangedFileNoteId>,
    session: LocalSessionIdentity,
  )
}
