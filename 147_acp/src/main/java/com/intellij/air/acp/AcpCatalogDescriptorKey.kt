/*
 * Groups four values for one catalog descriptor; data-class equality makes two keys equal only
 * when every field matches.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.thread.AgentId
import kotlin.jvm.JvmField

private data class AcpCatalogDescriptorKey(
  val agentId: AgentId,
  @JvmField val acpAgentFullId: String,
  @JvmField val displayName: String,
  @JvmField val launchable: Boolean,
)
