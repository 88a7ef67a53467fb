/*
 * Holds the data for one finished agent turn, which is handed to turn-finished listeners.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionTurnFinished(
  @JvmField val agentSessionId: String,
  @JvmField val turnId: String,
  @JvmField val explicitContextItems: List<SessionPromptContextItem>,
  @JvmField val project: Project?,
  @JvmField val outcome: SessionTurnOutcome,
)
