package com.intellij.air.acp.runtime

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val WEBSOCKET_CONNECTION_CLOSED: String = "WebSocket connection closed"
const val TRANSPORT_CLOSING: String = "Transport is closing"

const val TRANSPORT_CLOSED: String = "Transport closed"

@ApiStatus.Internal
const val ACP_TRANSPORT_SECRET_MASK: String = "<****>"

// Group 1 keeps the quoted field name and the colon; the quoted string value after it gets masked.
private val SECRET_PATTERNS = listOf("jcpToken", "x-air-proxy-key").map { fieldName ->
    val valueStart = "(\"" + Regex.escape(fieldName) + "\"\\s*:\\s*)"
    // The possessive *+ blocks backtracking, and \\. keeps escaped characters such as \" inside
    // the value, so the whole quoted string is replaced.
    Regex(valueStart + "\"(?:[^\"\\\\]|\\\\.)*+\"", RegexOption.IGNORE_CASE)
}

/**
 * Only quoted string values are masked; null or numeric values for these fields pass through
 * unchanged.
 */
@ApiStatus.Internal
fun maskAcpTransportSecrets(payload: String): String =
  SECRET_PATTERNS.fold(payload) { masked, pattern ->
    pattern.replace(masked) { match -> "${match.groupValues[1]}\"$ACP_TRANSPORT_SECRET_MASK\"" }
  }
