package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpDraftDisposal
import com.intellij.air.backend.mobile.ahp.AirAhpRefusingSessionWrites
import com.intellij.air.backend.mobile.ahp.AirAhpSessionControls
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.session.events.SessionPromptRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Session actions that refuse every mutation and serve nothing, so a remote
 * client stays fail-closed. Session writes are delegated to
 * [AirAhpRefusingSessionWrites].
 */
internal object AirMobileRefusingSessionActions : AirMobileSessionActions,
                                                  AirAhpSessionControls by AirAhpRefusingSessionWrites {

  override fun mobileAgentOffers(): List<AgentThreadMobileAgentOffer> = emptyList()

  /**
   * An empty flow completes at once, so collectors get no offer lists and finish immediately.
   */
  override fun mobileAgentOfferUpdates(): Flow<List<AgentThreadMobileAgentOffer>> = emptyFlow()

  /**
   * Always NoDefault; no session is created, whatever the target, agent or draft flag.
   */
  override suspend fun createSession(
    target: AirMobileProjectTarget,
    requestedAgent: String?,
    draft: Boolean,
  ): AirMobileCreateOutcome = AirMobileCreateOutcome.NoDefault

  /**
   * Reports NOT_A_DRAFT, so onDisposed is never invoked and nothing is disposed.
   */
  override fun disposeDraft(ref: SessionRef, onDisposed: () -> Unit): AirAhpDraftDisposal = AirAhpDraftDisposal.NOT_A_DRAFT

  /**
   * Null rather than false: no draft exists here, so there is no plan flag to report.
   */
  override fun draftPlanOf(ref: SessionRef): Boolean? = null

  override fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean = false

  override fun canReconnect(ref: SessionRef): Boolean = false

  override fun connectOnRestore(ref: SessionRef) {}

  override fun hasLiveRuntime(ref: SessionRef): Boolean = false

  /**
   * Admission is always refused; the request and attachments are dropped unread.
   */
  override suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    attachments: List<AgentPromptSubmittedContextItem>,
  ): SessionPromptAdmissionResult = SessionPromptAdmissionResult(false)
}
