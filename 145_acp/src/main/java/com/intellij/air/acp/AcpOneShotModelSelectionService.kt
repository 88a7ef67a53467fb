package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotEffortPolicy
import com.intellij.air.backend.session.api.AgentOneShotModelChoice
import com.intellij.air.backend.session.api.SessionRef

/** Selects the model and the effort of a one-shot session. */
internal interface AcpOneShotModelSelectionService {
  suspend fun configure(
    ref: SessionRef,
    choice: AgentOneShotModelChoice.Families,
  ): Boolean

  suspend fun applyEffort(ref: SessionRef, policy: AgentOneShotEffortPolicy)
}
