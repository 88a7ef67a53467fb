/*
 * Pairs an agent id with a declared string and a workspace string.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId

private data class CheckedApplicationWorkspace(
  val id: com.intellij.air.acp.api.AcpAgentId,
  val declared: String,
  val workspace: String,
)
