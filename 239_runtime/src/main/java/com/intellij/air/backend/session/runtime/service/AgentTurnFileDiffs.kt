package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.diff.SessionFilePatchContent
import org.jetbrains.annotations.ApiStatus

/** The change descriptor of one captured file. */
@ApiStatus.Internal
sealed interface AgentTurnFileDiffs {
  /** The file was created in the turn. */
  data object Created : AgentTurnFileDiffs

  /**
   * A plain class, not a data class, so two instances compare by identity, not by their patches.
   */
  class Edited(val patches: List<SessionFilePatchContent>) : AgentTurnFileDiffs
}
