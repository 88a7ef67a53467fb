/*
 * Serializable registry: a version string, its agents, and optional environments.
 */
package com.intellij.air.acp.runtime.registry

import kotlinx.serialization.Serializable

@Serializable
data class AcpExternalRegistry(
  val version: String,
  val agents: List<ExternalAgent>,
  val environments: AcpRegistryEnvironments? = null,
)
