/*
 * Maps each ACP tool kind onto the telemetry tool kind of the same name.
 */
package com.intellij.air.acp

import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionToolKind

internal fun AcpToolKind.toTelemetryToolKind(): AgentPermissionToolKind {
  // With no else branch, this when compiles only while every AcpToolKind value is mapped.
  return when (this) {
    AcpToolKind.TERMINAL -> AgentPermissionToolKind.TERMINAL
    AcpToolKind.FILE_EDIT -> AgentPermissionToolKind.FILE_EDIT
    AcpToolKind.MCP -> AgentPermissionToolKind.MCP
    AcpToolKind.OTHER -> AgentPermissionToolKind.OTHER
  }
}
