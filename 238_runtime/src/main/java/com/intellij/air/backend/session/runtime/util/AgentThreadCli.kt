/*
 * Builds, parses and classifies agent thread identity strings by delegating to the shared core
 * helpers, then adds agent labels and warning messages. Descriptors come from Agents.find, either
 * through a strict lookup that throws or through an injectable provider whose absence falls back
 * to the raw agent id or false.
 */
package com.intellij.air.backend.session.runtime.util

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.resolveDisplayName
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import java.util.UUID

/**
 * Throws AgentIdUnavailableException for an unknown agent instead of returning null.
 */
private fun requireAgentDescriptor(agentId: AgentId): AgentDescriptor =
  Agents.find(agentId) ?: throw AgentIdUnavailableException(agentId)

fun buildAgentThreadIdentity(agentId: AgentId, threadId: String): String =
  com.intellij.air.shared.core.buildAgentThreadIdentity(agentId.value, threadId)

/**
 * The return inside let exits the whole function, so an identity whose agent part is not a valid
 * AgentId yields null just like an unparsable one.
 */
fun parseAgentThreadIdentity(identity: String): AgentThreadIdentity? =
  com.intellij.air.shared.core.parseAgentThreadIdentity(identity)?.let { shared ->
    AgentThreadIdentity(
      agentId = AgentId.fromOrNull(shared.agentId) ?: return null,
      threadId = shared.threadId,
    )
  }

fun isAgentThreadNewIdentity(identity: String): Boolean {
  // An identity that cannot be parsed is never treated as new.
  val threadId = com.intellij.air.shared.core.parseAgentThreadIdentity(identity)?.threadId ?: return false
  return isAgentThreadNewThreadId(threadId)
}

fun isAgentThreadNewThreadId(threadId: String): Boolean = isAgentThreadPendingThreadId(threadId)

// Pending (not yet created) threads resolve to an empty id; unparsable identities are returned unchanged.
fun resolveAgentThreadId(identity: String): String {
  val threadId = com.intellij.air.shared.core.parseAgentThreadIdentity(identity)?.threadId
    ?: return identity
  return threadId.takeIf { !isAgentThreadNewThreadId(it) }.orEmpty()
}

/**
 * The random UUID suffix keeps each new pending identity distinct.
 */
fun buildAgentThreadNewIdentity(agentId: AgentId): String =
  com.intellij.air.shared.core.buildAgentThreadIdentity(agentId.value, "new-${UUID.randomUUID()}")

fun agentThreadCliMissingMessageKey(agentId: AgentId): String =
  requireAgentDescriptor(agentId).presentation.cliMissingMessageKey

/**
 * If the provider finds no descriptor or no display name resolves, the raw agentId.value is used;
 * bundle lookup failures become null rather than throwing.
 */
internal fun agentLabel(
  agentId: AgentId,
  agentDescriptorProvider: (AgentId) -> AgentDescriptor? = Agents::find,
): String =
  agentDescriptorProvider(agentId)?.presentation?.resolveDisplayName { key ->
    runCatching { AgentThreadsBundle.message(key) }.getOrNull()
  } ?: agentId.value

internal fun agentUnavailableMessage(
  agentId: AgentId,
  agentDescriptorProvider: (AgentId) -> AgentDescriptor? = Agents::find,
): String =
  AgentThreadsBundle.message(
    "toolwindow.warning.agent.unavailable",
    agentLabel(agentId, agentDescriptorProvider),
  )

/**
 * An unknown agent yields false rather than an error.
 */
internal fun isAgentCliMissingError(
  agentId: AgentId,
  throwable: Throwable,
  agentDescriptorProvider: (AgentId) -> AgentDescriptor? = Agents::find,
): Boolean =
  agentDescriptorProvider(agentId)?.isCliMissingError(throwable) == true
