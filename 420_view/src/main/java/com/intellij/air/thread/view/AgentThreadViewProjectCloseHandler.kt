/*
 * Finds the presentation of the thread shown on an agent thread view surface and declares the key
 * for surfaces already confirmed for application close. The surface descriptor is turned into a
 * session address, which is then looked up in the presentation state service.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key

internal val CONFIRMED_APPLICATION_CLOSE_SURFACES_KEY =
  Key.create<Set<RunningSurfaceIdentity>>("AIR_CONFIRMED_APPLICATION_CLOSE_SURFACES")

private val LOG = Logger.getInstance(AgentThreadViewProjectCloseHandler::class.java)

internal fun resolveCurrentSurfacePresentation(
  surface: AgentThreadViewSurfaceState,
): AgentThreadPresentation? {
  // Returns null instead of failing when no agent id or session id can be found, when the
  // application is missing or disposed, or when the presentation service has not been created yet,
  // because getServiceIfCreated does not create it.
  val address = surface.threadAddressOrNull() ?: return null
  val application = ApplicationManager.getApplication()
    ?.takeIf { app -> !app.isDisposed } ?: return null
  return application.getServiceIfCreated(AgentThreadPresentationStateService::class.java)
    ?.resolve(address)
}

private fun AgentThreadViewSurfaceState.threadAddressOrNull(): AgentSessionAddress? {
  val currentDescriptor = descriptor
  // The agent id comes from the parsed thread identity first and from the provider content config
  // second. Without either, no address can be built.
  val agentId = currentDescriptor.threadIdentity.parseAgentThreadIdentity()?.agentId
    ?: currentDescriptor.providerContentConfig?.providerId
    ?: return null
  // The descriptor's own thread id wins; the one parsed from the thread identity is the fallback.
  val sessionId = currentDescriptor.threadId
    .takeIf { value -> value.isNotBlank() }
    ?: currentDescriptor.threadIdentity.parseAgentThreadIdentity()?.threadId
      ?.takeIf { value -> value.isNotBlank() }
    ?: return null
  return AgentSessionAddress.create(
    sessionWorkspaceId = currentDescriptor.sessionWorkspaceId.toLegacyBackendPathString(),
    agentId = agentId,
    launchTargetId = currentDescriptor.launchTargetId,
    sessionId = sessionId,
  )
}
