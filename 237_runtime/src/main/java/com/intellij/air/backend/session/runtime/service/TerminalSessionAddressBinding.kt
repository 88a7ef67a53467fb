/*
 * Binds a terminal session to an agent session in two steps: first the identity registry
 * association, then, if that raises no conflict, the terminal session service's address binding. A
 * registry conflict stops before the terminal service is called and yields Conflict. A refusal
 * from the service yields Refused, and both outcomes are logged at info level.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(TerminalSessionAddressBind::class.java)

internal suspend fun bindTerminalSessionAddress(
  terminalSessions: AgentTerminalSessionStateService?,
  identityRegistry: SessionIdentityRegistryService,
  ref: SessionRef,
  agentIdentity: AgentSessionIdentity,
): TerminalSessionAddressBind = when (val identity = identityRegistry.associate(ref.localIdentity, agentIdentity)) {
  is SessionIdentityLookup.Conflict -> {
    LOG.info(
      "The agent session $agentIdentity of the terminal session ${ref.localIdentity} " +
        "already belongs to ${identity.localIdentities.joinToString()}",
    )
    // Drops the caller's own local identity from the conflicting owners, so owners a and b with
    // ref a report only b.
    TerminalSessionAddressBind.Conflict(identity.localIdentities - ref.localIdentity)
  }
  else ->
    // Without a terminal session service the association alone counts as bound.
    if (terminalSessions == null || terminalSessions.bindAgentAddress(ref, agentIdentity.sessionId)) TerminalSessionAddressBind.Bound
    else run {
      LOG.info("The terminal session ${ref.localIdentity} refused the agent session $agentIdentity")
      TerminalSessionAddressBind.Refused
    }
}
