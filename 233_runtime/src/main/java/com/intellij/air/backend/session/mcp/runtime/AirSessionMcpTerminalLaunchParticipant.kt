/*
 * Declares a file-level logger, an agent id constant and the name of a status-token environment
 * variable.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AirSessionMcpTerminalLaunchParticipant::class.java)

private const val PI_AGENT_ID = "pi"

private const val PI_STATUS_TOKEN_ENVIRONMENT_VARIABLE = "AGENT_WORKBENCH_PI_STATUS_TOKEN"
