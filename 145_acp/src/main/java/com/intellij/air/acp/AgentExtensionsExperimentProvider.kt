/*
 * Supplies the experiment arm from the shared AirAgentExtensionsCache service, calling its
 * refreshExperimentArm before reading the possibly null arm.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentToolingExperimentProvider
import com.intellij.openapi.components.service

internal class AgentExtensionsExperimentProvider : AgentToolingExperimentProvider {
  override fun experimentArm(): Int? {
    val cache = service<AirAgentExtensionsCache>()
    cache.refreshExperimentArm()
    return cache.experimentArm
  }
}
