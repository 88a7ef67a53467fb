/*
 * Derives a telemetry agent id from a client session's config options.
 */
@file:JvmName("AirCloudSessionTelemetryKt")

package com.intellij.air.acp.cloud

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import com.intellij.air.acp.configOptionsOrEmpty
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.thread.AgentId

fun ClientSession.cloudTelemetryAgentId(): AgentId? {
  // Only a Select option with id "_agent" counts; any other option type casts to null.
  val option =
    configOptionsOrEmpty(this).firstOrNull { it.id.value == "_agent" }
      as? SessionConfigOption.Select
  // Missing option or value yields null.
  val value = option?.currentValue?.value ?: return null
  // The raw value is normalized before the id is built.
  return AgentId.from(AirAgentStatistics.normalizeAgentId(value))
}
