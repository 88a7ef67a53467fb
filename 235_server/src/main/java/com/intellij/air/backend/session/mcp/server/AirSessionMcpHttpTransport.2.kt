package com.intellij.air.backend.session.mcp.server

import com.intellij.openapi.diagnostic.Logger
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCMessage
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCNotification
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCRequest

/** HTTP status codes used by the Air MCP endpoint. */
internal const val STATUS_OK: Int = 200

/**
 * Standard HTTP status numbers; HTTP clients read these values, so they must not be renumbered.
 */
internal const val STATUS_ACCEPTED: Int = 202

internal const val STATUS_BAD_REQUEST: Int = 400

internal const val STATUS_UNAUTHORIZED: Int = 401

internal const val STATUS_NOT_FOUND: Int = 404

internal const val STATUS_METHOD_NOT_ALLOWED: Int = 405

/**
 * Logger for transport log lines; describe() supplies the message wording.
 */
private val LOG = Logger.getInstance(AirSessionMcpHttpTransport::class.java)

/** Describes this message for a log line — the JSON-RPC method of a request/notification, or a generic phrase. */
internal fun JSONRPCMessage.describe(): String = when (this) {
  is JSONRPCRequest -> "the request ${this.method}"
  is JSONRPCNotification -> "the notification ${this.method}"
  else -> "a message"
}
