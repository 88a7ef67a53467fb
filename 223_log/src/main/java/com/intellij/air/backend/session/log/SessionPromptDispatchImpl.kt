/*
 * Implements SessionPromptDispatch by passing each of its three calls straight to the
 * SessionPromptPreferenceCoordinator instance and returning its result unchanged. The coordinator
 * is looked up on every call rather than kept in a field.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.core.models.SessionPromptSendResult
import com.intellij.air.shared.session.events.SessionPromptRequest

internal class SessionPromptDispatchImpl : SessionPromptDispatch {
  override suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean {
    return SessionPromptPreferenceCoordinator.getInstance().setPreference(ref, update)
  }

  override suspend fun sendPrompt(
    ref: SessionRef,
    adapter: AgentSessionRuntimeAdapter,
    request: SessionPromptRequest,
    updates: List<SessionPromptPreferenceUpdate>,
    withoutSurface: Boolean,
  ): SessionPromptSendResult {
    // The request, the preference updates and withoutSurface are passed together, so the
    // coordinator alone decides how the updates relate to sending.
    return SessionPromptPreferenceCoordinator.getInstance().sendPrompt(ref, adapter, request, updates, withoutSurface)
  }

  override suspend fun cancelPrompt(
    ref: SessionRef,
    adapter: AgentSessionRuntimeAdapter,
    originClient: SessionOriginClient?,
  ): Boolean {
    return SessionPromptPreferenceCoordinator.getInstance().cancelPrompt(ref, adapter, originClient)
  }
}
