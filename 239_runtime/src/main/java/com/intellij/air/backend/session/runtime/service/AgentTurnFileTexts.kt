package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

/** Resolves a file's text before and after a turn. */
@ApiStatus.Internal
interface AgentTurnFileTexts {
  /** The "before" text of a file for [reportId], or `null` when unresolvable. */
  suspend fun textBeforeTurn(
    session: LocalSessionIdentity,
    reportId: String,
    reportPath: String,
  ): AgentTurnFileText?

  /** The "after" text of a file for [reportId], or `null` when unresolvable. */
  suspend fun textAfterTurn(
    session: LocalSessionIdentity,
    reportId: String,
    reportPath: String,
  ): AgentTurnAfterText?

  companion object {
    // One application-level instance. Callers of textAfterTurn must handle both a null result and
    // AgentTurnAfterText.Failed.
    fun getInstance(): AgentTurnFileTexts = service()
  }
}
