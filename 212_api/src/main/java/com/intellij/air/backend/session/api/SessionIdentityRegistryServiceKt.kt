package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

/**
 * Warnings are logged under the registry service's category, even though these are top-level
 * helpers.
 */
private val LOG = logger<SessionIdentityRegistryService>()

/**
 * Pure mapping of the read-side matches into a [SessionIdentityLookup]: no match gives `null`, a single match is
 * [SessionIdentityLookup.Found], several are a [SessionIdentityLookup.Conflict] over their local identities.
 */
@ApiStatus.Internal
fun sessionIdentityLookupOf(matches: Collection<SessionIdentityEntry>): SessionIdentityLookup? = when (matches.size) {
  // An empty result is `null`, not an empty Conflict, so callers can tell "unknown" apart from
  // "ambiguous".
  0 -> null
  1 -> SessionIdentityLookup.Found(matches.single())
  else -> SessionIdentityLookup.Conflict(matches.mapTo(linkedSetOf(), SessionIdentityEntry::localIdentity))
}

/** Batch registration for one discovered agent session. */
@ApiStatus.Internal
suspend fun SessionIdentityRegistryService.registerDiscovered(
  agentIdentity: AgentSessionIdentity,
  updatedAt: Long,
  localIdentity: LocalSessionIdentity? = null,
  waitingLocalIdentity: LocalSessionIdentity? = null,
): SessionIdentityRegistrationResult = registerDiscovered(
  listOf(
    SessionIdentityDiscoveredRegistration(
      agentIdentity = agentIdentity,
      observedUpdatedAtEpochMillis = updatedAt,
      sourceLocalIdentity = localIdentity,
      waitingAcceptedLocalIdentity = waitingLocalIdentity,
    ),
  ),
).single()

/**
 * The locally named identity for [agentIdentity], resolving or registering it in the registry first.
 * Returns `null` (with a logged warning) when the registry cannot resolve it or it has conflicting registrations.
 */
@ApiStatus.Internal
suspend fun SessionIdentityRegistryService.registeredLocalIdentityOf(
  agentIdentity: AgentSessionIdentity,
): LocalSessionIdentity? = localIdentityOf(agentIdentity) { resolveOrRegister(agentIdentity) }

/**
 * The locally named identity for [agentIdentity], first associating it with [localIdentity].
 * Returns `null` (with a logged warning) when the registry cannot resolve it or it has conflicting registrations.
 */
@ApiStatus.Internal
suspend fun SessionIdentityRegistryService.associatedLocalIdentityOf(
  localIdentity: LocalSessionIdentity,
  agentIdentity: AgentSessionIdentity,
): LocalSessionIdentity? = localIdentityOf(agentIdentity) { associate(localIdentity, agentIdentity) }

/**
 * Runs [lookUp] for [agentIdentity] and maps its result to a local identity. Failures and conflicting
 * registrations are logged and yield `null`.
 */
private suspend fun localIdentityOf(
  agentIdentity: AgentSessionIdentity,
  lookUp: suspend () -> SessionIdentityLookup?,
): LocalSessionIdentity? {
  val lookup = try {
    lookUp()
  }
  catch (error: Throwable) {
    // Cancellation and control-flow exceptions are rethrown, so a cancelled coroutine is not
    // logged and turned into `null`.
    rethrowControlFlowException(error)
    // Any other failure is only logged. The caller gets `null`, the same as for a conflict.
    LOG.warn("Cannot register the agent session $agentIdentity", error)
    return null
  }
  // This `when` has no `else`, so a new lookup kind will not compile until it is handled here.
  return when (lookup) {
    null -> {
      LOG.warn("The agent session $agentIdentity cannot be resolved")
      null
    }
    is SessionIdentityLookup.Found -> lookup.entry.localIdentity
    is SessionIdentityLookup.Conflict -> {
      // Conflicting registrations are not resolved. Every competing local identity is logged, and
      // no identity is returned.
      LOG.warn("The agent session $agentIdentity has conflicting registrations ${lookup.localIdentities}")
      null
    }
  }
}
