/*
 * Value key whose generated equals and hashCode span all five fields, so any differing field gives
 * a distinct key.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.thread.AgentId
import kotlin.jvm.JvmField

private data class AcpCatalogDescriptorKey(
  val agentId: AgentId,
  @JvmField val acpAgentFullId: String,
  @JvmField val displayName: String,
  @JvmField val state: AcpCatalogAgentState,
  @JvmField val applicationWorkspace: String?,
)
