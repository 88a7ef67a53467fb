/*
 * Private helpers for discovery batching: a logger, a way to unwrap a terminal discovery result,
 * and a log label for a discovery source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentSessionDiscoveryBatcher>()

/**
 * Completed yields its descriptors; Failed rethrows its stored error, so callers see the original
 * exception rather than a wrapped one.
 */
private fun DiscoveryTerminalResult.getOrThrow(): List<AgentSessionDescriptor> =
  when (this) {
    is DiscoveryTerminalResult.Completed -> descriptors
    is DiscoveryTerminalResult.Failed -> throw error
  }

/**
 * Label form is agentId/launchTargetId/SimpleClassName, built from the raw id values.
 */
private fun AgentSessionDescriptorDiscoverySource.discoveryBatcherLogLabel(): String =
  "${agentId.rawValue}/${launchTargetId.rawValue}/${this::class.java.simpleName}"
