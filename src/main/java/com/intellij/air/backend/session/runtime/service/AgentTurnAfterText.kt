package com.intellij.air.backend.session.runtime.service

import org.jetbrains.annotations.ApiStatus

/** The "after" text of a captured file. */
@ApiStatus.Internal
sealed interface AgentTurnAfterText {
  /** The text as it was at the end of the turn. */
  data class AtTurnEnd(val text: String) : AgentTurnAfterText

  /** The file's current text is the after text. */
  data object Current : AgentTurnAfterText

  /** The after text built from the changed regions. */
  data class ChangedRegions(val text: String) : AgentTurnAfterText

  /** The file is missing after the turn. */
  data object Missing : AgentTurnAfterText

  /** The text could not be resolved; [reason] tells why. */
  class Failed(val reason: String) : AgentTurnAfterText
}
