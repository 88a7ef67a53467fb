/*
 * Builds the runtime descriptor from an agent declaration by reading the declaration's properties
 * and passing them to AgentDescriptorDto, with the terminal session-view capabilities turned into
 * a map keyed by launch target. Other declaration properties, such as prompt option metadata or
 * archive support, are not carried over.
 */
@file:JvmName("AgentDeclarationKt")

package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.AgentSessionViewCapabilities
import org.jetbrains.annotations.ApiStatus

/** Projects the agent declaration onto the runtime descriptor. */
@ApiStatus.Internal
fun AgentDeclaration.toAgentDescriptorDto(): AgentDescriptorDto {
  // Each property is read into a local once, so a getter that computes its value is called only
  // once per conversion.
  val agentId = agentId
  val applicationSession = applicationSession
  val presentation = presentation
  val displayPriority = displayPriority
  val launchCapabilities = launchCapabilities
  val cliVisibilityPolicy = cliVisibilityPolicy
  val terminalAgentKey = terminalAgentKey
  val enabledByDefault = enabledByDefault
  val fullAccessMarker = fullAccessMarker
  val launchProfileRouteReplacements = launchProfileRouteReplacements
  val terminalTitleSessionIdPattern = terminalTitleSessionIdPattern
  val pendingThreadRefreshRetry = pendingThreadRefreshRetry
  // Terminal session-view capabilities are keyed by the agent's terminal launch target.
  val terminalSessionViewCapabilities = terminalSessionViewCapabilities
  // The default NONE becomes null here, so such an agent gets an empty map rather than an entry
  // holding NONE; any other value gets exactly one entry, keyed by
  // terminalAgentLaunchTargetId(agentId).
  val supportedTerminalSessionViewCapabilities = terminalSessionViewCapabilities.takeUnless {
    it == AgentSessionViewCapabilities.NONE
  }
  return AgentDescriptorDto(
    agentId = agentId,
    presentation = presentation,
    displayPriority = displayPriority,
    launchCapabilities = launchCapabilities,
    applicationSession = applicationSession,
    cliVisibilityPolicy = cliVisibilityPolicy,
    terminalAgentKey = terminalAgentKey,
    enabledByDefault = enabledByDefault,
    fullAccessMarker = fullAccessMarker,
    launchProfileRouteReplacements = launchProfileRouteReplacements,
    terminalTitleSessionIdPattern = terminalTitleSessionIdPattern,
    pendingThreadRefreshRetry = pendingThreadRefreshRetry,
    terminalSessionViewCapabilities = supportedTerminalSessionViewCapabilities
      ?.let { mapOf(terminalAgentLaunchTargetId(agentId) to it) } ?: emptyMap(),
  )
}
