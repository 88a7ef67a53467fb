/*
 * Holds shared constants for the air-session MCP server's HTTP authorization handling and its
 * logger.
 */
package com.intellij.air.backend.session.mcp.server

import com.intellij.openapi.diagnostic.Logger

const val AUTHORIZATION_HEADER: String = "Authorization"

/**
 * The trailing space is part of the prefix, so stripping it from a header value leaves only the
 * token.
 */
internal const val BEARER_PREFIX: String = "Bearer "

internal val LOG: Logger = Logger.getInstance(AirSessionMcpEndpoints::class.java)

const val AIR_SESSION_MCP_SERVER_NAME: String = "air-session"
