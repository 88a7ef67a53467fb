/*
 * Finds the turned-off plugin server names for a request by passing only the request's log prefix
 * to the shared lookup.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.turnedOffPluginServerNames

internal suspend fun turnedOffPluginServersFor(request: AirSessionMcpRuntimeRequest): Set<String> = turnedOffPluginServerNames(sessionMcpLogPrefix(request))
