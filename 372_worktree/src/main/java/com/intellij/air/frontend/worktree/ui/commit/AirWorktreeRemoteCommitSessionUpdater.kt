/*
 * Stores the session of a waiting-for-input commit message event in the shared data, or clears it
 * for any other event, but only while the data's generation is still this exact token object.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent
import kotlinx.coroutines.flow.update

internal class AirWorktreeRemoteCommitSessionUpdater(
  private val state: AirWorktreeRemoteCommitState,
  private val token: AirWorktreeCommitGeneration,
) {
  fun update(event: AgentCommitMessageTextEvent) {
    val session = (event as? AgentCommitMessageTextEvent.WaitingForInput)?.session
    state.mutableData.update { data ->
      // Ignore events of a generation that has since been replaced
      if (data.generation !== token) return@update data
      data.copy(waitingSession = session)
    }
  }
}
