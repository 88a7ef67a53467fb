/*
 * Pairs one session ref with its runtime adapter, so steering checks, follow-ups and prompts reach
 * that adapter without the caller passing the ref again.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.injectPreparedFollowUp
import com.intellij.air.backend.session.api.sendPreparedPrompt

internal class ProjectDeliveryTarget(
  private val ref: SessionRef,
  private val adapter: AgentSessionRuntimeAdapter,
) : DeliveryTarget {
  override fun canSteer(): Boolean = adapter.canSteer(ref)

  override suspend fun injectFollowUp(
    request: SessionPromptRequest,
    authorizeDispatch: suspend () -> Boolean,
  ): SessionFollowUpOutcome? {
    // Both delivery paths save all documents before calling the adapter. authorizeDispatch is
    // forwarded as is, and the outcome, null included, is returned unchanged.
    saveAllDocumentsBeforeAgentContinues()
    return injectPreparedFollowUp(adapter, ref, request, authorizeDispatch)
  }

  override suspend fun sendPrompt(request: SessionPromptRequest): SessionPromptAdmissionResult? {
    saveAllDocumentsBeforeAgentContinues()
    return sendPreparedPrompt(adapter, ref, request)
  }
}
