package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpRegistryAgentId

import org.jetbrains.annotations.ApiStatus

/**
 * The essential fields of a registry entry, decoded leniently from the raw JSON.
 *
 * The strongly typed contract lives in [ExternalAgent].
 */
@ApiStatus.Internal
data class AcpRegistryAgentSummary(
  val id: AcpRegistryAgentId,
  val name: String,
  val version: String,
  val description: String,
  val icon: String?,
  val authors: List<String>,
  val website: String?,
  val repository: String?,
  val bundled: Boolean,
)
