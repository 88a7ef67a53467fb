/*
 * Resolves an agent session id to a local identity for one fixed agent. The live terminal state is
 * checked first, with the persisted identity registry as the fallback. `localIdentityOf` parses
 * the id, and `registeredIdentityOf` normalizes the project path before the registry lookup.
 * Failures other than control-flow exceptions are logged and yield null.
 */
package com.intellij.air.backend.airSession

import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AirSessionIdentityResolverImpl>()

@ApiStatus.Internal
class AirSessionIdentityResolverImpl(private val agentId: AgentId) : AirSessionIdentityResolver {
  override suspend fun localIdentityOf(path: String, agentSessionId: String): LocalSessionIdentity? {
    // Text that does not parse as an agent session id returns null before any service is queried.
    val sessionId = AgentSessionId.ofTextOrNull(agentSessionId) ?: return null
    return try {
      // The live terminal session wins over the persisted registry entry.
      AgentTerminalSessionStateService.instanceIfDefined()?.terminalSessionOf(agentId, sessionId)?.localIdentity
      ?: registeredIdentityOf(path, sessionId)
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown rather than logged and
      // swallowed.
      rethrowControlFlowException(t)
      LOG.warn("Failed to resolve the local identity of the $agentId session $agentSessionId in $path", t)
      null
    }
  }

  private suspend fun registeredIdentityOf(path: String, agentSessionId: AgentSessionId): LocalSessionIdentity? {
    val registry = ApplicationManager.getApplication()?.getService(SessionIdentityRegistryService::class.java) ?: return null
    // A path that cannot be normalized yields null instead of a lookup.
    val projectDirectory = normalizeAgentThreadProjectPath(path) ?: return null
    val address = resolveIdentity(DefaultAgentSessionNamespaceResolver, agentId, agentSessionId, projectDirectory)
    // A conflicting registry lookup is treated like a missing entry, so no identity is chosen.
    return when (val lookup = registry.resolve(address)) {
      is SessionIdentityLookup.Found -> lookup.entry.localIdentity
      is SessionIdentityLookup.Conflict, null -> null
    }
  }
}
