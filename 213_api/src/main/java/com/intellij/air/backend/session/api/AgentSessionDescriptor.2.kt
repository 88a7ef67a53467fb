/*
 * Runs a discovery source against one target and collects its streamed events into a de-duplicated
 * list of session descriptors. It also provides a one-line adapter that turns a descriptor into a
 * thread through the source. Progress events fill the map, and exactly one Completed or Failed
 * event must come last.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun AgentSessionDescriptorDiscoverySource.discoverSessionDescriptors(
  mode: AgentSessionDiscoveryMode,
  target: AgentSessionDiscoveryTarget,
): List<AgentSessionDescriptor> {
  val sourceLabel = "$agentId/$launchTargetId"
  require(mode in supportedDiscoveryModes) {
    "Descriptor discovery source $sourceLabel does not support ${mode.name}"
  }

  // Keyed by session id, so a repeated id replaces the earlier descriptor but keeps its first-seen
  // position.
  val descriptorsBySessionId = LinkedHashMap<AgentSessionId, AgentSessionDescriptor>()
  var terminal = false
  var failure: Throwable? = null
  discoverSessions(mode, listOf(target)) { event ->
    check(event.target == target) {
      "Descriptor discovery source $sourceLabel emitted an event for ${event.directory} without a matching target"
    }
    check(!terminal) {
      "Descriptor discovery source $sourceLabel emitted an event after a terminal event for ${event.directory}"
    }
    when (event) {
      is AgentSessionDiscoveryEvent.Progress -> event.sessions.forEach { descriptor ->
        descriptorsBySessionId[descriptor.sessionId] = descriptor
      }

      is AgentSessionDiscoveryEvent.Completed -> terminal = true
      is AgentSessionDiscoveryEvent.Failed -> {
        terminal = true
        failure = event.error
      }
    }
  }
  // A Failed event's error is rethrown even if descriptors were collected.
  failure?.let { throw it }
  check(terminal) {
    "Descriptor discovery source $sourceLabel returned without a terminal event for ${target.directory}"
  }
  return ArrayList(descriptorsBySessionId.values)
}

@ApiStatus.Internal
fun AgentSessionDescriptor.toAgentThread(
  source: AgentSessionDescriptorDiscoverySource,
  mode: AgentSessionDiscoveryMode,
): AgentThread = source.toLegacyThread(this, mode)
