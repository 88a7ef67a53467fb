package com.intellij.air.shared.session.vcs

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Progress events reported while a commit message is being generated.
 */
@ApiStatus.Internal
@Serializable
sealed interface AgentCommitMessageTextEvent {

  @Serializable
  data object Generating : AgentCommitMessageTextEvent

  /**
   * Reported when the referenced session needs input before generation can continue.
   */
  @Serializable
  data class WaitingForInput(val session: AgentCommitMessageSessionRef) : AgentCommitMessageTextEvent
}
