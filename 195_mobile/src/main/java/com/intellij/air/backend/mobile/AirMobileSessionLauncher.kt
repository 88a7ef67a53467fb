/*
 * Declares how a mobile backend creates a session for a project target, optionally as a draft,
 * sends its first prompt with attachments, and disposes drafts or reads and sets their plan flag.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpDraftDisposal
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.session.events.SessionPromptRequest

interface AirMobileSessionLauncher {
  suspend fun createSession(target: AirMobileProjectTarget, requestedAgent: String?, draft: Boolean): AirMobileCreateOutcome

  suspend fun sendFirstPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    attachments: List<AgentPromptSubmittedContextItem> = emptyList()
  ): SessionPromptAdmissionResult?

  fun disposeDraft(ref: SessionRef, onDisposed: () -> Unit = {}): AirAhpDraftDisposal

  /**
   * Returns a nullable Boolean, so callers must handle null separately from true and false.
   */
  fun draftPlanOf(ref: SessionRef): Boolean?

  fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean
}
