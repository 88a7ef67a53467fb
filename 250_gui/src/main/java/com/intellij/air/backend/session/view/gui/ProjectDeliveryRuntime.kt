/*
 * Derives delivery decisions for a session from the projection in its session log, and finds the
 * runtime adapter that input for that session should go to.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionStatus

internal class ProjectDeliveryRuntime : DeliveryRuntime {
  override fun canStartTurn(ref: SessionRef): Boolean {
    val projection = ref.getSessionLog().projection(ref.getSessionId())
    // A disconnected session never starts a turn, even when the projection itself would allow one.
    return projection.thread.status != SessionStatus.Disconnected && projection.canStartPromptTurn()
  }

  override fun isTerminal(ref: SessionRef): Boolean =
    ref.getSessionLog().projection(ref.getSessionId()).isThreadTerminal()

  override fun resolveTarget(ref: SessionRef): DeliveryTarget? {
    // A missing binding, launch target id or resolved adapter each yields null, which callers
    // treat as no target.
    val binding = ref.getSessionLog().projection(ref.getSessionId()).runtimeBinding ?: return null
    val targetId = binding.launchTargetId ?: return null
    val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(targetId) ?: return null
    return ProjectDeliveryTarget(ref, adapter)
  }
}
