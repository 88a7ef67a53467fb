/*
 * Holds an optional message phase and working group id; the no-argument form leaves both null.
 */
package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.AgentMessagePhase

internal data class WorkingMessageClassification(
  val phase: AgentMessagePhase? = null,
  val workingGroupId: String? = null,
)
